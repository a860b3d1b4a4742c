/*
 * Maps each position to a Google reverse geocoding request via ReverseGeocoderHelper, yielding
 * platform Address objects; the io scheduler takes the lookup off the caller's thread, and a null
 * position throws.
 */
package com.valmelia.booking.lib.ui.activities.booking.addressgeocoding

import android.location.Address
import com.valmelia.booking.lib.network.ReverseGeocoderHelper
import com.valmelia.booking.lib.model.GeoPoint
import rx.Observable
import rx.functions.Func1

/**
 * Observable operators
 */

internal object ReverseGeocodeFunc : Func1<GeoPoint?, Observable<Address>> {
    override fun call(latLng: GeoPoint?): Observable<Address> =
            ReverseGeocoderHelper.get()
                    .geocodeGoogleAsObservable(latLng!!.latitude, latLng.longitude)
                    .subscribeOn(rx.schedulers.Schedulers.io())
}
