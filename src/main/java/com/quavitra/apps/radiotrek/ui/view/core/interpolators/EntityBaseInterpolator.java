/*
 * Binds a ValueInterpolator to one entity. Stepping stays in the base class, and subclasses reach
 * the entity through getEntity inside their updateValue hook.
 */
package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

import com.quavitra.apps.radiotrek.ui.view.core.base.Entity;

public class EntityBaseInterpolator extends ValueInterpolator {
    private Entity mEntity;

    public EntityBaseInterpolator(Entity entity, float value, float target) {
        super(value, target);
        mEntity = entity;
    }

    protected Entity getEntity() {
        return mEntity;
    }
}
