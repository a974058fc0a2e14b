/*
 * Wraps ConnectivityManager in a process-wide singleton to answer whether an active network is
 * connected. The holder class creates the instance on first use, and each getInstance call passes
 * the application context to init. isConnected returns false when no manager or no active network
 * is present.
 */
package com.quavitra.apps.internetradio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityServiceWrapper {

    private final String TAG = ConnectivityServiceWrapper.class.getSimpleName();

    private Context mApplicationContext;
    private ConnectivityManager mConnectivityManager;

    private ConnectivityServiceWrapper() {

    }

    private static class ConnectivityServiceWrapperHolder {
        public static final ConnectivityServiceWrapper INSTANCE = new ConnectivityServiceWrapper();
    }

    public static ConnectivityServiceWrapper getInstance(Context context) {
        return ConnectivityServiceWrapperHolder.INSTANCE.init(context.getApplicationContext());
    }

    /**
     * Only the first context is kept and its ConnectivityManager fetched once; later contexts are
     * ignored.
     */
    private ConnectivityServiceWrapper init(Context context) {
        if (mApplicationContext == null) {
           
            mApplicationContext = context;
            mConnectivityManager = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return this;
    }

    public boolean isConnected() {

        if (mConnectivityManager == null) {
            return false;
        }

        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();

        return info != null && info.isConnected();

    }
}
