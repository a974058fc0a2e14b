/*
 * Two playback commands, play and stop, as enum constants.
 */
package com.quavitra.apps.internetradio.player;

public enum PlayerCommands {
    PLAY,
    STOP
}
