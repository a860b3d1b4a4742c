package com.valmelia.booking.lib.ui.activities.account.registration.email;

import com.valmelia.booking.ids.mvp.BookingView;

/**
 * EmailPresenter's view: the email step and the registration screen, which takes the result.
 */
public interface EmailView extends BookingView {

    /**
     * The email passed the server's check.
     */
    default void onEmailEntered(String email, String password) {
    }
}
