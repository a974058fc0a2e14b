/*
 * Minimal backend lifecycle: init, play a URL, release, read status.
 */
package com.quavitra.apps.internetradio.player;

public interface RadioMediaPlayer {

    void init();

    void release();

    void play(String url);

    int getStatus();
}
