/*
 * Contract for one radio playback controller: start from an Intent, stop, restart after
 * interruptions, and report integer status codes to a status listener and a destroy listener.
 */
package com.quavitra.apps.internetradio.player;

import android.content.Intent;

public interface Player {

    int getStatus();

    String getUrl(Intent i);

    void stop();

    void resurrectPlay();

    void play(Intent i);

    void setStatusListener(PlayerStatusListener listener);

    void setOnDestroyListener(OnDestroyPlayerListener listener);

    void clearListener();

    void setReconnecting();

    void phoneCall();

    void setNoInternetConnectionStatus();

    interface OnDestroyPlayerListener {
        void onDestroy();
    }
}
