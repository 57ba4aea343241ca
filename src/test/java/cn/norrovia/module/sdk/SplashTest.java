/*
 * Starts the game, follows it into the splash activity it launched, and checks both splash paths.
 * One is a topon splash that fills the screen. The other, used when the topon splash id is
 * emptied, is a native splash with its own countdown, texts, skip button and click. It also checks
 * the statistics record of each outcome, a dismissal while paused, the loss of every module and
 * the 3 s timeout of each module.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.AdvTestBase;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULSplashActivity;

import com.anythink.core.api.StandInAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class SplashTest extends AdvTestBase {
    private Activity game;
    private ActivityController<ULSplashActivity> splash;

    /** Starts the game, which opens the splash, and lets the splash ask for its ad. */
    private Activity openSplash() {
        game = start();
        // The splash is built from the intent the game started, as the platform would launch it.
        splash = Robolectric.buildActivity(ULSplashActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        settle();
        return splash.get();
    }

    private TextView text(String id) {
        Activity activity = splash.get();
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private void failToponSplash() {
        // An empty splash id makes the topon splash fail with no_placement, so the native module
        // is asked next.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_topon_splashid", "");
    }

    @Test
    public void toponSplashFillsTheScreenAndLeavesWhenDismissed() {
        Activity activity = openSplash();
        StandInAdView ad = find(activity.getWindow().getDecorView(), StandInAdView.class).get(0);
        // -1 is MATCH_PARENT, so the ad's container fills the splash in both directions.
        assertEquals(-1, ((View) ad.getParent()).getLayoutParams().width);
        assertEquals(-1, ((View) ad.getParent()).getLayoutParams().height);
        // The fields are "3", module, kind, result, an empty message, group g_splash, ad splash_1,
        // an empty tag, the empty slot, and platform id b_splash_1.
        assertEquals("[3,ULToponChinaAdv,splash,success,,g_splash,splash_1,,,b_splash_1]", records("success").toString());
        idleFor(4000);
        // The splash is still there at 4 s and has left by 5 s.
        assertFalse(activity.isFinishing());
        idleFor(1000);
        assertTrue(activity.isFinishing());
        // The static splashActivity is cleared when the splash leaves, while the game underneath
        // stays.
        assertNull(ULSplashActivity.splashActivity);
        assertFalse(game.isFinishing());
    }

    @Test
    public void clickThenResumeLeavesTheSplash() {
        Activity activity = openSplash();
        tap(activity, 0);
        // Pausing and then resuming, as when the user returns from the clicked ad, makes the
        // splash leave.
        splash.pause().resume();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, records("clicked").size());
    }

    @Test
    public void noToponAdGivesTheNativeSplashWhichCountsDownAndLeaves() {
        failToponSplash();
        Activity activity = openSplash();
        // The native countdown starts at 5s.
        assertEquals("5s", text("ul_native_time_text").getText().toString());
        assertEquals("Ad n_splash_1", text("ul_native_title").getText().toString());
        assertEquals("哇!这个实在太棒啦!", text("ul_native_desc").getText().toString());
        assertTrue(text("ul_native_title").isShown());
        // Glide took the logo's load: it keeps its request on the image view.
        assertNotNull(activity.findViewById(activity.getResources().getIdentifier("ul_native_logo_image", "id", activity.getPackageName())).getTag());
        RelativeLayout.LayoutParams content = (RelativeLayout.LayoutParams) ((View) text("ul_native_title").getParent()).getLayoutParams();
        // In portrait the native content is aligned to the bottom; the landscape test expects
        // right alignment instead.
        assertEquals(RelativeLayout.TRUE, content.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The native record carries "Ad n_s" in the tag slot and n_splash_1 as the platform id.
        assertEquals("[3,ULToponChinaNativeAdv,splash,success,,g_splash,splash_1,,Ad n_s,n_splash_1]", records("success").toString());
        // The topon failure is recorded first, with the ad SDK's error code in its message.
        assertTrue(records("failed").get(0).startsWith("3,ULToponChinaAdv,splash,failed,code=no_placement"));
        // Each second steps the text down from 4s to 1s, and the splash leaves only once 0s is
        // shown.
        for (String left : new String[]{"4s", "3s", "2s", "1s"}) {
            idleFor(1000);
            assertEquals(left, text("ul_native_time_text").getText().toString());
        }
        assertFalse(activity.isFinishing());
        idleFor(1000);
        assertEquals("0s", text("ul_native_time_text").getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapeNativeSplashSkipsAfterADelay() {
        failToponSplash();
        ULConfig.getConfigJsonObject().set("screen_orientation", "landscape");
        Activity activity = openSplash();
        RelativeLayout.LayoutParams content = (RelativeLayout.LayoutParams) ((View) text("ul_native_title").getParent()).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, content.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        text("ul_native_skip_text").performClick();
        // In landscape the skip takes effect after a short delay: not yet at 100 ms, but done by
        // 200 ms.
        idleFor(100);
        assertFalse(activity.isFinishing());
        idleFor(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnTheNativeSplashClicksTheAdAndADismissalWhilePausedWaitsForResume() {
        failToponSplash();
        Activity activity = openSplash();
        splash.pause();
        ((View) text("ul_native_title").getParent().getParent()).performClick();
        assertTrue(ShadowLog.getLogsForTag("ULToponChinaNativeAdvItem").stream().anyMatch(log -> log.msg.equals("onAdClicked")));
        assertEquals("[3,ULToponChinaNativeAdv,splash,clicked,,g_splash,splash_1,,Ad n_s,n_splash_1]", records("clicked").toString());
        // Six seconds pass while paused, beyond the 5 s countdown, yet the splash waits for resume
        // before it leaves.
        idleFor(6000);
        assertFalse(activity.isFinishing());
        splash.resume();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedNativeLoadWithNoModuleLeftRemovesTheSplash() {
        failToponSplash();
        // An empty native parameter for g_splash makes the native load fail too, so no module is
        // left.
        ULConfig.getConfigJsonObject().get("o_sdk_adv_topon_native_parameter_list").asObject().set("g_splash", "");
        Activity activity = openSplash();
        assertTrue(activity.isFinishing());
        // The game gets a single -1 open result, the splash leaves, and the game stays.
        assertEquals("[-1]", codes(openResults).toString());
        // Index 1 is used because the topon failure is recorded first.
        assertTrue(records("failed").get(1).startsWith("3,ULToponChinaNativeAdv,splash,failed,onNativeAdLoadFail:code=no_placement"));
        assertFalse(game.isFinishing());
    }

    @Test
    public void splashesThatDoNotAnswerIn3sGoOnToTheNextModule() throws InterruptedException {
        // Here the looper's clock is not advanced, so only real time passes while the test sleeps.
        game = start();
        splash = Robolectric.buildActivity(ULSplashActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // The topon splash asked the ad SDK; its answer is not let come before the 3 s timeout.
        Thread.sleep(3300);
        // The record is checked right after sleeping, without idling the main looper. Its message
        // slot holds the timeout text, and its tag slot is empty.
        assertEquals("[3,ULToponChinaAdv,splash,failed,request time is too lang,g_splash,splash_1,,,b_splash_1]", records("failed").toString());
        // The native splash asks in turn; its answer does not come either.
        idle();
        Thread.sleep(3300);
        assertEquals("3,ULToponChinaNativeAdv,splash,failed,request time is too lang,g_splash,splash_1,,,n_splash_1", records("failed").get(1));
        // Idling delivers the final -1 open result and the splash's finish.
        idle();
        assertEquals(-1, openResults.get(0).get("code").asInt());
        assertTrue(splash.get().isFinishing());
    }
}
