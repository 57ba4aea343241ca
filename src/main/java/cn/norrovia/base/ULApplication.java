/*
 * Forwards the process Application's lifecycle callbacks to each module's ULIApplication, in array
 * order, after the framework's own handling through super. The static mApplication is set in
 * attachBaseContext before any module hook runs. ULConfig reads assets through it, so
 * configuration cannot be read before that point.
 */
package cn.norrovia.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.module.application.ApplicationULToponChinaAdv;

/**
 * 应用入口,把应用的生命周期转给各模块的 ULIApplication
 */
public class ULApplication extends Application {
    private static Application mApplication;
    /**
     * Built by field initialisation during construction, so the modules exist before
     * attachBaseContext forwards to them.
     */
    private final ULIApplication[] moduleApplications = {new ApplicationULToponChinaAdv()};

    public static Application getMApplication() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApplication = this;
        for (ULIApplication app : moduleApplications) {
            app.onFakeAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (ULIApplication app : moduleApplications) {
            app.onFakeCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ULIApplication app : moduleApplications) {
            app.onFakeConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ULIApplication app : moduleApplications) {
            app.onFakeLowMemory();
        }
    }
}
