/*
 * Turns ad outcomes into events for the game. Each callback builds {code, msg, data[, advData]}
 * and dispatches it under the request url plus "Result", for example "/c/openAdvResult". Show and
 * failure also remove the pending "/c/openAdv" entry that callBackInit added to ULRequestManager,
 * while click and close leave it in place.
 */
package cn.norrovia.base;

import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 广告结果回给游戏:请求 url 加 "Result" 的事件,数据为 {"code", "msg", "data": 请求[, "advData"]}
 */
public class ULCallBackManager {
    /**
     * Result codes. clickCallBack takes its code from the caller, which is 1 when it comes from
     * ULModuleBaseAdv.showClicked.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
    public static final int CLOSED = 2;
    private static final String OPEN_ADV = "/c/openAdv";
    private static ULCallBackManager instance;

    public static synchronized ULCallBackManager getInstance() {
        if (instance == null) {
            instance = new ULCallBackManager();
        }
        return instance;
    }

    /**
     * 开始一个广告请求的回调,请求在展示或失败前保持等待
     */
    public void callBackInit(JsonObject advObj) {
        ULRequestManager.addRequestTask(OPEN_ADV, advObj);
    }

    public void showCallBack(JsonObject advObj) {
        ULRequestManager.removeRequestTask(OPEN_ADV, advObj);
        result(OPEN_ADV, SUCCESS, "show adv success", advObj, null);
    }

    public void clickCallBack(int code, String msg, JsonObject advObj) {
        result(OPEN_ADV, code, msg, advObj, null);
    }

    public void closeCallBack(JsonObject advObj) {
        result(OPEN_ADV, CLOSED, "show adv closed", advObj, null);
    }

    public void failedCallBack(JsonObject advObj) {
        ULRequestManager.removeRequestTask(OPEN_ADV, advObj);
        result(OPEN_ADV, FAILED, "show adv failed", advObj, null);
    }

    /**
     * advData is added only when non-null. The dispatcher's return value is ignored, so a result
     * with no listener for url + "Result" is only logged.
     */
    public void result(String url, int code, String msg, JsonValue request, JsonObject advData) {
        JsonObject result = new JsonObject().add("code", code).add("msg", msg).add("data", request);
        if (advData != null) {
            result.add("advData", advData);
        }
        ULLog.i("ULCallBackManager", url + "Result:" + result);
        ULEventDispatcher.getInstance().dispatchEventWith(url + "Result", result);
    }
}
