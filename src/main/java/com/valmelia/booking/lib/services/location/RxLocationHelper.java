/*
 * Declares the Observable-based location API: the last known fix and a shared stream of updates.
 */
package com.valmelia.booking.lib.services.location;

import android.location.Location;

import rx.Observable;

public interface RxLocationHelper {
    Observable<Location> getLastKnownLocation();

    /**
     * @see Observable#share()
     */
    Observable<Location> locationsWithMinInterval(long minInterval);
}
