/*
 * Turns map-centre points into availability checks and drives the pin, search text, warning and
 * confirm button from the results. The activity calls init, then setAddressPresenter, then
 * setLocationObservable, which subscribes at once. Each point shows progress, runs a pickup or
 * drop check on the io scheduler, tags the address source and is handled back on the main thread.
 * A failed check ends the subscription, so onCheckError schedules a new one five seconds later; a
 * successful check hands the address to AddressMapPresenter for confirmation.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.map;

import android.os.Handler;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.CheckBookingAvailabilityResponse;
import com.valmelia.booking.lib.model.CheckDropAvailabilityResponse;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.model.GeoPoint;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;

import com.arellomobile.mvp.MvpPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class CheckDropAvailabilityPresenter extends MvpPresenter<CheckDropView> {

    private WsClient wsClient;
    private Booking booking;
    private Long serviceId;
    /**
     * new Handler() uses the looper of the thread that constructs the presenter, and retries post
     * observeLocation to it.
     */
    private Handler handler = new Handler();
    private Subscription subscription;
    private BookingStop stop;
    private Observable<GeoPoint> locationObservable;

    private AddressMapPresenter addressPresenter;

    /**
     * Pickup stops use the booking check with the booking's ASAP flag, job date and extras; drop
     * stops and a null stop use the drop check. booking is non-null here because observeLocation
     * subscribes only once it is set.
     */
    private Observable<? extends CheckDropAvailabilityResponse> checkAvailability(GeoPoint point) {
        return stop != null && stop.isPickup()
                ? wsClient.checkBookingAvailability(point.getLatitude(), point.getLongitude(), booking.isAsap(), booking.getJobDate(), true, serviceId, booking.getBookingExtras())
                : wsClient.checkDropAvailability(point.getLatitude(), point.getLongitude(), serviceId, false);
    }

    private void onLocationStarted(GeoPoint geoPoint) {
        getViewState().showProgress();
    }

    private void onCheckError(Throwable error) {
        getViewState().hideProgress();
        getViewState().setConfirmEnabled(false);
        getViewState().clearSearchText();
        scheduleRetry();
    }

    /**
     * Only the booking-check response carries a response time. The place is stored even for a
     * blocked zone, but confirm then stays disabled and the warning is shown. Without an address,
     * confirm is disabled and the unavailable warning is what remains on screen.
     */
    private void onCheckSuccess(CheckDropAvailabilityResponse response) {
        getViewState().hideProgress();
        Address address = response.getAddress();
        if (address != null) {
            if (response instanceof CheckBookingAvailabilityResponse) {
                getViewState().showResponseTime(((CheckBookingAvailabilityResponse) response).getResponseTime());
            }
            getViewState().setSearchText(address.getAddress());
            addressPresenter.onAddressReceived(new AddressPlace(address));
            if (!response.getZoneBlock()) {
                getViewState().setConfirmEnabled(true);
                getViewState().hideWarning();
            } else {
                getViewState().setConfirmEnabled(false);
                getViewState().showWarning(
                        FormatUtilitiesFactory.getInstance().current().getString(StringIds.address_unavailable_warning), true);
            }
        } else {
            if (AppConfig.getInstance().isGoogleGeocoder()) {
                getViewState().showWarning(FormatUtilities.resolveString(StringIds.google_geocoder_warning), true);
            }
            getViewState().showWarning(FormatUtilitiesFactory.getInstance().current().getString(StringIds.address_unavailable_warning), true);
            getViewState().setConfirmEnabled(false);
        }
    }

    private void scheduleRetry() {
        // Posts one retry 5000 ms later. onDestroy clears pending posts, so a retry cannot run
        // after the presenter is destroyed.
        handler.postDelayed(this::observeLocation, TimeUnit.SECONDS.toMillis(5));
    }

    public void setAddressPresenter(AddressMapPresenter addressPresenter) {
        this.addressPresenter = addressPresenter;
    }
    public void observeLocation() {
        if (booking != null && locationObservable != null) {
            // The old chain is unsubscribed first, so a retry never leaves two subscriptions
            // active.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            // doOnNext runs on the main thread to show progress before the network call moves to
            // io; results come back to the main thread for the view.
            subscription = locationObservable
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext(point -> onLocationStarted(point))
                    .observeOn(rx.schedulers.Schedulers.io())
                    .flatMap(point -> checkAvailability(point))
                    .map(ReverseGeocodingMapper.INSTANCE)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> onCheckSuccess(response), e -> onCheckError(e));
        }
    }

    public void init(WsClient wsClient, Booking booking, BookingStop stop, int number) {
        // A null booking keeps any earlier booking and serviceId; if none was ever set,
        // observeLocation never subscribes.
        if (booking != null) {
            this.booking = booking;
            this.serviceId = booking.getServiceId();
        }
        this.wsClient = wsClient;
        this.stop = stop;
        getViewState().setPinNumber(number);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void setLocationObservable(Observable<GeoPoint> locationObservable) {
        this.locationObservable = locationObservable;
        observeLocation();
    }
}
