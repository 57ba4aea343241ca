/*
 * Callbacks through which an ad item reports to its module; ULModuleBaseAdv has public methods
 * with exactly these signatures.
 */
package cn.norrovia.base.myinterface;

import cn.norrovia.base.ULModuleBaseAdv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 广告项向所属模块汇报结果
 */
public interface ULIAdvItemCallBack {
    void showReady(ULModuleBaseAdv.advType type, JsonObject advObj);

    void showAdv(ULModuleBaseAdv.advType type, JsonObject advObj);

    void showClicked(ULModuleBaseAdv.advType type, JsonObject advObj);

    void showClose(ULModuleBaseAdv.advType type, JsonObject advObj);

    void showFailed(ULModuleBaseAdv.advType type, JsonObject advObj);

    /**
     * Passing true for isStopDispatch skips the remaining modules and fails the request at once.
     */
    void showNextAdv(ULModuleBaseAdv.advType type, JsonObject advObj, boolean isStopDispatch);

    void showCloseResultSuccess(JsonValue value);

    void showCloseResultFailed(JsonValue value);
}
