package com.valmelia.booking.lib.ui.activities.account.registration.steps;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;

/**
 * ContactLookupPresenter's view: the account-number step (EmailStepFragment) and its host, the
 * registration or the password reset screen. Each takes the callbacks of its own flow.
 */
public interface ResetStepListener extends BookingView {

    /**
     * Registration: the business account number passed the server's check.
     */
    default void onAccountNumberEntered(String accountNumber) {
    }

    /**
     * Password reset: the account number passed the server's check; accountName is the account's
     * name as the server knows it.
     */
    default void onEmailSubmitted(String accountName, String accountNumber) {
    }

    default void onAuthError(BookingException error, String tag) {
    }

    default void onDetailsSaved(String id, String tag, String confirmationCode, String accountNumber, String login) {
    }
}
