/*
 * A stateless Rx two-argument function that returns its first argument as a GoogleMap.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import com.google.android.gms.maps.GoogleMap;

import rx.functions.Func2;

public final class MapRefreshAction implements Func2 {

    public static final MapRefreshAction INSTANCE = new MapRefreshAction();

    private MapRefreshAction() {
    }

    @Override
    public final Object call(Object o, Object o2) {
        // The first argument must be a GoogleMap, or this cast throws ClassCastException.
        GoogleMap map = (GoogleMap) o;
        return map;
    }
}
