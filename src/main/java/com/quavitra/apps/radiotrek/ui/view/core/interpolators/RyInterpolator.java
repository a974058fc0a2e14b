/*
 * Animates the entity's setRoundY value. Each stepped value, and the target once finished, is
 * forwarded at the default velocity.
 */
package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class RyInterpolator extends EntityBaseInterpolator {
    public RyInterpolator(Entity entity, float value, float target) {
        super(entity, value, target);
    }

    @Override
    protected void updateValue(float newValue) {
        getEntity().setRoundY(newValue);
    }
}
