/*
 * Animates an entity's horizontal centre. Each stepped value, and the target once finished, goes
 * to setCenterX, at the default velocity.
 */
package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class CenterXInterpolator extends EntityBaseInterpolator {
    public CenterXInterpolator(Entity entity, float value, float target) {
        super(entity, value, target);
    }

    @Override
    protected void updateValue(float newValue) {
        getEntity().setCenterX(newValue);
    }
}
