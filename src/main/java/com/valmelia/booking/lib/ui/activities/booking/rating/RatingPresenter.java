package com.valmelia.booking.lib.ui.activities.booking.rating;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.availability.BookingCreatedCallback;
import com.valmelia.booking.lib.ui.activities.booking.details.MapPresenterView;

/**
 * Rating part of the booking details screen; it holds the store, settings and client the rating
 * summary reads.
 */
public class RatingPresenter extends MvpPresenter<MapPresenterView> implements BookingCreatedCallback {

    private BookingDatabaseHelper database;
    private BookingPropertiesProvider propertiesProvider;
    private WsClient wsClient;

    public void init(BookingDatabaseHelper database, BookingPropertiesProvider propertiesProvider, WsClient wsClient) {
        this.database = database;
        this.propertiesProvider = propertiesProvider;
        this.wsClient = wsClient;
    }

    /**
     * The loaded booking: its driver photo, when the booking carries one, is shown.
     */
    @Override
    public void onBookingAccepted(Booking booking) {
        if (booking.getDriver() != null && booking.getDriver().getPhoto() != null) {
            getViewState().showDriverPhoto(booking.getDriver().getPhoto());
        }
    }
}
