/*
 * Animates an entity's angle. Each stepped value, and the target once finished, goes to setAngle,
 * at the default velocity.
 */
package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class AngleInterpolator extends EntityBaseInterpolator {
    public AngleInterpolator(Entity entity, float src, float dst) {
        super(entity, src, dst);
    }

    @Override
    protected void updateValue(float newValue) {
        getEntity().setAngle(newValue);
    }
}
