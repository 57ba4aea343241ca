/*
 * Drives the module-check screen that opens when the config's module_check flag is set. Each step
 * picks an entry in a panel's spinner, taps its show button, and checks the toasts, the callback
 * text, the ads shown and the open results. Panel 0 opens topon ads and panel 1 opens native ads.
 * Closing the screen removes its panels and its callback listener.
 */
package cn.norrovia.module.modulecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.AdvTestBase;
import cn.norrovia.base.ULConfig;
import cn.norrovia.events.ULEventDispatcher;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.StandInAdView;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MCULManagerTest extends AdvTestBase {
    private Activity game;

    private void open() {
        // The flag is set before start, so the check screen opens during start.
        ULConfig.getConfigJsonObject().set("module_check", true);
        game = start();
    }

    private List<TextView> texts() {
        return find(game.getWindow().getDecorView(), TextView.class);
    }

    private TextView text(String shown, int index) {
        // index chooses among views with the same text; for example, 0 is the first panel's show
        // button and 1 the second's.
        return texts().stream().filter(view -> view.getText().toString().equals(shown)).skip(index).findFirst().get();
    }

    /** Chooses the label in the panel's spinner and taps "点击展示". */
    private void choose(int panel, String label) {
        Spinner spinner = find(game.getWindow().getDecorView(), Spinner.class).get(panel);
        // Selecting without animation changes the choice, and idleFor(100) gives the selection
        // time to reach the spinner's listener before the tap.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(label)) spinner.setSelection(i, false);
        idleFor(100);
        text("点击展示", panel).performClick();
        settle();
    }

    /** The screen's callback text: the first panel's listener takes every callback and stops the event. */
    private String callbackText() {
        // The first ScrollView is the first panel, and its second TextView holds the callback
        // text.
        return find(find(game.getWindow().getDecorView(), ScrollView.class).get(0), TextView.class).get(1).getText().toString();
    }

    @Test
    public void toponPanelOpensEachAdOfTheConfigAndShowsItsErrors() {
        open();
        choose(0, "默认");
        assertEquals("请先选择要展示的广告", ShadowToast.getTextOfLatestToast());
        choose(0, "开屏");
        assertEquals("开屏广告功能暂未开放!", ShadowToast.getTextOfLatestToast());
        choose(0, "插屏");
        // The interstitial shows as one ad view from the ad SDK.
        assertEquals(1, find(game.getWindow().getDecorView(), StandInAdView.class).size());
        choose(0, "Banner上");
        // A second request for the top banner while one is shown is refused. This gives the
        // callback text below and the -1 in third place among the codes.
        choose(0, "Banner上");
        assertEquals("当前已有banner展示,请关闭后重新请求", callbackText());
        choose(0, "视频");
        // The refused request added no second banner.
        assertEquals(1, find(game.getWindow().getDecorView(), ATBannerView.class).size());
        // Default and splash answer only with toasts and send no open result. Every other choice
        // adds one, whose data carries the advId.
        assertEquals("[inter_1, banner_top, banner_top, video_1]", shownAdvIds().toString());
        assertEquals("[0, 0, -1, 0]", codes(openResults).toString());
    }

    private List<String> shownAdvIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject result : openResults) ids.add(result.get("data").asObject().getString("advId", ""));
        return ids;
    }

    @Test
    public void toponPanelBannerBottomAndAMissingSlot() {
        // With video_1 removed from the ad info before start, the video choice finds no slot and
        // answers with a toast.
        ULConfig.getConfigJsonObject().get("s_sdk_common_base_adv_info").asObject().remove("video_1");
        open();
        choose(0, "Banner下");
        assertEquals("[banner_bottom]", shownAdvIds().toString());
        choose(0, "视频");
        assertEquals("游戏对应的广告位不存在!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativePanelOpensNativeAdsAndShowsTheirData() {
        open();
        choose(1, "嵌入式");
        // The callback text starts with the native ad's data as JSON: image url, title,
        // description and button title.
        assertTrue(callbackText().startsWith("{\"url\":\"file:///android_asset/n_embedded_1.png\",\"title\":\"Ad n_embedded_1\",\"desc\":\"哇!这个实在太棒啦!\",\"targetTitle\":\"查看详情\"}"));
        choose(1, "插屏");
        choose(1, "Banner上");
        choose(1, "Banner下");
        // Each native choice gave two open results for the same advId, in the order the choices
        // were made.
        assertEquals("[embedded_1, embedded_1, inter_1, inter_1, banner_top, banner_top, banner_bottom, banner_bottom]", shownAdvIds().toString());
        // Four native choices were made, and four success records came from the native module.
        assertEquals(4, records("success").stream().filter(record -> record.startsWith("3,ULToponChinaNativeAdv,")).count());
    }

    @Test
    public void closingTheScreenRemovesThePanelsAndTheirListeners() {
        open();
        text("关闭", 0).performClick();
        assertTrue(find(game.getWindow().getDecorView(), ScrollView.class).isEmpty());
        assertTrue(find(game.getWindow().getDecorView(), Spinner.class).isEmpty());
        // The event's key is gone even though the base class also listened to it, so closing
        // removes the event's whole entry.
        assertFalse(ULEventDispatcher.getInstance().eventsMap.containsKey("eventShowToponAdvCallBack"));
    }
}
