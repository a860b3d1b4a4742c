/*
 * Guice Provider that returns the LatLng passed to its constructor, the same instance on each get
 * call, typed as a raw Object.
 */
package com.valmelia.booking.lib.services;

import com.google.android.gms.maps.model.LatLng;
import com.google.inject.Provider;

public final class LatLngProvider
        implements Provider {
    public final LatLng location;

    public LatLngProvider(LatLng location) {
        this.location = location;
    }

    @Override
    public final Object get() {
        LatLng location = this.location;
        return location;
    }
}
