/*
 * Starts the example GameActivity and checks its outcomes. The ad SDK was initialized with the
 * config's app id and key, and one banner sits at the bottom. The request answered code 0, and the
 * splash was the next activity started. A request for an unknown advId answers -1.
 */
package cn.norrovia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norrovia.AdvTestBase;
import cn.norrovia.base.ULSplashActivity;

import com.anythink.banner.api.ATBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class GameActivityTest extends AdvTestBase {
    @Test
    public void startInitsSdkAndShowsTheBannerAtItsGravity() {
        // ULApplication's start handed the config's app id and key to the ad SDK.
        assertTrue(ShadowLog.getLogsForTag("ATSDK").stream().anyMatch(log -> log.msg.equals("init appId=a_norrovia_game appKey=k_norrovia_game")));

        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle();
        List<ATBannerView> banners = find(game.getWindow().getDecorView(), ATBannerView.class);
        assertEquals(1, banners.size());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) banners.get(0).getParent()).getLayoutParams();
        // ALIGN_PARENT_BOTTOM set to TRUE on the banner's container shows that the bottom request
        // placed it at the bottom.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals("[0]", codes(openResults).toString());
        // The first activity the game started is the splash.
        assertEquals(ULSplashActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        send("/c/openAdv", request("no_such_adv"));
        // Codes keep their arrival order: the banner's 0, then -1 for the unknown advId.
        assertEquals("[0, -1]", codes(openResults).toString());
    }
}
