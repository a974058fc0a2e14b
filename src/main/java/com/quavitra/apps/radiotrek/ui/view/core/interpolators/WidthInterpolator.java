package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class WidthInterpolator extends EntityBaseInterpolator {
    public WidthInterpolator(Entity entity, float value, float target, float velocity) {
        super(entity, value, target);
        // Velocity is divided by BASE_SIZE (320), so a velocity of 320 moves one unit per unit of dt.
        setVelocity(velocity / Entity.BASE_SIZE);
    }

    @Override
    protected void updateValue(float newValue) {
        getEntity().setWidth(newValue);
    }
}
