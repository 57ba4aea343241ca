/*
 * Checks the ULToponChinaAdv video path. A video loaded ahead of time plays on request, the two
 * taps give the click and close codes, and after settle a request through the module event plays
 * again. An empty video id or a finished activity makes the play fail and passes the request on;
 * with no module left it answers -1.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.norrovia.AdvTestBase;
import cn.norrovia.base.ULConfig;


import org.junit.Test;

public class ULToponChinaVideoItemTest extends AdvTestBase {
    @Test
    public void preloadedVideoPlaysReportsClickAndCloseThenTheNextOneLoads() {
        Activity game = start();
        send("/c/openAdv", request("video_1"));
        tap(game, 0);
        tap(game, 1);
        // The codes are 0 when shown, 1 on the click and 2 on the close.
        assertEquals("[0, 1, 2]", codes(openResults).toString());
        assertEquals("[3,ULToponChinaAdv,video,success,,g_video,video_1,,,b_video_1]", records("success").toString());
        assertEquals("[3,ULToponChinaAdv,video,clicked,,g_video,video_1,,,b_video_1]", records("clicked").toString());
        // settle lets the next video load, so the request through the module event answers 0
        // again.
        settle();
        send("eventShowToponVideoAdv", request("video_1"));
        assertEquals("[0, 1, 2, 0]", codes(openResults).toString());
    }

    @Test
    public void noVideoReadyGoesOnAndFailsWithNoModuleLeft() {
        ULConfig.getConfigJsonObject().set("s_sdk_adv_topon_videoid", "");
        start();
        send("/c/openAdv", request("video_1"));
        assertEquals("[-1]", codes(openResults).toString());
        assertTrue(records("failed").get(0).startsWith("3,ULToponChinaAdv,video,failed,code=no_placement"));
        // There are two failed records: the SDK load error comes first, then "video is not ready"
        // when the request finds nothing to play.
        assertEquals("3,ULToponChinaAdv,video,failed,video is not ready,g_video,video_1,,,", records("failed").get(1));
    }

    @Test
    public void failedPlayGoesOnAndFailsWithNoModuleLeft() {
        Activity game = start();
        // A finished activity makes the play fail with play_failed; the record still names
        // b_video_1, the placement that had loaded.
        game.finish();
        send("/c/openAdv", request("video_1"));
        assertEquals("[-1]", codes(openResults).toString());
        assertEquals("3,ULToponChinaAdv,video,failed,code=play_failed;msg:no activity to play in;platformCode=;platformMsg:,g_video,video_1,,,b_video_1",
                records("failed").get(0));
    }
}
