/*
 * Callbacks a presenter receives when its screen starts and stops.
 */
package com.quavitra.apps.radiotrek.core;

public interface LifecyclePresenter {
    void onStart();

    void onStop();
}
