/*
 * Keeps four services handed in through init and passes the same four on to a details presenter it
 * creates and owns, which callers reach through getNavigator.
 */
package com.valmelia.booking.lib.ui.activities.booking.details;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

/**
 * Map part of the booking details screen; it holds the settings and formatter the map drawing
 * reads.
 */
public class MapPresenter extends MvpPresenter<MapPresenterView> {

    private BookingPropertiesProvider propertiesProvider;
    private FormatUtilities formatter;
    private LoginManager loginManager;
    private AppConfig appConfig;
    /**
     * Created with this presenter and final, so getNavigator hands back this one instance every
     * time.
     */
    private final BookingDetailsPresenter navigator = new BookingDetailsPresenter();

    public void init(BookingPropertiesProvider propertiesProvider, FormatUtilities formatter, LoginManager loginManager, AppConfig appConfig) {
        this.propertiesProvider = propertiesProvider;
        this.formatter = formatter;
        this.loginManager = loginManager;
        this.appConfig = appConfig;
        // The navigator gets its services only here, so it stays uninitialized until init runs.
        navigator.init(propertiesProvider, formatter, loginManager, appConfig);
    }

    public BookingDetailsPresenter getNavigator() {
        return navigator;
    }
}
