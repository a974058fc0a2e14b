package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class YInterpolator extends EntityBaseInterpolator {
    public YInterpolator(Entity entity, float value, float target, float velocity) {
        super(entity, value, target);
        // Velocity is divided by BASE_SIZE (320), so a velocity of 160 moves half a unit per unit of dt.
        setVelocity(velocity / Entity.BASE_SIZE);
    }

    @Override
    protected void updateValue(float newValue) {
        getEntity().setY(newValue);
    }
}
