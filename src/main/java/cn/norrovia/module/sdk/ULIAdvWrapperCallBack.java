/*
 * Declares the callbacks an ad wrapper reports into: load ready or failed, shown, clicked, closed,
 * success or failure of a close, a request to try the next ad with a force flag, and pausing and
 * resuming sound around the ad. Banner wrappers call showCloseResultSuccess with the ad JSON when
 * a close or hide comes from the client.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULModuleBaseAdv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public interface ULIAdvWrapperCallBack {
    /**
     * 广告加载成功
     */
    void showReady(ULModuleBaseAdv.advType advType, JsonObject advInfo);

    /**
     * 广告加载失败
     */
    void showFailed(ULModuleBaseAdv.advType advType, JsonObject advInfo);

    /**
     * 广告显示
     */
    void showAdv(ULModuleBaseAdv.advType advType, JsonObject advInfo);

    /**
     * 广告点击
     */
    void showClicked(ULModuleBaseAdv.advType advType, JsonObject advInfo);

    /**
     * 广告关闭
     */
    void showClose(ULModuleBaseAdv.advType advType, JsonObject advInfo);

    /**
     * 显示 广告关闭结果成功的回调
     *
     * @param advInfo
     */
    void showCloseResultSuccess(JsonValue advInfo);

    /**
     * 显示 广告关闭结果失败的回调
     *
     * @param advInfo
     */
    void showCloseResultFailed(JsonValue advInfo);

    /**
     * 查找下层广告
     */
    void showNextAdv(ULModuleBaseAdv.advType advType, JsonObject advInfo, boolean force);

    /**
     * 广告到来:使游戏暂停声音
     */
    void pauseSound();

    /**
     * 广告关闭: 使游戏恢复声音
     */
    void resumeSound();

}
