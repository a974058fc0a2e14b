/*
 * Checks ValueInterpolator through a subclass that records each value passed to updateValue,
 * tracing how update steps the value and when it counts as finished.
 */
package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ValueInterpolatorTest {

    private static class Recording extends ValueInterpolator {
        final List<Float> applied = new ArrayList<>();

        Recording(float src, float dst) {
            super(src, dst);
        }

        @Override
        protected void updateValue(float newValue) {
            applied.add(newValue);
        }
    }

    @Test
    public void finishesOnlyPastTheTargetAndAppliesTheTargetExactly() {
        // From 0 to 10, steps of 4 and 6 land exactly on 10, which is not yet finished. The next
        // step of 4 takes the value past the target to 14, so 14 is applied, then 10, and it
        // finishes while getValue keeps 14. Once finished, further updates apply nothing.
        Recording forward = new Recording(0, 10);
        forward.update(4);
        forward.update(6);
        assertFalse(forward.isFinished());
        forward.update(4);
        assertTrue(forward.isFinished());
        assertEquals(List.of(4f, 10f, 14f, 10f), forward.applied);
        assertEquals(14f, forward.getValue(), 0f);
        forward.update(4);
        assertEquals(4, forward.applied.size());

        // With equal ends, update(1) moves the value down to 4 and finishes at once, applying 4
        // and then the target 5.
        Recording same = new Recording(5, 5);
        same.update(1);
        assertTrue(same.isFinished());
        assertEquals(List.of(4f, 5f), same.applied);
    }
}
