/*
 * Tests the ULToponChinaNativeAdv module, which answers native ad requests with an advData object
 * holding url, title, desc and targetTitle. Requests come as /c/openAdv or as the module's own
 * show events. Clicks and closes come as separate events, and each is answered on its own result
 * event, which the results helper collects. A failed load still answers with empty advData and
 * passes the request on by its stored type.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.norrovia.AdvTestBase;
import cn.norrovia.base.ULConfig;
import cn.norrovia.events.ULEventDispatcher;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ULToponChinaNativeAdvTest extends AdvTestBase {
    /**
     * The listener is registered at priority 0 and stays for the whole test; the returned list
     * fills as results are dispatched.
     */
    private List<JsonObject> results(String name) {
        List<JsonObject> results = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener(name, 0, event -> results.add((JsonObject) event.data));
        return results;
    }

    @Test
    public void embeddedAdAnswersItsDataAndCountsTheExposure() {
        start();
        send("/c/openAdv", request("embedded_1"));
        assertEquals("[0, 0]", codes(openResults).toString());
        assertEquals("{\"url\":\"file:///android_asset/n_embedded_1.png\",\"title\":\"Ad n_embedded_1\",\"desc\":\"哇!这个实在太棒啦!\",\"targetTitle\":\"查看详情\"}",
                openResults.get(0).get("advData").toString());
        // Records from this module carry a shortened ad title ("Ad n_e") in the ninth field and
        // the placement id in the tenth.
        assertEquals("[3,ULToponChinaNativeAdv,embedded,success,,g_embedded,embedded_1,,Ad n_e,n_embedded_1]", records("success").toString());
        // The callback text is the same advData serialised as JSON.
        assertEquals(openResults.get(0).get("advData").toString(), callbackTexts.get(0));
    }

    @Test
    public void bannerAndInterstitialEventsAnswerTwoRequestsInOrder() {
        start();
        // The first request is dispatched without waiting for its answer, so both banner requests
        // wait together and must be answered in the order they came.
        ULEventDispatcher.getInstance().dispatchEventWith("eventShowToponNativeBannerAdv", request("banner_top").add("tag", "first"));
        send("eventShowToponNativeBannerAdv", request("banner_top").add("tag", "second"));
        send("eventShowToponNativeInterAdv", request("inter_1"));
        List<String> answered = new ArrayList<>();
        // Each answer becomes its tag, plus "+data" when it carries advData; the interstitial
        // request has no tag, so it gives "+data" and "".
        for (JsonObject result : openResults) answered.add(result.get("data").asObject().getString("tag", "") + (result.get("advData") == null ? "" : "+data"));
        assertEquals("[first+data, first, second+data, second, +data, ]", answered.toString());
        // Each exposure record names the placement id that the answered ad came from.
        List<String> titles = new ArrayList<>();
        List<String> placements = new ArrayList<>();
        for (JsonObject result : openResults) if (result.get("advData") != null) titles.add(result.get("advData").asObject().getString("title", ""));
        // Building "Ad " plus the tenth record field must give the same titles in the same order,
        // which ties each success record to the ad it answered.
        for (String record : records("success")) placements.add("Ad " + record.split(",")[9]);
        assertEquals(titles, placements);
    }

    @Test
    public void adWithNoImageAtAllAnswersAnEmptyUrl() throws Exception {
        // getNativeUrl is private and static (it is invoked with a null receiver), so it is
        // reached by reflection.
        Method getNativeUrl = ULToponChinaNativeAdv.class.getDeclaredMethod("getNativeUrl", CustomNativeAd.class);
        getNativeUrl.setAccessible(true);
        // With an empty image list the answered url is the empty string.
        CustomNativeAd noImage = new CustomNativeAd("Ad", "") {
            @Override
            public List<String> getImageUrlList() {
                return Collections.emptyList();
            }
        };
        assertEquals("", getNativeUrl.invoke(null, noImage));
    }

    @Test
    public void failedLoadAnswersEmptyDataAndGoesOnByTheStoredType() {
        // Emptying g_embedded's entry in the native parameter list leaves the load with no
        // placement, so the SDK answers no_placement.
        ULConfig.getConfigJsonObject().get("o_sdk_adv_topon_native_parameter_list").asObject().set("g_embedded", "");
        start();
        send("eventShowToponNativeEmbeddedAdv", request("embedded_1"));
        // Both open results are -1, and the first carries advData with all four fields empty.
        assertEquals("[-1, -1]", codes(openResults).toString());
        assertEquals("{\"url\":\"\",\"title\":\"\",\"desc\":\"\",\"targetTitle\":\"\"}", openResults.get(0).get("advData").toString());
        assertTrue(records("failed").get(0).startsWith("3,ULToponChinaNativeAdv,embedded,failed,onNativeAdLoadFail:code=no_placement"));
    }

    @Test
    public void clickOnTheDeliveredAdClicksItThroughTheSdkAndDisposesIt() {
        Activity game = start();
        List<JsonObject> clickResults = results("/c/clickNativeAdvResult");
        send("/c/openAdv", request("embedded_1"));
        // The ad's container is kept so the test can check, after the click, that it has left the
        // view tree.
        ATNativeAdView container = find(game.getWindow().getDecorView(), ATNativeAdView.class).get(0);
        send("/c/clickNativeAdv", request("embedded_1"));
        // The item's "onAdClicked" log shows the click reached the SDK. The click result is 0, and
        // the open request gets code 1.
        assertTrue(ShadowLog.getLogsForTag("ULToponChinaNativeAdvItem").stream().anyMatch(log -> log.msg.equals("onAdClicked")));
        assertEquals("[0]", codes(clickResults).toString());
        assertEquals("[0, 0, 1]", codes(openResults).toString());
        assertEquals("[3,ULToponChinaNativeAdv,embedded,clicked,,g_embedded,embedded_1,,Ad n_e,n_embedded_1]", records("clicked").toString());
        assertNull(container.getParent());

        // The first click disposed of the ad, so a second click answers -1 and writes a
        // clickfailed record with no title and no placement.
        send("/c/clickNativeAdv", request("embedded_1"));
        assertEquals("[0, -1]", codes(clickResults).toString());
        assertEquals("[3,ULToponChinaNativeAdv,embedded,clickfailed,,g_embedded,embedded_1,,,]", records("clickfailed").toString());
    }

    @Test
    public void closeAnswersSuccessAndReachesTheGameAsClose() {
        start();
        List<JsonObject> closeResults = results("/c/closeNativeAdvResult");
        // The close needs no open ad: it answers 0 on the close result and reaches the game as
        // open code 2.
        send("/c/closeNativeAdv", request("embedded_1"));
        assertEquals("[0]", codes(closeResults).toString());
        assertEquals("[2]", codes(openResults).toString());
    }
}
