/*
 * Starts the SDK from the game Activity. init stores the Activity and builds the ad modules, each
 * of which registers itself in ULModuleBaseAdv.modules through the base constructor, then
 * initialises them. It then subscribes ad requests and account tasks on the global event
 * dispatcher. Only after that may the module-check overlay or the splash Activity open, because
 * the splash dispatches "/c/openAdv" at once in its onCreate and needs that listener in place.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.module.sdk.ULToponChinaAdv;
import cn.norrovia.module.sdk.ULToponChinaNativeAdv;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 启动入口:游戏 Activity 在 onCreate 中调用 init(this)
 */
public class NorroViaManager {
    private static Activity gameActivity;

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * Each call builds new modules and adds another pair of listeners, so a second call makes
     * every event reach two listeners.
     */
    public static void init(Activity activity) {
        gameActivity = activity;
        ULModuleBaseAdv[] advModules = {new ULToponChinaAdv(), new ULToponChinaNativeAdv()};
        for (ULModuleBaseAdv module : advModules) {
            module.initModuleAdv();
        }
        ULEventDispatcher.getInstance().addEventListener("eventULAccountTask", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULAccountTask.postData((String[]) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("/c/openAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULModuleBaseAdv.openAdv((JsonValue) event.data);
            }
        });
        if (ULTool.GetJsonValBoolean(ULConfig.getConfigJsonObject(), "module_check", false)) {
            MCULManager.show(activity);
        }
        // An empty id means findAdvId matched no entry of type splash, so no splash Activity is
        // started.
        if (!"".equals(getSplashAdvId())) {
            activity.startActivity(new Intent(activity, ULSplashActivity.class));
        }
    }

    static String getSplashAdvId() {
        return ULModuleBaseAdv.findAdvId(new JsonObject().add("type", "splash"));
    }
}
