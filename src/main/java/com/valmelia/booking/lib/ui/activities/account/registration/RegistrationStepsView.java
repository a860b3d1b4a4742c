/*
 * Bridges the presenters' command names to the registration screen's own method names. Every
 * override here except showInfo forwards to one of the abstract methods declared above. A
 * presenter calling nextPage or registerSmsReceiver therefore lands in showNextPage or
 * startSmsListening. Inherited commands without a default here still have to be implemented by the
 * screen directly.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.ui.activities.account.registration.confirmation.ConfirmationView;

/**
 * The registration screen's own commands (pager, hints, SMS listening, summary). The registration
 * and confirmation presenters' commands are carried out through them.
 */
public interface RegistrationStepsView extends RegistrationView, ConfirmationView {

    void showNextPage();

    void showPreviousPage();

    void hideKeyboardView();

    void openNavigation();

    void openSuggestCreditCard();

    void openActivationScreen(String email);

    void requestEmailHint();

    void requestPhoneHint();

    void setNextButtonEnabled(boolean enabled);

    void setActionVisible(boolean visible);

    void showDialogException(BookingException exception, String title);

    void hideBackButton();

    void startSmsListening();

    void stopSmsListening();

    void showSummary(String number, String username, String email, String phone, String password);

    void onAccountAction(String next);

    void onMessageAction(String next);

    /**
     * These are interface defaults, so an implementing screen can still override any of them to
     * bypass the forwarding.
     */
    @Override
    default void nextPage() {
        showNextPage();
    }

    @Override
    default void previousPage() {
        showPreviousPage();
    }

    @Override
    default void hideError() {
        hideKeyboardView();
    }

    @Override
    default void openPickupScreen() {
        openNavigation();
    }

    @Override
    default void readDefaultEmail() {
        requestEmailHint();
    }

    @Override
    default void readDefaultPhone() {
        requestPhoneHint();
    }

    @Override
    default void setNextEnabled(boolean enabled) {
        setNextButtonEnabled(enabled);
    }

    @Override
    default void openSuggestCreditCardScreen() {
        openSuggestCreditCard();
    }

    @Override
    default void openAccountActivationScreen(String email) {
        openActivationScreen(email);
    }

    /**
     * The "left" button is the resend-code button.
     */
    @Override
    default void setLeftButtonVisible(boolean visible) {
        setActionVisible(visible);
    }

    @Override
    default void showModalError(BookingException e, String message) {
        // The modal error's message becomes the title argument of showDialogException.
        showDialogException(e, message);
    }

    @Override
    default void hideBackArrow() {
        hideBackButton();
    }

    @Override
    default void registerSmsReceiver() {
        // The presenter's receiver commands switch SMS listening: registerSmsReceiver starts it,
        // and unregisterSmsReceiver below stops it.
        startSmsListening();
    }

    @Override
    default void unregisterSmsReceiver() {
        stopSmsListening();
    }

    /**
     * The presenter passes account number, name, company (the full name), email and phone.
     */
    @Override
    default void updateInfo(String title, String name, String phone, String mail, String accessKey) {
        showSummary(title, phone, mail, accessKey, null);
    }

    /**
     * Does nothing unless the implementing screen overrides it, so info sent through this
     * interface is dropped by default.
     */
    @Override
    default void showInfo(String title, String message, String positiveButton, String negativeButton, String hint) {
    }
}
