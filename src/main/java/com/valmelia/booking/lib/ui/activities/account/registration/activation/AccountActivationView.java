/*
 * Screen commands the activation presenter sends through its view state: the two message texts,
 * the visibility of the option groups and the up arrow, and leaving for the login or pickup
 * screen.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.activation;

import com.arellomobile.mvp.MvpView;

public interface AccountActivationView extends MvpView {

    void showMessage(String string);

    void setResendLinkButtonVisible(boolean visible);

    void setReLoginOptionsVisible(boolean visible);

    void setAccountTypesButtonVisible(boolean visible);

    void showLoginScreen(String username, String password);

    void showSubMessage(String message);

    void openPickupScreen();

    void setBackButtonVisible(boolean visible);

    void setLinkOptionsVisible(boolean visible);
}
