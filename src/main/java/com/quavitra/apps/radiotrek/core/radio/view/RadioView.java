/*
 * Callbacks for radio player state changes, play button clicks and schedule results.
 */
package com.quavitra.apps.radiotrek.core.radio.view;

public interface RadioView {
    void onRadioStatusChange(int state);

    void onPlayerButtonClick();

    void onSchedulerUpdate(Object response);
}
