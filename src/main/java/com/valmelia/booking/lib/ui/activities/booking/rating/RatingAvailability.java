/*
 * Presenter for LoadingView that reacts to onBookingAccepted. It always signals the view first,
 * then passes on a photo already held by the booking or, failing that, asks WsClient once per
 * presenter instance for the booking's photos. The request runs on the io scheduler, and its
 * result returns on the Android main thread, where the Base64 driver photo is decoded to bytes.
 * init must run before the first onBookingAccepted that reaches the network, since wsClient starts
 * out null.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating;

import android.util.Base64;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.BookingPhotosResponse;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.availability.BookingCreatedCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Follows the booking RatePresenter loads: tells the view the booking is ready and, when the stored
 * booking has no driver photo, fetches it from the server (booking/getBookingPhotos).
 */
public class RatingAvailability extends MvpPresenter<LoadingView> implements BookingCreatedCallback {

    private static final String TAG = RatingAvailability.class.getSimpleName();

    private BookingDatabaseHelper database;
    private BookingPropertiesProvider propertiesProvider;
    private WsClient wsClient;
    /**
     * Set once a photo request starts and never reset, so later accepted bookings on the same
     * presenter start no new request, even if the first one failed.
     */
    private boolean photoRequested;

    public void init(BookingDatabaseHelper database, BookingPropertiesProvider propertiesProvider, WsClient wsClient) {
        this.database = database;
        this.propertiesProvider = propertiesProvider;
        this.wsClient = wsClient;
    }

    @Override
    public void onBookingAccepted(Booking booking) {
        // Sent before any photo check, so the view is told the booking is ready even when no photo
        // ever arrives.
        getViewState().onRatingViewReady();
        if (booking.getDriver() != null && booking.getDriver().getPhoto() != null) {
            getViewState().onPhotoLoaded(booking.getDriver().getPhoto());
            return;
        }
        // No request is made without a remote id, which getBookingPhotos takes to name the
        // booking.
        if (photoRequested || booking.getRemoteId() == null) {
            return;
        }
        photoRequested = true;
        // Network work runs on Schedulers.io() and the result is delivered on the main thread;
        // errors are only logged, so the view hears nothing of a failed load.
        wsClient.getBookingPhotos(booking.getRemoteId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPhotosLoaded, e -> ApplicationLog.d(TAG, "Driver photo is not loaded", e));
    }

    private void onPhotosLoaded(BookingPhotosResponse response) {
        // A null response or a missing driver photo sends nothing to the view.
        if (response != null && response.getDriverPhoto() != null) {
            getViewState().onPhotoLoaded(Base64.decode(response.getDriverPhoto(), Base64.DEFAULT));
        }
    }
}
