/*
 * Manages where banner ads sit on screen. init puts a full-screen RelativeLayout, shared through a
 * static field, onto the activity's content, and addContainerToRoot adds a FrameLayout for this
 * wrapper to it, pinned to the top or the bottom. hide and redisplay toggle that container's
 * visibility and leave it attached, while closeBanner and destroy detach it and null it. View work
 * is posted with runOnUiThread, so state read right after these calls may not reflect them yet.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

public abstract class ULBannerWrapperBase extends ULAdvWrapperBase {


    private static final String TAG = "ULBannerWrapperBase";
    /**
     * Static: one root is shared by all banner wrappers. It is attached to the activity that
     * created it, and made anew when a wrapper comes with another activity.
     */
    protected static RelativeLayout bannerRoot;            // banner的容器跟布局
    /**
     * Null until addContainerToRoot runs, and null again once removeBannerView's posted block has
     * run.
     */
    protected FrameLayout bannerContainer;          // banner的容器

    private boolean destroyed = false;


    public ULBannerWrapperBase(Activity activity, ULIAdvWrapperCallBack callBack) {
        super(activity, callBack);
    }

    @Override
    protected void init() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recreated when a wrapper comes with another activity; the old root stays on the
                // earlier activity, and containers in it no longer count as displaying.
                if (null == bannerRoot || bannerRoot.getContext() != activity) {
                    bannerRoot = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    activity.addContentView(bannerRoot, params);
                }
            }
        });
    }

    /**
     * 重新显示:
     * 返回是否成功
     */
    public boolean redisplay() {
        if (null != bannerContainer) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A removal posted before this one may already have dropped the container.
                    if (null != bannerContainer) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Returns true as soon as a container exists, before the posted visibility change has
            // run.
            return true;
        }
        return false;
    }

    /**
     * 隐藏 banner广告:
     * <p>
     * isClientCloseBanner:是否回调关闭成功
     */
    public void hide(final JsonObject advJson, final boolean isClientCloseBanner) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != bannerContainer) {
                    // GONE keeps the container attached to the root, so redisplay can show it
                    // again.
                    bannerContainer.setVisibility(View.GONE);
                }

                if (isClientCloseBanner) {
                    callBack.showCloseResultSuccess(advJson);
                }
            }
        });
    }


    /**
     * 关闭正在展示的 banner广告:
     * 回调:关闭
     *
     * @param isClientClose 关闭状态：手动关闭 or app关闭的调用
     */
    public void closeBanner(final JsonObject advJson, final boolean isClientClose) {
        // The removal is only posted, so the close callback below may fire before the view is
        // gone.
        removeBannerView();

        if (isClientClose)
            callBack.showCloseResultSuccess(advJson);

    }


    /**
     * 将容器添加到全局中
     */
    protected void addContainerToRoot() {
        // Gravity comes from the ad's config for advId; any value but bottom, such as top, pins
        // the banner to the top, and a missing value falls back to bottom.
        JsonObject jObj = ULModuleBaseAdv.getBaseAdvInfoObjById(advId);
        String gravity = ULTool.GetJsonVal(jObj, "gravity", "bottom");
        // Nothing here is posted to the UI thread, so the caller must already be on it, and
        // bannerRoot must exist from init's posted block.
        bannerContainer = new FrameLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!"bottom".equals(gravity)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        // 居中显示顶部和底部的banner广告
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerRoot.addView(bannerContainer, params);


    }


    /**
     * 移除banner广告
     */
    protected void removeBannerView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != bannerContainer) {
                    bannerContainer.removeAllViews();
                    ViewGroup parent = (ViewGroup) bannerContainer.getParent();
                    if (null != parent) {
                        parent.removeView(bannerContainer);
                    }
                    // Nulling marks the banner as removed for redisplay, isDisplaying and hide.
                    bannerContainer = null;
                }
            }
        });
    }


    /**
     * 销毁banner广告
     */
    public void destroy(boolean isClientClose) {

        removeBannerView();

        // Uses the advJson field set by setAdvJson, whereas closeBanner takes the JSON as a
        // parameter.
        if (isClientClose)
            callBack.showCloseResultSuccess(advJson);

        setDestroyed(true);
    }

    @Override
    public boolean isShowing() {
        // Derived from the live view state rather than from the showing flag that setShowing
        // keeps.
        return isDisplaying();
    }

    protected boolean isDisplaying() {
        // True only when the container exists, is VISIBLE and sits in the current shared root; a
        // hidden container, a removed one, or one left in a replaced root all give false.
        return null != bannerContainer && View.VISIBLE == bannerContainer.getVisibility() && bannerContainer.getParent() == bannerRoot;
    }

    protected void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }


}
