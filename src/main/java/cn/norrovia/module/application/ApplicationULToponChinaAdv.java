/*
 * Initializes the ATSDK ad SDK from the host application's onFakeCreate, using the app id and key
 * read from configuration. The other lifecycle hooks do nothing.
 */
package cn.norrovia.module.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.myinterface.ULIApplication;
import cn.norrovia.utils.ULTool;

import com.anythink.core.api.ATSDK;

public class ApplicationULToponChinaAdv implements ULIApplication {
    private static final String TAG = "ApplicationULToponChinaAdv";

    @Override
    public void onFakeCreate() {
        ULLog.i(TAG,"init sdk");
        // From API 28, WebView refuses to share one data directory between processes. A process
        // other than the main package process therefore gets its own suffix, named after the
        // process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!ULApplication.getMApplication().getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // A missing key yields an empty string, which is passed to init unchanged.
        String appid = ULTool.getCopOrConfigString("s_sdk_adv_topon_appid", "");
        String appkey = ULTool.getCopOrConfigString("s_sdk_adv_topon_appkey", "");

        //集成调试，
        ATSDK.setNetworkLogDebug(false);
        /*
         *初始化接口
         * */
        ATSDK.init(ULApplication.getMApplication(), appid, appkey);
        //可选：校验集成
        ATSDK.integrationChecking(ULApplication.getMApplication());
    }

    @Override
    public void onFakeAttachBaseContext(Context base) {

    }

    @Override
    public void onFakeConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onFakeLowMemory() {

    }
}
