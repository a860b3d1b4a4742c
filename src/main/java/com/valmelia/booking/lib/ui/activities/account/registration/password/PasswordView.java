package com.valmelia.booking.lib.ui.activities.account.registration.password;

import com.valmelia.booking.ids.mvp.BookingView;

/**
 * PasswordPresenter's view: the password step and the registration screen, which takes the result.
 */
public interface PasswordView extends BookingView {

    /**
     * The password of the new account was entered.
     */
    default void onCodeEntered(String password) {
    }
}
