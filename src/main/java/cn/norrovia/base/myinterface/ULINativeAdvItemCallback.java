package cn.norrovia.base.myinterface;

import com.eclipsesource.json.JsonObject;

/**
 * 原生广告加载结果
 */
public interface ULINativeAdvItemCallback {
    /**
     * @param gameJson 游戏的请求
     * @param item     广告数据
     * @param advId    广告位id
     */
    void onGetItemSuccessed(JsonObject gameJson, Object item, String advId);

    void onGetItemFailed(JsonObject gameJson, Object item, String advId, String msg);
}
