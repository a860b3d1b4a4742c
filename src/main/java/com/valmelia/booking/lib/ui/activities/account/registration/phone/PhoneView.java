package com.valmelia.booking.lib.ui.activities.account.registration.phone;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.model.Country;

/**
 * PhonePresenter's view: the phone step and the registration screen, which takes the result.
 */
public interface PhoneView extends BookingView {

    /**
     * The phone number passed the server's check.
     */
    default void onNameEntered(String phone) {
    }

    default void onUserLoaded(Country country) {
    }

    default void onUserUpdated(Country country) {
    }
}
