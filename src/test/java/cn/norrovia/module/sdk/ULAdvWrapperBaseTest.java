/*
 * Exercises the shared banner and template wrapper bases in a Robolectric activity, through
 * minimal subclasses that only add a view, and tests the request bookkeeping kept by
 * ULAdvWrapperBase. A dynamic proxy takes the place of the wrapper callback and records only the
 * name of each method called on it, so a test can compare the callback sequence as a string.
 * Checks that follow hide, close, destroy or removal come after idle().
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norrovia.AdvTestBase;
import cn.norrovia.base.ULCallBackManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ULAdvWrapperBaseTest extends AdvTestBase {
    private final List<String> calls = new ArrayList<>();
    /**
     * Every call returns null, so the proxy suits callback methods with a void or reference
     * result; a method with a primitive result would throw on unboxing.
     */
    private final ULIAdvWrapperCallBack callBack = (ULIAdvWrapperCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{ULIAdvWrapperCallBack.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                return null;
            });

    /** A module's banner: its ad view goes into the container that the base places. */
    private static class Banner extends ULBannerWrapperBase {
        Banner(Activity activity, ULIAdvWrapperCallBack callBack) {
            super(activity, callBack);
        }

        @Override
        public void load() {
            // Places the container before the ad view goes in. In these tests setAdvJson always
            // comes before load, and the top or bottom rule differs only with the request name.
            addContainerToRoot();
            bannerContainer.addView(new View(activity));
        }

        /**
         * Reads one rule slot from the container's RelativeLayout params; RelativeLayout.TRUE
         * there means the rule is set, e.g. ALIGN_PARENT_TOP for banner_top.
         */
        int rule(int verb) {
            return ((RelativeLayout.LayoutParams) bannerContainer.getLayoutParams()).getRules()[verb];
        }
    }

    /** A module's template ad, shown in the shared template root. */
    private static class Template extends ULTemplateWrapperBase {
        Template(Activity activity, ULIAdvWrapperCallBack callBack) {
            super(activity, callBack);
        }

        @Override
        public void load() {
            // templateContainer and templateRoot are static on the base, as the reads through the
            // class show, so every template ad shares one root.
            templateContainer.addView(new View(activity));
            templateRoot.setVisibility(View.VISIBLE);
        }
    }

    @Test
    public void bannerContainerIsPlacedHiddenShownAgainAndClosed() {
        Activity game = start();
        Banner top = new Banner(game, callBack);
        top.setAdvJson(request("banner_top"));
        top.load();
        Banner bottom = new Banner(game, callBack);
        bottom.setAdvJson(request("banner_bottom"));
        bottom.load();
        assertEquals(RelativeLayout.TRUE, top.rule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RelativeLayout.TRUE, bottom.rule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertTrue(top.isShowing());

        // hide keeps the banner so that redisplay can bring it back: redisplay returns true here,
        // but false once closeBanner has run.
        top.hide(request("banner_top"), true);
        assertFalse(top.isShowing());
        assertTrue(top.redisplay());
        idle();
        assertTrue(top.isShowing());
        top.closeBanner(request("banner_top"), true);
        idle();
        assertFalse(top.isShowing());
        assertFalse(top.redisplay());
        bottom.destroy(false);
        idle();
        assertTrue(bottom.isDestroyed());
        assertFalse(bottom.isShowing());
        // The hide, close and destroy calls above, with flags true, true and false, leave exactly
        // two showCloseResultSuccess calls.
        assertEquals("[showCloseResultSuccess, showCloseResultSuccess]", calls.toString());
    }

    @Test
    public void bannerClosedAndAskedAgainOffTheUiThreadStaysClosed() throws Exception {
        Banner banner = new Banner(start(), callBack);
        banner.setAdvJson(request("banner_top"));
        banner.load();
        // closeBanner and redisplay run on a plain thread. A redisplay that comes after a close
        // must not revive the banner once the UI work has run.
        Thread game = new Thread(() -> {
            banner.closeBanner(request("banner_top"), false);
            banner.redisplay();
        });
        game.start();
        game.join();
        idle();
        assertFalse(banner.isShowing());
    }

    @Test
    public void bannerOfARecreatedActivityIsPlacedInIt() {
        // The first banner is built on the started activity and then dropped. The second must
        // attach to the new activity's decor view, not to the first one's.
        new Banner(start(), callBack);
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(recreated, callBack);
        banner.setAdvJson(request("banner_bottom"));
        banner.load();
        // getRootView of an attached view is its window's decor view.
        assertSame(recreated.getWindow().getDecorView(), banner.bannerContainer.getRootView());
    }

    @Test
    public void templateRootIsShownAndRemoved() {
        Activity game = start();
        Template template = new Template(game, callBack);
        template.load();
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(ULTemplateWrapperBase.templateRoot.isShown());
        template.removeTemplateView();
        idle();
        assertEquals(View.GONE, ULTemplateWrapperBase.templateRoot.getVisibility());
        // Removal hides the root (GONE) and also empties the shared container.
        assertEquals(0, ULTemplateWrapperBase.templateContainer.getChildCount());
    }

    @Test
    public void requestExistsFromItsStartUntilItIsShownOrFails() {
        start();
        // A request exists from callBackInit until showCallBack or failedCallBack. Requests are
        // told apart by name, so banner_bottom stays absent.
        ULCallBackManager.getInstance().callBackInit(request("banner_top"));
        assertTrue(ULAdvWrapperBase.isRequestExist(request("banner_top")));
        assertFalse(ULAdvWrapperBase.isRequestExist(request("banner_bottom")));
        ULCallBackManager.getInstance().showCallBack(request("banner_top"));
        assertFalse(ULAdvWrapperBase.isRequestExist(request("banner_top")));
        ULCallBackManager.getInstance().callBackInit(request("banner_top"));
        ULCallBackManager.getInstance().failedCallBack(request("banner_top"));
        assertFalse(ULAdvWrapperBase.isRequestExist(request("banner_top")));
    }
}
