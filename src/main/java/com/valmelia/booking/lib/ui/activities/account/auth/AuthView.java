package com.valmelia.booking.lib.ui.activities.account.auth;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;

/**
 * Each method here has a matching command class and forwarding method in AuthViewState; adding
 * one needs both.
 */
public interface AuthView extends BookingView {

    void showEmailError(boolean error);

    void openBusinessPasswordReset(String login);

    void openPrivatePasswordReset(String login);

    void showModalError(BookingException bookingException);

    void showNumberError(boolean error);
    void showAccountNotActivatedError(BookingException bookingException);

    void loginSuccess();

    void setAccountNumberVisible(boolean visible);

    void showPasswordError(boolean error);
}
