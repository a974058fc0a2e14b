/*
 * Contract for a value stepped by update(dt) until isFinished reports true, with getValue giving
 * the current value.
 */
package com.quavitra.apps.radiotrek.ui.view.core.interpolators;

public interface Interpolator {
    int DIRECTION_FORWARD = 1;
    int DIRECTION_BACKWARD = -1;

    boolean isFinished();

    void update(float dt);

    float getValue();
}
