/*
 * Reacts to connectivity broadcasts: it puts the shared RadioPlayer into its reconnecting state
 * when no network is connected, and asks it to resume play once one is.
 */
package com.quavitra.apps.internetradio.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavitra.apps.internetradio.player.RadioPlayer;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    public ConnectionChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!ConnectivityServiceWrapper.getInstance(context).isConnected()) {

            RadioPlayer.getInstance(context).setReconnecting();

        } else {

            RadioPlayer.getInstance(context).resurrectPlay();

        }


    }

}
