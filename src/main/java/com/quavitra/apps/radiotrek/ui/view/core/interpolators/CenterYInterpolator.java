/*
 * Animates an entity's vertical centre. Each stepped value, and the target once finished, goes to
 * setCenterY, at the default velocity.
 */
package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class CenterYInterpolator extends EntityBaseInterpolator {
    public CenterYInterpolator(Entity entity, float value, float target) {
        super(entity, value, target);
    }

    @Override
    protected void updateValue(float newValue) {
        getEntity().setCenterY(newValue);
    }
}
