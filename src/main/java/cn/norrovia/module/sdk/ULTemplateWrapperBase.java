/*
 * Creates one full-screen overlay shared by every template ad wrapper: a static RelativeLayout
 * added to the activity's content, holding a static FrameLayout centred in it for the ad view.
 * Both are made once, on the first init, and then reused, even for a later activity.
 * removeTemplateView empties the container and hides the overlay.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.utils.ULTool;

/**
 * 原生模版广告的父类
 */
public abstract class ULTemplateWrapperBase extends ULAdvWrapperBase {

    protected static RelativeLayout templateRoot;            // 模版的容器跟布局
    protected static FrameLayout templateContainer;          // 模版的容器

    public ULTemplateWrapperBase(Activity activity, ULIAdvWrapperCallBack callBack) {
        super(activity, callBack);
    }

    @Override
    protected void init() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == templateRoot) {
                    templateRoot = new RelativeLayout(activity);

                    // Starts hidden, with 50 pixels of padding on each side, a translucent black
                    // background (alpha 0x66), and clickable so touches on the overlay do not
                    // reach the views beneath it.
                    templateRoot.setVisibility(View.INVISIBLE);//view不显示
                    templateRoot.setPadding(50, 50, 50, 50);
                    templateRoot.setBackgroundColor(0x66000000);
                    templateRoot.setClickable(true);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    activity.addContentView(templateRoot, params);
                }

                if (null == templateContainer) {
                    templateContainer = new FrameLayout(activity);

                    RelativeLayout.LayoutParams params = null;
                    // Orientation is read only once, here: landscape fills the height and wraps
                    // the width, portrait fills the width and wraps the height.
                    if (ULTool.isLandscape(activity)) {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    templateRoot.addView(templateContainer, params);
                }

            }
        });
    }

    /**
     * 移除原生模版广告
     */
    protected void removeTemplateView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // There are no null checks here, so init's posted block must already have created
                // both static views.
                templateContainer.removeAllViews();
                templateRoot.setVisibility(View.GONE);
            }
        });
    }


}
