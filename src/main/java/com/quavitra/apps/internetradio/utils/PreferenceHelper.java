/*
 * Keeps the player's last action and a stream URL in a private SharedPreferences file, and reads
 * the station's stream URL from a string resource. The setters take an Intent, return false when
 * it lacks the needed data, and otherwise return the result of a synchronous commit. The getters
 * fall back to the STOP command's name and to an empty string when nothing is stored.
 */
package com.quavitra.apps.internetradio.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavitra.apps.internetradio.R;
import com.quavitra.apps.internetradio.player.PlayerCommands;

public class PreferenceHelper {
    private static final String PREFERENCE_NAME = "INTERNET_RADIO";
    private static final String ACTION = "INTERNET_RADIO_ACTION";
    public static final String URL = "INTERNET_RADIO_URL";

    public static String getURL(Context context) {
        // Reads the string resource, not the stored preference; getStoredURL returns whatever
        // setURL last saved.
        return context.getString(R.string.stream_url);
    }

    static String getAction(Context context) {
        // Before any setAction call this yields STOP, so a fresh install reads as stopped.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(ACTION, PlayerCommands.STOP.name());
    }

    static boolean setAction(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return false;
        }

        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(ACTION, action);
        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return editor.commit();
    }

    static String getStoredURL(Context context) {
        return context.getSharedPreferences( PREFERENCE_NAME, Context.MODE_PRIVATE ).getString(URL, "");
    }

    static boolean setURL(Context context, Intent intent) {
        if ( intent == null || intent.getExtras() == null ) {
            return false;
        }

        // If the extras lack this key, url is null; Android treats putString with null as removing
        // the key, so getStoredURL then returns "".
        final String url = intent.getExtras().getString(URL);

        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(URL, url);
        return editor.commit();
    }
}
