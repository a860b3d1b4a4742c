/*
 * Turns map position changes into a displayed street address and hands the user's final choice
 * back through the view state. Positions sent to onLocationChanged go into a BehaviorSubject. The
 * subscription built in loadCorrectedAddress throttles them by the remote-config drag delay and
 * drops those matching the stored coordinates. It then resolves them by Google reverse geocoding
 * or by the web service, depending on AppConfig. Typed text, picked places and geocoding results
 * all overwrite one shared Address, and onConfirmClicked returns it. setAddressOnly in
 * onFirstViewAttach sees false unless loadCorrectedAddress ran first.
 */
package com.valmelia.booking.lib.ui.activities.booking.addressgeocoding

import com.valmelia.booking.ids.AppConfig
import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.exception.ErrorMessageResolver
import com.valmelia.booking.lib.model.Address
import com.valmelia.booking.lib.model.AddressPlace
import com.valmelia.booking.lib.model.Place
import com.valmelia.booking.lib.network.WsClient
import com.valmelia.booking.lib.services.RemoteConfig
import com.valmelia.booking.lib.model.GeoPoint
import com.valmelia.booking.lib.utils.format.FormatUtilities
import com.arellomobile.mvp.MvpPresenter
import java.util.concurrent.TimeUnit

class AddressGeocodingPresenter : MvpPresenter<AddressGeocodingView>() {

    /**
     * Holds only the latest position and replays it to a new subscriber, so a position sent before
     * loadCorrectedAddress subscribes is still geocoded.
     */
    private val locationSubject = rx.subjects.BehaviorSubject.create<GeoPoint?>()

    private var addressOnly: Boolean = false

    /**
     * Every path mutates this one instance in place, so the last writer among geocoding, typing or
     * place selection decides what onConfirmClicked returns.
     */
    private val address = Address()

    private fun getAddress(): Address {
        return address
    }

    /**
     * Clears the shown address and stops progress, then reports the same error twice: as an error
     * object and as resolved warning text.
     */
    private fun handleError( error: BookingException) {
        viewState.showAddress("")
        viewState.hideProgress()
        viewState.showError(error)
        viewState.showWarning(ErrorMessageResolver().getErrorMessage(error), true)
    }

    fun loadCorrectedAddress(wsClient: WsClient, remoteConfig: RemoteConfig, addressOnly: Boolean) {
        this.addressOnly = addressOnly
        // throttleFirst passes the first position in each window and drops the rest; with a 500 ms
        // delay, drags at 0, 200 and 600 ms emit at 0 and 600.
        val correctedCoordinateObservable = locationSubject
                .throttleFirst(remoteConfig.mapDragDelay!!.toLong(), TimeUnit.MILLISECONDS)
                .filter { location -> location != null && getAddress().isDifferentLocation(location) }
                .doOnNext { location ->
                    viewState.showProgress()
                    viewState.hideWarning()
                    // Coordinates are stored before the lookup runs, so the next filter compares
                    // against the position being resolved rather than the last resolved one.
                    if (location != null) {
                        getAddress().longitude = location.longitude
                        getAddress().latitude = location.latitude
                    }
                }
        // switchMap unsubscribes from a pending lookup when a newer position arrives, so a slow
        // old result never overwrites a newer one.
        val addressObservable = if (AppConfig.getInstance().isGoogleGeocoder) {
            correctedCoordinateObservable
                    .switchMap(ReverseGeocodeFunc)
                    .map { currentAddress ->
                        if (currentAddress != null) {
                            getAddress().address = currentAddress.getAddressLine(0)
                            getAddress().source = "REVERSE_GEOCODING"
                            getAddress()
                        } else
                            throw RuntimeException("No google currentAddress")
                    }
        } else {
            correctedCoordinateObservable
                    .switchMap(FindAddressFunc(wsClient))
                    .map { newAddress ->
                        getAddress().address = newAddress.address
                        getAddress()
                    }
        }
        // Results are delivered on the main thread; doOnError shows each failure, then retry
        // resubscribes the whole chain so later drags are still geocoded.
        addressObservable
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError { handleError(BookingException(it)) }
                .retry()
                .subscribe({ currentAddress ->
                    if (currentAddress != null) {
                        viewState.setAvailable()
                        viewState.showAddress(currentAddress.address)
                        viewState.hideProgress()
                    } else
                        handleError(BookingException(FormatUtilities.getString(StringIds.addressNotFound)))
                }) { handleError(BookingException(it)) }
    }

    /**
     * The hint is shown only in address-only mode; otherwise the call does nothing.
     */
    fun showCurrentLocationHint() {
        if (addressOnly)
            viewState.showLocationHint()
    }

    fun onLocationChanged(location: GeoPoint?) {
        locationSubject.onNext(location)
    }

    /**
     * Null or blank text is ignored; the source becomes USER only when the text differs from the
     * stored address, and the result returns at once.
     */
    fun onAddressChanged(newAddress: String?) {
        if (!newAddress.isNullOrBlank()) {
            if (newAddress != getAddress().address)
                getAddress().source = "USER"
            getAddress().address = newAddress
            viewState.returnPlace(AddressPlace(getAddress()))
        }
    }

    fun onPlaceSelected(place: Place?) {
        if (place != null) {
            getAddress().source = place.source
            getAddress().address = place.description
            getAddress().latitude = place.latitude
            getAddress().longitude = place.longitude
            viewState.showAddress(place.description)
            viewState.moveMapTo(place.latitude, place.longitude)
            getAddress().source = place.source
            getAddress().address = place.description
            getAddress().latitude = place.latitude
            getAddress().longitude = place.longitude
            viewState.showAddress(place.description)
            viewState.moveMapTo(place.latitude, place.longitude)
        }
    }

    /**
     * In address-only mode the caller gets just the text; otherwise it gets the full Address
     * wrapped as an AddressPlace.
     */
    fun onConfirmClicked() {
        val addr = getAddress()
        if (addressOnly) {
            viewState.returnAddress(addr.address)
        } else
            viewState.returnPlace(AddressPlace(addr))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setAddressOnly(addressOnly)
    }
}
