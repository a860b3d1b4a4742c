package com.valmelia.booking.lib.ui.activities.account.registration;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * These are screen commands for the registration flow. Calls go through RegistrationViewState, so
 * a reattached view can receive them.
 */
public interface RegistrationView extends RegistrationInfoView {

    void nextPage();

    void previousPage();

    void hideError();

    void openPickupScreen();

    void readDefaultEmail();

    void setNextEnabled(boolean enabled);

    void openSuggestCreditCardScreen();

    void readDefaultPhone();

    void openAccountActivationScreen(String email);

    void setLeftButtonVisible(boolean visible);

    void showModalError(BookingException e, String message);

    void hideBackArrow();

    void registerSmsReceiver();

    void setTimerVisibility(boolean isTimerVisible);
}
