/*
 * Application lifecycle hooks for a module, which ULApplication calls right after its own super
 * calls, in module array order.
 */
package cn.norrovia.base.myinterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 模块的应用生命周期,由 ULApplication 调用
 */
public interface ULIApplication {
    void onFakeCreate();

    void onFakeAttachBaseContext(Context base);

    void onFakeConfigurationChanged(Configuration newConfig);

    void onFakeLowMemory();
}
