/*
 * Drives the ULToponChinaAdv module end to end for banners and interstitials. Requests arrive as
 * dispatcher events, and the ad SDK classes answer loads after a delay on the main looper. Taps on
 * the served view act as a click and a close, and the test then reads back the open results,
 * callback texts and comma-separated records. An empty placement id makes the SDK fail with code
 * no_placement, which the tests use to force the request on to the next module or into a failure.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norrovia.AdvTestBase;
import cn.norrovia.base.ULBannerItemBase;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.myinterface.ULIAdvItemCallBack;
import cn.norrovia.events.ULEventDispatcher;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.StandInAdView;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ULToponChinaAdvBannerInterstitialTest extends AdvTestBase {
    /**
     * Only the first ATBannerView in the decor tree is returned; null means no banner is attached
     * to the window.
     */
    private static ATBannerView banner(Activity activity) {
        List<ATBannerView> banners = find(activity.getWindow().getDecorView(), ATBannerView.class);
        return banners.isEmpty() ? null : banners.get(0);
    }

    @Test
    public void bannerShowsAtTopRefusesASecondAndReportsClickAndClose() {
        Activity game = start();
        send("/c/openAdv", request("banner_top"));
        // The SDK view sits inside the base's container, so the placement rule is read from the
        // container.
        View container = (View) banner(game).getParent();
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        // A second show while one banner is displayed is refused: it answers -1 with the refusal
        // text and a failed record, but still writes a second branchAdvRequest record.
        send("eventShowToponBannerAdv", request("banner_top"));
        tap(game, 0);
        tap(game, 1);
        // The codes in order: 0 for the shown banner, -1 for the refused request, then 1 for the
        // click and 2 for the close that the two taps produce.
        assertEquals("[0, -1, 1, 2]", codes(openResults).toString());
        assertEquals("[当前已有banner展示,请关闭后重新请求]", callbackTexts.toString());
        // Closing through the ad's own close control takes the ad out of the window, so no banner
        // view is found.
        assertEquals(null, banner(game));
        // Each record has ten fields. The sixth and seventh are the group g_banner and the request
        // name, the fifth holds the failure text, and the tenth is the placement id, which stays
        // empty until an ad has loaded.
        assertEquals("[3,ULToponChinaAdv,banner,branchAdvRequest,,g_banner,banner_top,,,, 3,ULToponChinaAdv,banner,branchAdvRequest,,g_banner,banner_top,,,]",
                records("branchAdvRequest").toString());
        assertEquals("[3,ULToponChinaAdv,banner,success,,g_banner,banner_top,,,b_banner_1]", records("success").toString());
        assertEquals("[3,ULToponChinaAdv,banner,clicked,,g_banner,banner_top,,,b_banner_1]", records("clicked").toString());
        assertEquals("[3,ULToponChinaAdv,banner,failed,banner is currently on display,g_banner,banner_top,,,b_banner_1]", records("failed").toString());
    }

    @Test
    public void bannerAskedWhileLoadingFails() {
        start();
        // The first request is dispatched without waiting for its answer, so the second request
        // comes while the first still loads: it answers -1 before the first answers 0.
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("banner_bottom"));
        idle();
        send("/c/openAdv", request("banner_bottom"));
        assertEquals("[-1, 0]", codes(openResults).toString());
        assertEquals("[当前已有banner展示,请关闭后重新请求]", callbackTexts.toString());
    }

    @Test
    public void closedBannerHidesAnswersAndShowsAgainWithoutANewLoad() {
        Activity game = start();
        List<JsonObject> closeResults = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("/c/closeAdvResult", 0, event -> closeResults.add((JsonObject) event.data));
        send("/c/openAdv", request("banner_bottom"));
        ATBannerView shown = banner(game);
        // Closing hides the banner rather than destroying it: the later open shows the same view
        // and writes no second success record.
        send("/c/closeAdv", request("banner_bottom"));
        assertEquals(null, banner(game));
        assertEquals("[0]", codes(closeResults).toString());
        send("/c/openAdv", request("banner_bottom"));
        assertSame(shown, banner(game));
        assertEquals(1, records("success").size());
    }

    @Test
    public void bannerDestroyedAndAskedAgainOffTheUiThreadStaysGone() throws Exception {
        // The item base is built directly with a callback proxy that does nothing. Its load only
        // creates a container inside bannerRoot, so no SDK load takes part.
        ULBannerItemBase item = new ULBannerItemBase(start(), (ULIAdvItemCallBack) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ULIAdvItemCallBack.class}, (proxy, method, args) -> null)) {
            @Override
            public void load() {
                bannerContainer = new FrameLayout(activity);
                bannerRoot.addView(bannerContainer);
            }
        };
        item.load();
        // destroy and then redisplay run on another thread; once the posted work has run, the
        // destroyed item must not be displaying.
        Thread game = new Thread(() -> {
            item.destroy(false);
            item.redisplay();
        });
        game.start();
        game.join();
        idle();
        assertFalse(item.isDisplaying());
    }

    @Test
    public void closeWhileTheOpenRequestWaitsAnswersItFailed() {
        start();
        List<JsonObject> closeResults = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("/c/closeAdvResult", 0, event -> closeResults.add((JsonObject) event.data));
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", request("banner_top"));
        // The banner starts loading; the ad SDK has not answered yet.
        idle();
        // The close answers 0 even though no banner has loaded, and the waiting open request is
        // answered -1.
        send("/c/closeAdv", request("banner_top"));
        assertEquals(-1, openResults.get(0).get("code").asInt());
        assertEquals("[0]", codes(closeResults).toString());
    }

    @Test
    public void failedBannerGoesToTheNativeModuleOrFailsWhenDispatchStops() {
        // With the banner id empty the SDK answers no_placement. The request then goes to the
        // native module, which answers with ad data, so both open results are 0.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_topon_bannerid", "");
        start();
        send("/c/openAdv", request("banner_bottom"));
        assertEquals("[0, 0]", codes(openResults).toString());
        // The native module may serve n_banner_1 or n_banner_2; replace folds both into one
        // expected title.
        assertEquals("Ad n_banner_1", openResults.get(0).get("advData").asObject().get("title").asString().replace("n_banner_2", "n_banner_1"));
        assertTrue(callbackTexts.get(0).startsWith("code=no_placement;msg:placement id is empty"));

        openResults.clear();
        // With isStopDispatch set the failure is not passed on and the request answers -1. The
        // record list holds the earlier failure at index 0 and this one at index 1.
        send("/c/openAdv", request("banner_bottom").add("isStopDispatch", true));
        assertEquals("[-1]", codes(openResults).toString());
        assertTrue(records("failed").get(1).startsWith("3,ULToponChinaAdv,banner,failed,code=no_placement"));
    }

    @Test
    public void interstitialShowsAtOnceReportsClickAndCloseOrGoesToTheNextModule() {
        Activity game = start();
        // The interstitial shows as soon as it is asked for through the module event, and after
        // the close tap no ad view is left in the window.
        send("eventShowToponInterAdv", request("inter_1"));
        tap(game, 0);
        tap(game, 1);
        assertEquals("[0, 1, 2]", codes(openResults).toString());
        assertTrue(find(game.getWindow().getDecorView(), StandInAdView.class).isEmpty());
        // The tenth record field is the placement that served the ad. Either of two ids may win,
        // so it is read back and reused in the expected click record.
        String placement = records("success").get(0).split(",")[9];
        assertTrue(placement.equals("b_inter_1") || placement.equals("b_inter_2"));
        assertEquals("3,ULToponChinaAdv,interstitial,clicked,,g_inter,inter_1,,," + placement, records("clicked").get(0));

        // With the interstitial id emptied the load fails and the request goes on: the open result
        // still carries advData, and the failed record names no placement.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_topon_interid", "");
        openResults.clear();
        send("/c/openAdv", request("inter_1"));
        assertNotNull(openResults.get(0).get("advData"));
        assertEquals("3,ULToponChinaAdv,interstitial,failed,code=no_placement;msg:placement id is empty, nothing to load;platformCode=;platformMsg:,g_inter,inter_1,,,",
                records("failed").get(0));
    }
}
