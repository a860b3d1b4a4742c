package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.ids.mvp.BookingView;

/**
 * The screens that request a password reset and then wait for its code or link.
 */
public interface PasswordResetRequestView extends BookingView {

    /**
     * The server sent the reset code or link; messageId names the message to show.
     */
    void onPasswordResetSent(int messageId, String email);

    void onCodeMessage(String owner, String accountNumber, int messageId);

    /**
     * Done waiting: back to sign-in with the account that was reset.
     */
    void onAuthenticated(boolean business, String email, String password);
}
