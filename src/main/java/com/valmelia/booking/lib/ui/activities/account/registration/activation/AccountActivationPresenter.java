/*
 * Chooses what the activation screen shows and passes its actions on to a
 * RegistrationFinishPresenter. setDependencies must be called first, since every method except
 * showEmailPrompt and openPickupScreen reads the registration presenter or login manager it
 * stores. startActivation copies the credentials into the registration presenter and keeps the
 * password. It then picks one of three screen states from the login manager's auth and profile
 * checks. Screen updates go through getViewState(), so they are recorded as commands rather than
 * applied directly to the activity.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.activation;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationFinishPresenter;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import org.apache.commons.lang3.StringUtils;

public class AccountActivationPresenter extends MvpPresenter<AccountActivationView> {

    private RegistrationFinishPresenter registrationPresenter;
    private LoginManager loginManager;

    /**
     * The password from the latest startActivation; null until then. logoutBusinessProfile
     * branches on whether it is empty.
     */
    private String password;

    public void openPickupScreen() {
        getViewState().openPickupScreen();
    }

    public void hideLoadingIndicator() {
        registrationPresenter.finishRegistration(false);
    }

    public void showLoadingIndicator() {
        registrationPresenter.finishRegistration(true);
    }

    public void setDependencies(RegistrationFinishPresenter registrationPresenter, LoginManager loginManager) {
        this.registrationPresenter = registrationPresenter;
        this.loginManager = loginManager;
    }

    public void logoutBusinessProfile() {
        loginManager.logout(Profile.BUSINESS);
        // When StringUtils.isNotEmpty(password) holds, registration is finished with false. Otherwise the
        // login screen opens with the stored email and password, each passed through
        // StringUtils.defaultString.
        if (StringUtils.isNotEmpty(password))
            registrationPresenter.finishRegistration(false);
        else
            getViewState().showLoginScreen(StringUtils.defaultString(registrationPresenter.getEmail()), StringUtils.defaultString(registrationPresenter.getPassword()));
    }

    public void startActivation(String accountNumber, String email, String password) {
        // The profile is set to BUSINESS every time, and the other three values are passed on as
        // given, nulls included.
        registrationPresenter.setProfile(Profile.BUSINESS);
        registrationPresenter.setAccountNumber(accountNumber);
        registrationPresenter.setEmail(email);
        registrationPresenter.setPassword(password);
        this.password = password;

        // The checks run in order. Without correct auth info the new-account state is shown; when
        // logged in as BUSINESS, the logged-in state; when logged in as PRIVATE, the account-type
        // choice. If none matches, the screen keeps what it showed before, such as the email
        // prompt.
        if (!loginManager.hasCorrectAuthInfo())
            showNewAccountState(accountNumber, email);
        else if (loginManager.isLoggedInAs(Profile.BUSINESS))
            showLoggedInState(accountNumber);
        else if (loginManager.isLoggedInAs(Profile.PRIVATE))
            showAccountTypeChoice(accountNumber, email);
    }

    /**
     * Unlike showNewAccountState, this leaves the resend button's visibility and the up arrow
     * untouched.
     */
    public void showEmailPrompt(String email) {
        getViewState().showMessage(FormatUtilities.format(StringIds.EMAIL_PROMPT_MESSAGE, email));
        getViewState().showSubMessage(null);
        getViewState().setLinkOptionsVisible(true);
        getViewState().setReLoginOptionsVisible(false);
        getViewState().setAccountTypesButtonVisible(false);
    }

    private void showNewAccountState(String accountNumber, String email) {
        getViewState().showMessage(FormatUtilities.format(StringIds.ACCOUNT_ACTIVATION_MESSAGE, accountNumber, email));
        getViewState().showSubMessage(null);
        getViewState().setLinkOptionsVisible(true);
        // The resend button is hidden here, and no method of this presenter ever sets it visible
        // again.
        getViewState().setResendLinkButtonVisible(false);
        getViewState().setReLoginOptionsVisible(false);
        getViewState().setAccountTypesButtonVisible(false);
    }

    /**
     * Reached only when logged in as BUSINESS, so a current user and account info are expected.
     * The main message names the user and account, the sub-message names the account number to
     * relogin for, and the up arrow is hidden.
     */
    private void showLoggedInState(String accountNumber) {
        UserSession currentUser = loginManager.getCurrentUser();
        getViewState().showMessage(FormatUtilities.format(StringIds.LOGGED_IN_ACCOUNT_MESSAGE, currentUser.getUserName(), loginManager.getCurrentAccountInfo().getAccountName()));
        getViewState().showSubMessage(FormatUtilities.format(StringIds.RELOGIN_ACCOUNT_MESSAGE, accountNumber));
        getViewState().setLinkOptionsVisible(false);
        getViewState().setReLoginOptionsVisible(true);
        getViewState().setAccountTypesButtonVisible(false);
        getViewState().setBackButtonVisible(false);
    }

    /**
     * Reuses the new-account message but swaps the link options for the account-type buttons and
     * hides the up arrow.
     */
    private void showAccountTypeChoice(String accountNumber, String email) {
        getViewState().showMessage(FormatUtilities.format(StringIds.ACCOUNT_ACTIVATION_MESSAGE, accountNumber, email));
        getViewState().showSubMessage(FormatUtilities.getString(StringIds.ACCOUNT_TYPE_CHOICE_MESSAGE));
        getViewState().setLinkOptionsVisible(false);
        getViewState().setReLoginOptionsVisible(false);
        getViewState().setAccountTypesButtonVisible(true);
        getViewState().setBackButtonVisible(false);
    }

}
