/*
 * Checks two framework rules. ULEventDispatcher runs listeners by descending priority, with equal
 * priorities in the order they were added, and stops after stopImmediatePropagation.
 * ULTool.getProbabilityParamBySplit picks one split value by the split weights.
 */
package cn.norrovia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norrovia.events.ULEventDispatcher;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FrameworkRulesTest {
    @Test
    public void listenersRunByPriorityThenOrderUntilOneStops() {
        ULEventDispatcher dispatcher = new ULEventDispatcher();
        List<String> called = new ArrayList<>();
        dispatcher.addEventListener("e", -1, event -> called.add("low"));
        dispatcher.addEventListener("e", 0, event -> called.add("first"));
        dispatcher.addEventListener("e", 0, event -> {
            called.add("second");
            if ("stop".equals(event.data)) event.stopImmediatePropagation();
        });
        dispatcher.addEventListener("e", 5, event -> called.add("high"));
        assertTrue(dispatcher.dispatchEventWith("e", "go"));
        // Priority 5 runs first, then both priority 0 listeners in the order they were added, then
        // the priority -1 listener.
        assertEquals("[high, first, second, low]", called.toString());
        called.clear();
        dispatcher.dispatchEventWith("e", "stop");
        assertEquals("[high, first, second]", called.toString());
        // dispatchEventWith returns false when no listener is registered for the name, and also
        // after the map entry has been removed directly.
        assertFalse(dispatcher.dispatchEventWith("nobody", null));
        dispatcher.eventsMap.remove("e");
        assertFalse(dispatcher.dispatchEventWith("e", null));
    }

    @Test
    public void probabilityPicksByWeightAndFallsBackToEqualWeights() {
        // An empty value string gives an empty result.
        assertEquals("", ULTool.getProbabilityParamBySplit("", "100", "\\|"));
        Set<String> weighted = new HashSet<>();
        Set<String> unmatched = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // Weights 0|100|0 leave only b possible across 200 draws. Two values with a single
            // weight do not match in count, and both values come up, as they would with equal
            // weights.
            weighted.add(ULTool.getProbabilityParamBySplit("a|b|c", "0|100|0", "\\|"));
            unmatched.add(ULTool.getProbabilityParamBySplit("a|b", "100", "\\|"));
        }
        assertEquals("[b]", weighted.toString());
        assertEquals(2, unmatched.size());
    }
}
