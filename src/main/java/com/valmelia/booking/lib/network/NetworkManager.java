/*
 * Reports whether the device has a connected active network, using the platform
 * ConnectivityManager reached through an injected Context. Guice keeps one shared instance.
 */
package com.valmelia.booking.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Network helper
 */
@Singleton
public class NetworkManager {

    private Context context;

    @Inject
    public NetworkManager(Context context) {
        this.context = context;
    }

    private static NetworkInfo getActiveNetwork(Context c) {
        ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getSystemService can return null; treating that as no network makes
        // isAnyNetworkAvailable return false rather than throw.
        if (connManager != null) {
            return connManager.getActiveNetworkInfo();
        } else {
            return null;
        }
    }

    /**
     * Determine whether device has any active data connections.
     */
    public boolean isAnyNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetwork(context);

        return (networkInfo != null) && networkInfo.isConnected();
    }
}
