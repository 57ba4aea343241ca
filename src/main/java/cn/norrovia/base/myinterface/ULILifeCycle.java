/*
 * Callbacks that mirror the game Activity's lifecycle and related events, such as activity
 * results, new intents and back presses, for a module to implement.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏 Activity 的生命周期
 */
public interface ULILifeCycle {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onAttachedToWindow();

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onRestart();
}
