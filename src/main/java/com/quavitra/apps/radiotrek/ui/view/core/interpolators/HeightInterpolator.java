package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class HeightInterpolator extends EntityBaseInterpolator {
    public HeightInterpolator(Entity entity, float value, float target, float velocity) {
        super(entity, value, target);
        // Velocity is divided by BASE_SIZE (320), so a velocity of 640 steps 2 per unit of dt.
        setVelocity(velocity / Entity.BASE_SIZE);

    }

    @Override
    protected void updateValue(float newValue) {
        getEntity().setHeight(newValue);
    }
}
