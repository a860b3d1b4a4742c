/*
 * Declares the confirmation step's view callbacks: showing messages and errors, receiving a code,
 * reporting a checked code, toggling the hide-password button and unregistering the SMS receiver.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.confirmation;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepView;

public interface ConfirmationView extends RegistrationStepView {

    void showMessage(String message);

    void unregisterSmsReceiver();

    void setConfirmationCode(String code);

    void onCodeChecked(String code);

    void setHidePasswordButtonEnabled(boolean enabled);

    @Override
    void showError(BookingException error);
}
