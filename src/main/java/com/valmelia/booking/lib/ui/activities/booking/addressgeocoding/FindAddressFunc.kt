/*
 * Maps each position to the web service's lookup by latitude and longitude, subscribing on the io
 * scheduler so the request leaves the caller's thread; a null position throws.
 */
package com.valmelia.booking.lib.ui.activities.booking.addressgeocoding

import com.valmelia.booking.lib.model.Address
import com.valmelia.booking.lib.network.WsClient
import com.valmelia.booking.lib.model.GeoPoint
import rx.Observable
import rx.functions.Func1

/**
 * WebService operators
 */

internal class FindAddressFunc( private val client: WsClient): Func1<GeoPoint?, Observable<Address>> {
    override fun call(latLng: GeoPoint?): Observable<Address> =
            client.findAddressByPointAsObservable(latLng!!.latitude, latLng.longitude)
                    .subscribeOn(rx.schedulers.Schedulers.io())
}
