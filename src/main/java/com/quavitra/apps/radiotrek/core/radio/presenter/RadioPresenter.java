/*
 * Radio screen presenter: toggles playback on a click and reports the player's status.
 */
package com.quavitra.apps.radiotrek.core.radio.presenter;

import com.quavitra.apps.radiotrek.core.LifecyclePresenter;

public interface RadioPresenter extends LifecyclePresenter {

    void playerButtonClick();

    void requestRadioStatus();
}
