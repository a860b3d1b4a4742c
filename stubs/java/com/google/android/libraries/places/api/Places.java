// Stand-in for com.google.android.libraries.places.api.Places (Places SDK 2.x), which is not served
// in a fitting version (only 6.x, whose Place API differs). A small working replacement with no
// Google server: the client answers from the place list it ships (net.StandInPlaceList).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.StandInPlacesClient;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new StandInPlacesClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
