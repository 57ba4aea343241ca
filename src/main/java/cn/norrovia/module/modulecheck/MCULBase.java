/*
 * Base for one module's panel in the module-check screen, with helpers that pick a configured ad
 * id and build a test request.
 */
package cn.norrovia.module.modulecheck;

import android.view.View;

import cn.norrovia.base.ULModuleBaseAdv;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

/**
 * 模块检测界面中一个模块的面板
 */
public abstract class MCULBase {
    public abstract View getGroupLayout();

    public abstract void initView();

    public abstract void removeView();

    public abstract void onClick();

    public abstract void initData();

    public abstract void updateUi();

    /**
     * @param advTypeMap 选项到 JSON 条件,如 {"type":"banner","gravity":"top"}
     * @return s_sdk_common_base_adv_info 中满足全部条件的广告位id,没有时返回 ""
     */
    public String getAdvId(HashMap<String, String> advTypeMap, String label) {
        return ULModuleBaseAdv.findAdvId(Json.parse(advTypeMap.get(label)).asObject());
    }

    /**
     * 模拟游戏发来的该广告位的请求
     */
    public JsonValue getTestAdvData(String advId) {
        return new JsonObject().add("advId", advId).add("tag", "modulecheck");
    }
}
