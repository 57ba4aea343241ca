/*
 * Base of every ad module and dispatcher for "/c/openAdv". Each constructed module appends itself
 * to the static modules list. openAdv maps the request's advId to a type through
 * s_sdk_common_base_adv_info and hands the request to the first module, in list order, that has
 * not disabled that type. A module that cannot show calls showNextAdv to pass the same request on
 * to the next eligible module, and the request fails once none is left. Every outcome reaches the
 * game through ULCallBackManager.
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告模块基类:模块按创建顺序注册,"/c/openAdv" 交给第一个未禁用该广告类型的模块,
 * 失败时由 showNextAdv 交给下一个,结果通过 ULCallBackManager 回给游戏
 */
public abstract class ULModuleBaseAdv {
    private static final String TAG = "ULModuleBaseAdv";

    public enum advType {
        typeSplash, typeVideo, typeBanner, typeInterstitial, typeEmbedded, typeUrl, typeGift, typeIcon
    }

    /**
     * 已注册的模块,按创建顺序
     */
    static final List<ULModuleBaseAdv> modules = new CopyOnWriteArrayList<>();

    /**
     * Types this module refuses; findModule skips any module whose set contains the requested
     * type. The set starts empty, so a module accepts every type until setDisableAdvPriority adds
     * some.
     */
    private final EnumSet<advType> disabledTypes = EnumSet.noneOf(advType.class);

    /**
     * onConstructorAdv runs inside the base constructor, before subclass field initialisers, so it
     * cannot rely on those fields. Registration follows it, which makes list order equal to
     * construction order.
     */
    public ULModuleBaseAdv() {
        onConstructorAdv();
        modules.add(this);
    }

    public abstract void onConstructorAdv();

    public abstract void initModuleAdv();

    public abstract void showSplashAdv(JsonValue value);

    public abstract void showVideoAdv(JsonValue value);

    public abstract void showBannerAdv(JsonValue value);

    public abstract void showInterstitialAdv(JsonValue value);

    public abstract void showEmbeddedAdv(JsonValue value);

    public abstract void showUrlAdv(JsonValue value);

    public abstract void showGiftAdv(JsonValue value);

    public abstract void showIconAdv(JsonValue value);

    public abstract void closeAdv(JsonValue value);

    public abstract void onShowSuccess(advType type);

    public abstract void onShowFailed(advType type);

    public abstract void onShowCancel(advType type);

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonRpcCall(String json);

    public abstract String onJsonAPI(String json);

    public abstract JsonObject onResultChannelInfo(JsonObject json);

    /**
     * 该模块不参与这些类型广告的分发
     */
    protected void setDisableAdvPriority(advType... types) {
        for (advType type : types) {
            disabledTypes.add(type);
        }
    }

    public static JsonObject getBaseAdvInfoObjById(String advId) {
        return ULTool.GetJsonValObject(ULTool.getCopOrConfigObject("s_sdk_common_base_adv_info", null), advId, null);
    }

    public static String getBaseAdvInfoGroupIdById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "groupId", "");
    }

    public static String getBaseAdvInfoTypeById(String advId) {
        return ULTool.GetJsonVal(getBaseAdvInfoObjById(advId), "type", "");
    }

    /**
     * 第一个与 filter 中每个键值都相同的广告位id,没有时返回 ""
     */
    public static String findAdvId(JsonObject filter) {
        JsonObject baseAdvInfo = ULTool.getCopOrConfigObject("s_sdk_common_base_adv_info", new JsonObject());
        for (JsonObject.Member adv : baseAdvInfo) {
            JsonObject info = adv.getValue().isObject() ? adv.getValue().asObject() : new JsonObject();
            boolean matched = true;
            for (JsonObject.Member condition : filter) {
                // &= still evaluates every condition, and any single mismatch leaves matched
                // false.
                matched &= ULTool.GetJsonVal(filter, condition.getName(), "").equals(ULTool.GetJsonVal(info, condition.getName(), null));
            }
            if (matched) {
                return adv.getName();
            }
        }
        return "";
    }

    /**
     * 广告分发:"/c/openAdv" 的请求交给第一个未禁用该类型的模块
     */
    public static void openAdv(JsonValue value) {
        JsonObject advObj = value.asObject();
        ULCallBackManager.getInstance().callBackInit(advObj);
        // The type comes from the configured entry for the request's advId, not from the request
        // itself. An unknown advId or type yields null, findModule then returns null, and the
        // request fails.
        advType type = getEnumType(getBaseAdvInfoTypeById(ULTool.GetJsonVal(advObj, "advId", "")));
        ULModuleBaseAdv module = findModule(type, 0);
        if (module == null) {
            ULLog.e(TAG, "没有可展示该广告的模块:" + advObj);
            ULCallBackManager.getInstance().failedCallBack(advObj);
            return;
        }
        module.show(type, advObj);
    }

    /**
     * Drops the four-letter "type" prefix and lowercases the rest: typeInterstitial gives
     * "interstitial". The comparison is exact, so config type strings must be lowercase.
     */
    private static advType getEnumType(String typeStr) {
        for (advType type : advType.values()) {
            if (type.name().substring(4).toLowerCase().equals(typeStr)) {
                return type;
            }
        }
        return null;
    }

    /**
     * A null type makes the loop condition false at once, so null is returned without scanning.
     */
    private static ULModuleBaseAdv findModule(advType type, int from) {
        for (int i = from; type != null && i < modules.size(); i++) {
            if (!modules.get(i).disabledTypes.contains(type)) {
                return modules.get(i);
            }
        }
        return null;
    }

    /**
     * type is non-null here, because both callers obtain a module only from findModule, which
     * returns null for a null type.
     */
    private void show(advType type, JsonObject advObj) {
        switch (type) {
            case typeSplash:
                showSplashAdv(advObj);
                break;
            case typeVideo:
                showVideoAdv(advObj);
                break;
            case typeBanner:
                showBannerAdv(advObj);
                break;
            case typeInterstitial:
                showInterstitialAdv(advObj);
                break;
            case typeEmbedded:
                showEmbeddedAdv(advObj);
                break;
            case typeUrl:
                showUrlAdv(advObj);
                break;
            case typeGift:
                showGiftAdv(advObj);
                break;
            case typeIcon:
                showIconAdv(advObj);
                break;
        }
    }

    /**
     * 交给下一个未禁用该类型的模块;没有或 isStopDispatch 为 true 时以失败结束
     */
    public void showNextAdv(advType type, JsonObject advObj, boolean isStopDispatch) {
        ULModuleBaseAdv next = isStopDispatch ? null : findModule(type, modules.indexOf(this) + 1);
        if (next == null) {
            showFailed(type, advObj);
        } else {
            next.show(type, advObj);
        }
    }

    public void showReady(advType type, JsonObject advObj) {
        ULLog.i(TAG, "showReady:" + type + " " + advObj);
    }

    public void showAdv(advType type, JsonObject advObj) {
        ULCallBackManager.getInstance().showCallBack(advObj);
    }

    /**
     * A click reports code 1 and leaves the request pending.
     */
    public void showClicked(advType type, JsonObject advObj) {
        ULCallBackManager.getInstance().clickCallBack(1, "show adv clicked", advObj);
    }

    public void showClose(advType type, JsonObject advObj) {
        ULCallBackManager.getInstance().closeCallBack(advObj);
    }

    /**
     * 开屏失败时离开闪屏
     */
    public void showFailed(advType type, JsonObject advObj) {
        ULCallBackManager.getInstance().failedCallBack(advObj);
        if (type == advType.typeSplash) {
            ULSplashActivity.removeULSplash();
        }
    }

    public void showCloseResultSuccess(JsonValue value) {
        ULCallBackManager.getInstance().result("/c/closeAdv", ULCallBackManager.SUCCESS, "close adv success", value, null);
    }

    public void showCloseResultFailed(JsonValue value) {
        ULCallBackManager.getInstance().result("/c/closeAdv", ULCallBackManager.FAILED, "close adv failed", value, null);
    }

    /**
     * 原生广告的数据(url、title、desc、targetTitle)回给游戏
     */
    public void showNativeAdvResultSuccess(JsonObject data, JsonObject advObj) {
        ULCallBackManager.getInstance().result("/c/openAdv", ULCallBackManager.SUCCESS, "get native adv success", advObj, data);
    }

    public void showNativeAdvResultFailed(JsonObject data, JsonObject advObj) {
        ULCallBackManager.getInstance().result("/c/openAdv", ULCallBackManager.FAILED, "get native adv failed", advObj, data);
    }

    /**
     * Native click and close results use their own events, "/c/clickNativeAdvResult" and
     * "/c/closeNativeAdvResult".
     */
    public void showNativeClickResultSuccess(JsonValue value) {
        ULCallBackManager.getInstance().result("/c/clickNativeAdv", ULCallBackManager.SUCCESS, "click native adv success", value, null);
    }

    public void showNativeClickResultFailed(JsonValue value) {
        ULCallBackManager.getInstance().result("/c/clickNativeAdv", ULCallBackManager.FAILED, "click native adv failed", value, null);
    }

    public void showNativeCloseResultSuccess(JsonValue value) {
        ULCallBackManager.getInstance().result("/c/closeNativeAdv", ULCallBackManager.SUCCESS, "close native adv success", value, null);
    }
}
