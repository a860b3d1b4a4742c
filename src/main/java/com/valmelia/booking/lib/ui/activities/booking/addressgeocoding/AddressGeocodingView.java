package com.valmelia.booking.lib.ui.activities.booking.addressgeocoding;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.model.Place;

/**
 * An address screen with a map as AddressGeocodingPresenter drives it: the address found for the
 * map centre, a warning, and the chosen place or text handed back.
 */
public interface AddressGeocodingView extends BookingView {
    void setAddressOnly(boolean addressOnly);

    void setAvailable();

    void showAddress(String address);

    void showWarning(String message, boolean dismissable);

    void hideWarning();

    void showLocationHint();

    void moveMapTo(double latitude, double longitude);

    void returnPlace(Place place);

    void returnAddress(String address);
}
