/*
 * Base for Robolectric tests. Before each test it clears the static state of the listed classes
 * and registers listeners that record the game's open results and callback texts. It also offers
 * helpers to start the program, advance the main looper's clock, send requests, read statistics
 * records from the log, and find or tap views. Answers that arrive later appear only after settle
 * or idle runs the looper.
 */
package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.anythink.core.api.StandInAdView;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Starts the program as a game does, on a fresh state, and records what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdvTestBase {
    /**
     * Classes whose static fields carry state between tests; static state in any class not listed
     * here carries from one test to the next.
     */
    private static final String[] STATEFUL = {"cn.norrovia.events.ULEventDispatcher", "cn.norrovia.base.ULConfig",
            "cn.norrovia.base.ULModuleBaseAdv", "cn.norrovia.base.ULRequestManager", "cn.norrovia.base.ULBannerItemBase",
            "cn.norrovia.base.ULSplashActivity", "cn.norrovia.base.NorroViaManager", "cn.norrovia.utils.timer.schedule.ScheduledManager",
            "cn.norrovia.module.sdk.ULBannerWrapperBase", "cn.norrovia.module.sdk.ULTemplateWrapperBase",
            "cn.norrovia.module.modulecheck.MCULManager"};

    protected final List<JsonObject> openResults = new ArrayList<>();
    protected final List<String> callbackTexts = new ArrayList<>();

    @Before
    public void resetState() throws Exception {
        for (String name : STATEFUL) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                // Non-static, primitive and synthetic fields are skipped, so static numbers and
                // flags keep their values.
                if (!Modifier.isStatic(mod) || field.getType().isPrimitive() || field.isSynthetic()) continue;
                field.setAccessible(true);
                // Collections are emptied in place, which resets final ones too. Other non-final
                // fields become null, so lazily created singletons are built anew. Final fields
                // that are not collections stay as they are.
                if (field.get(null) instanceof Collection) {
                    ((Collection<?>) field.get(null)).clear();
                } else if (!Modifier.isFinal(mod)) {
                    field.set(null, null);
                }
            }
        }
        // The listeners are registered after the reset, so the reset cannot remove them.
        ULEventDispatcher.getInstance().addEventListener("/c/openAdvResult", 0, event -> openResults.add((JsonObject) event.data));
        ULEventDispatcher.getInstance().addEventListener("eventShowToponAdvCallBack", 0, event -> callbackTexts.add((String) event.data));
    }

    /** The game's activity, started and handed to the program's start. */
    protected Activity start() {
        // setup runs create, start and resume, so the activity is visible when init receives it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NorroViaManager.init(activity);
        settle();
        return activity;
    }

    /** Lets the ad SDK answer the loads of a request and of its fallback, and what follows, happen. */
    protected static void settle() {
        // Each step advances the clock by the ad SDK's load time and runs whatever falls due by
        // then.
        for (int step = 0; step < 4; step++) idleFor(StandInAdView.LOAD_MILLIS);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static JsonObject request(String advId) {
        return new JsonObject().add("advId", advId);
    }

    /** Sends a request as the game does and lets the answers come. */
    protected static void send(String name, JsonObject request) {
        ULEventDispatcher.getInstance().dispatchEventWith(name, request);
        settle();
    }

    /**
     * Each result must carry an integer code field; codes are returned in the order the results
     * arrived.
     */
    protected static List<Integer> codes(List<JsonObject> results) {
        List<Integer> codes = new ArrayList<>();
        for (JsonObject result : results) codes.add(result.get("code").asInt());
        return codes;
    }

    /** The statistics records of this result that ULAccountTask took, each as its fields joined by commas. */
    protected static List<String> records(String result) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("ULAccountTask")) {
            // Only lines starting with "postData:" followed by the JSON array are records.
            // substring(9) cuts that nine-character prefix and keeps the opening bracket.
            if (!log.msg.startsWith("postData:[")) continue;
            List<String> fields = new ArrayList<>();
            // String fields are kept as they are and any other value as its JSON text, so
            // ["3","x"] joins to 3,x.
            for (JsonValue field : Json.parse(log.msg.substring(9)).asArray()) fields.add(field.isString() ? field.asString() : field.toString());
            // Index 3 is the result field (success, failed or clicked) in the field order
            // ULAccountTask's callers use.
            if (fields.get(3).equals(result)) found.add(String.join(",", fields));
        }
        return found;
    }

    /** Taps the newest ad that the ad SDK shows: child 0 is the ad itself, 1 its close control. */
    protected static void tap(Activity activity, int child) {
        // The last ad found in depth-first order is taken as the newest.
        List<StandInAdView> ads = find(activity.getWindow().getDecorView(), StandInAdView.class);
        ads.get(ads.size() - 1).getChildAt(child).performClick();
        // idle runs the work the click posted without advancing the clock.
        idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only shown views count. A view inside a hidden group is not shown either, so hidden ads
        // and banners are left out.
        if (type.isInstance(root) && root.isShown()) found.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
