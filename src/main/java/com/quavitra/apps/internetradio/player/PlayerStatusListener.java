/*
 * Integer playback status codes and the callback that receives each status change.
 */
package com.quavitra.apps.internetradio.player;

public interface PlayerStatusListener {

    int STOPPED = 0;
    int LOADING = STOPPED + 1;
    int PLAYING = LOADING + 1;
    /**
     * Steps by two, so this is 4 and no constant here takes 3.
     */
    int LOST_CONNECTION_RECONNECTING = PLAYING + 2;
    int PHONE_CALL = LOST_CONNECTION_RECONNECTING + 1;
    int START_PLAYING_WITH_NO_INTERNET_CONNECTION = PHONE_CALL + 1;

    void onPlayerStatusChanged(int status);
}
