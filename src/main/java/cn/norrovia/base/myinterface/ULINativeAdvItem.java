/*
 * Loader for one native ad slot, started by load with the game's request.
 */
package cn.norrovia.base.myinterface;

import com.eclipsesource.json.JsonObject;

/**
 * 一个原生广告位的加载器
 */
public interface ULINativeAdvItem {
    void load(JsonObject gameJson);
}
