/*
 * Holds the state every ad wrapper shares: the host activity, the callback sink, ids taken from
 * the ad's JSON, and loading, showing and clicked flags that subclasses set as their ad moves
 * through load and display. The constructor stores the activity and callback and then calls the
 * abstract init, so a subclass's init runs before that subclass's own field initializers and
 * constructor body. The ids start empty until setAdvJson fills them.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULRequestManager;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * 广告实现的父类
 */
public abstract class ULAdvWrapperBase {

    // 宿主activity
    protected Activity activity;
    protected ULIAdvWrapperCallBack callBack;
    // 广告id
    protected String advId = "";
    protected String advGroupId = "";
    protected JsonObject advJson;   // 广告的json信息
    protected String advEventDesc = "";
    // 是否停止广告的事件分发
    protected boolean isStopDispatch = false;

    // 是否加载或者显示，用于处理广告的流程
    private boolean loading = false;// 广告是否在加载数据
    private boolean showing = false;  // 广告是否展示了
    private boolean clicked = false; // 广告是否被点击

    private String adPlatformId = "";

    /**
     * json needs an advId string; the group id comes from ULModuleBaseAdv's config for that id,
     * the tag defaults to empty and isStopDispatch to false.
     */
    public void setAdvJson(JsonObject json) {
        advJson = json;
        advId = advJson.get("advId").asString();
        advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        advEventDesc = ULTool.GetJsonVal(advJson, "tag", "");
        this.isStopDispatch = ULTool.GetJsonValBoolean(advJson, "isStopDispatch", false);

    }


    /**
     * 该广告是否在加载数据
     *
     * @return
     */
    public boolean isLoading() {
        return loading;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 设置显示状态
     *
     * @param showing
     */
    protected void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * 该广告是否展示
     *
     * @return
     */
    public boolean isShowing() {
        return showing;
    }

    protected void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isClicked() {
        return clicked;
    }


    public ULAdvWrapperBase(Activity activity, ULIAdvWrapperCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // activity and callBack are assigned just above, so init can use them even though it runs
        // before the subclass constructor finishes.
        init();
    }

    /**
     * 设置第三方ID
     */
    public void setAdPlatformId(String adPlatformId) {
        this.adPlatformId = adPlatformId;
    }

    public String getAdPlatformId() {
        return adPlatformId;
    }

    /**
     * 是否存在该广告请求
     *
     * @param advJson
     * @return
     */
    public static boolean isRequestExist(JsonObject advJson) {
        // True when ULRequestManager reports a task for this path with this ad JSON.
        String url = "/c/openAdv";
        if (ULRequestManager.getRequestTaskState(url, advJson)) {
            return true;
        }
        return false;
    }

    protected abstract void init();

    public abstract void load();

}
