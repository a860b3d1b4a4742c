package com.valmelia.booking.lib.ui.activities.account.auth;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;

/**
 * Each method here has a matching command class and forwarding method in AuthViewState; adding
 * one needs both.
 */
public interface AuthView extends BookingView {

    void showEmailError(boolean z);

    void openBusinessPasswordReset(String str);

    void openPrivatePasswordReset(String str);

    void showModalError(BookingException bookingException);

    void showNumberError(boolean z);
    void showAccountNotActivatedError(BookingException bookingException);

    void loginSuccess();

    void setAccountNumberVisible(boolean z);

    void showPasswordError(boolean z);
}
