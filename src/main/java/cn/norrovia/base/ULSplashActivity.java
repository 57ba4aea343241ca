/*
 * Splash Activity started by NorroViaManager. onCreate stores the instance statically and
 * dispatches "/c/openAdv" for the configured splash advId. Resume and pause reach every module
 * that implements ULISplashLifeCycle. removeULSplash finishes the Activity and is called by
 * ULModuleBaseAdv when a splash ad fails.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

/**
 * 闪屏:打开配置中的开屏广告,把 onResume/onPause 转给各模块
 */
public class ULSplashActivity extends Activity {
    /**
     * The latest splash instance; null before creation and after removeULSplash has run.
     */
    public static Activity splashActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", new JsonObject().add("advId", NorroViaManager.getSplashAdvId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ULModuleBaseAdv module : ULModuleBaseAdv.modules) {
            if (module instanceof ULISplashLifeCycle) {
                ((ULISplashLifeCycle) module).onSplashResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ULModuleBaseAdv module : ULModuleBaseAdv.modules) {
            if (module instanceof ULISplashLifeCycle) {
                ((ULISplashLifeCycle) module).onSplashPause();
            }
        }
    }

    /**
     * 关闭闪屏,回到游戏
     */
    public static void removeULSplash() {
        final Activity activity = splashActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                if (splashActivity == activity) {
                    splashActivity = null;
                }
            }
        });
    }
}
