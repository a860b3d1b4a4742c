package com.valmelia.booking.lib.ui.activities.booking.rating;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.details.MapPresenterView;

/**
 * Rating part of the booking details screen; it holds the store, settings and client the rating
 * summary reads.
 */
public class RatingPresenter extends MvpPresenter<MapPresenterView> {

    private BookingDatabaseHelper database;
    private BookingPropertiesProvider propertiesProvider;
    private WsClient wsClient;

    public void init(BookingDatabaseHelper database, BookingPropertiesProvider propertiesProvider, WsClient wsClient) {
        this.database = database;
        this.propertiesProvider = propertiesProvider;
        this.wsClient = wsClient;
    }
}
