/*
 * A pair of no-argument lifecycle callbacks, onResume and onPause, that implementers provide.
 */
package com.quavitra.apps.radiotrek.ui.view.listeners;

public interface ActivityLifecycleListener {
    void onResume();
    void onPause();
}
