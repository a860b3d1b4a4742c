package com.valmelia.booking.lib.ui.activities.account.registration.steps;

/**
 * Receives the server's messages during a registration (the text of the SMS it sent).
 */
public interface RegistrationListener {

    void showMessage(String message);
}
