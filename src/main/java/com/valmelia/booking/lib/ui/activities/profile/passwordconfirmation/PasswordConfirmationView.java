/*
 * Declares the password-confirmation screen's own commands; progress and error calls come from
 * BookingView, so any implementing view state must also handle those.
 */
package com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation;

import com.valmelia.booking.ids.mvp.BookingView;

public interface PasswordConfirmationView extends BookingView {

    void openPrivatePasswordReset(String message);

    void openPasswordResetConfirm(String token, String email);

    void showWarning(String message);

    void onCorrectPassword();
}
