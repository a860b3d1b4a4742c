/*
 * Stateless Func2, shared through INSTANCE, that pairs a GoogleMap with a Void signal and returns
 * the map. A signal that is neither null nor a Void throws ClassCastException.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.google.android.gms.maps.GoogleMap;

import rx.functions.Func2;

public final class MapReadyFunc implements Func2 {
    public static final MapReadyFunc INSTANCE = new MapReadyFunc();

    private MapReadyFunc() {}

    @Override
    public final Object call(Object object, Object signal) {
        GoogleMap map = (GoogleMap) object;
        Void ignored = (Void) signal;
        return map;
    }
}
