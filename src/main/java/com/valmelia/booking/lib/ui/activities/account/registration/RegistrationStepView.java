package com.valmelia.booking.lib.ui.activities.account.registration;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;

/**
 * A step of the registration (or password reset) pager.
 */
public interface RegistrationStepView extends BookingView {

    void showInfo(String title, String message, String positiveButton, String negativeButton, String hint);

    void showModalError(BookingException error, String message);
}
