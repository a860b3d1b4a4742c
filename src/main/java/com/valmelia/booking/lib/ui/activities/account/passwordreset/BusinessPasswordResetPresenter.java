/*
 * Sends a new password for a confirmation code, then decides from the reset account and the stored
 * login state whether to log in, open a chooser screen or go home. init must run first: it stores
 * the services, the reset parameters and the business account number read from LoginManager.
 * resetPassword keeps the password in newPassword, so the later chooser callbacks can log in with
 * it. Network and login work runs on the io scheduler, and results are handled on the Android main
 * thread through getViewState().
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;

import com.arellomobile.mvp.MvpPresenter;

public class BusinessPasswordResetPresenter extends MvpPresenter<BusinessResetView> {
    private String accountNumber;
    private AppConfig appConfig;
    /**
     * Read once in init from the stored business profile. needsAccountChoice compares it with
     * accountNumber to tell whether the reset account is the one already stored.
     */
    private String businessAccountNumber;
    private String confirmationCode;
    private String login;
    private LoginManager loginManager;
    /**
     * Set by resetPassword and reused by the chooser callbacks, which log in after the user picks
     * an account.
     */
    private String newPassword;
    /**
     * Filled in by onProfileEmailLoaded from the profile that matches the reset type. It stays
     * null until a reset response arrives.
     */
    private String profileEmail;
    private SyncProcessor syncProcessor;
    private SyncProcessor.SyncNotificator syncNotificator;
    private WsClient wsClient;

    public void init(WsClient wsClient, LoginManager loginManager, SyncProcessor syncProcessor, SyncProcessor.SyncNotificator syncNotificator, String confirmationCode, String accountNumber, String login, AppConfig appConfig) {
        this.wsClient = wsClient;
        this.loginManager = loginManager;
        this.confirmationCode = confirmationCode;
        this.accountNumber = accountNumber;
        this.login = login;
        this.syncProcessor = syncProcessor;
        this.syncNotificator = syncNotificator;
        this.appConfig = appConfig;
        // Read only at init time, so a later change to the stored business profile is not seen by
        // needsAccountChoice or checkAndRoute.
        this.businessAccountNumber = loginManager.getProfileAccountNumber(Profile.BUSINESS);
    }

    public void resetPassword(final String password) {
        this.newPassword = password;
        getViewState().showProgress();
        this.wsClient.resetPassword(this.confirmationCode, password).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> onResetResponse(password, response),
                        this::onResetError);
    }

    /**
     * The response body is not inspected; a successful call goes on to routing with the password
     * that was just sent.
     */
    private void onResetResponse(String password, WsResponse response) {
        getViewState().hideProgress();
        onProfileEmailLoaded(password);
    }

    private void onResetError(Throwable error) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(error));
    }

    private void onProfileEmailLoaded(String password) {
        // A null or empty accountNumber marks the reset as private. For example, "" gives PRIVATE
        // and "123" gives BUSINESS, and that profile type picks both the stored email and the
        // login type.
        final boolean isPrivate = org.apache.commons.lang3.StringUtils.isEmpty(this.accountNumber);
        getViewState().hideKeyboard();
        this.profileEmail = this.loginManager.getProfileEmail(isPrivate ? Profile.PRIVATE : Profile.BUSINESS);
        // With no stored login, logs in with the reset account and the new password, then goes
        // home on success.
        if (this.loginManager.hasNoLogin()) {
            loginWithProfile(isPrivate ? Profile.PRIVATE : Profile.BUSINESS, password);
        } else {
            routeByAccountType(isPrivate, password);
        }
    }

    private void routeByAccountType(boolean isPrivate, String password) {
        if (isPrivate) {
            routeLoggedIn(password);
        } else {
            routeResetChoice(password);
        }
    }

    private void onLoginCompleted(Object o) {
        getViewState().openProfileEditor();
    }

    private void onLoginError(Throwable error) {
        getViewState().showError(new BookingException(error));
    }

    private void routeResetChoice(String password) {
        // A current private user is asked to choose the account type, with flag false. A business
        // user whose stored email matches the reset login is logged in directly and sent to the
        // profile editor. Otherwise the chooser offers both the stored business account and the
        // reset one.
        if (this.loginManager.getCurrentUser().getProfile() == Profile.PRIVATE) {
            getViewState().openChooseAccountType(this.accountNumber, this.login, false);
        } else if (this.profileEmail.equals(this.login)) {
            loginAndSync(LoginManager.createUserDetails(Profile.BUSINESS, this.accountNumber, this.login, password, this.appConfig.getVersionName()))
                    .subscribe(o -> onLoginCompleted(o), e -> onLoginError(e));
        } else {
            getViewState().openChooseAccountWithCode(this.businessAccountNumber, this.profileEmail, this.accountNumber, this.login);
        }
    }

    private void routeLoggedIn(String password) {
        // For a private reset: if logged in as business, the user is asked for the account type
        // with flag true. If the stored private email equals the login, the presenter logs in and
        // goes home. Any other email opens the account chooser.
        if (this.loginManager.isLoggedInAs(Profile.BUSINESS)) {
            getViewState().openChooseAccountType(this.accountNumber, this.login, true);
        } else if (this.profileEmail.equals(this.login)) {
            loginWithProfile(Profile.PRIVATE, password);
        } else {
            getViewState().openChooseAccount(this.profileEmail, this.login);
        }
    }

    /**
     * Result of the type chooser opened with flag false. PRIVATE goes home; any other value logs
     * in as BUSINESS with the stored reset account, login and new password.
     */
    public void onReturnFromLogin(Profile accountType) {
        if (accountType == Profile.PRIVATE) {
            getViewState().openHome();
        } else {
            loginAs(Profile.BUSINESS, this.accountNumber, this.login, this.newPassword);
        }
    }

    public void checkAndRoute() {
        getViewState().hideKeyboard();
        // Goes home when the current user is private or when a different stored account needs
        // choosing. Otherwise it opens the profile if both stored values exist, else the auth
        // screen. Example: stored "123"/"a@x" and reset "123"/"a@x" match, so no choice is needed,
        // and the profile opens.
        if (this.loginManager.getCurrentUser().getProfile() != Profile.PRIVATE && !needsAccountChoice()) {
            if (hasAccountNumbers()) {
                getViewState().openProfile();
            } else {
                getViewState().openAuthScreen(org.apache.commons.lang3.StringUtils.isEmpty(this.accountNumber), this.accountNumber, this.login);
            }
        } else {
            getViewState().openHomeScreen();
        }
    }

    /**
     * business and email must be non-null. needsAccountChoice reaches this only after
     * hasAccountNumbers found the stored values non-blank.
     */
    private boolean sameAccount(String business, String email, String businessOther, String emailOther) {
        return business.equals(businessOther) && email.equals(emailOther);
    }

    private boolean needsAccountChoice() {
        return hasAccountNumbers() && !sameAccount(this.businessAccountNumber, this.profileEmail, this.accountNumber, this.login);
    }

    private boolean hasAccountNumbers() {
        return org.apache.commons.lang3.StringUtils.isNotBlank(this.businessAccountNumber) && org.apache.commons.lang3.StringUtils.isNotBlank(this.profileEmail);
    }

    /**
     * first() takes the callable's single emission. Progress is shown when the login is subscribed
     * and hidden when that subscription ends.
     */
    private rx.Observable<Object> loginAndSync(final UserSession creds) {
        return rx.Observable.fromCallable(() -> doLogin(creds))
                .first()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoginProgress)
                .doOnUnsubscribe(this::hideLoginProgress);
    }

    /**
     * Runs on the io scheduler in a fixed order: login, then synchronisation, then the broadcast.
     * An exception from any step skips the later ones and reaches the subscriber's error callback.
     */
    private Object doLogin(UserSession creds) throws Exception {
        this.loginManager.login(creds);
        this.syncProcessor.launchSynchronisation();
        this.syncNotificator.sendBroadcastNotification();
        return null;
    }

    private void showLoginProgress() {
        getViewState().showProgress();
    }

    private void hideLoginProgress() {
        getViewState().hideProgress();
    }

    /**
     * false keeps the current login and goes home; true logs in as BUSINESS with the reset
     * account.
     */
    public void onChooseAccountResult(boolean changeAuth) {
        if (!changeAuth) {
            getViewState().openHome();
            return;
        }
        loginAs(Profile.BUSINESS, this.accountNumber, this.login, this.newPassword);
    }

    private void performLogin(UserSession creds) {
        loginAndSync(creds).subscribe(o -> onLoginDone(o), e -> onLoginFailure(e));
    }

    private void loginAs(Profile accountType, String company, String email, String password) {
        performLogin(LoginManager.createUserDetails(accountType, company, email, password, this.appConfig.getVersionName()));
    }

    private void onLoginDone(Object o) {
        getViewState().openHome();
    }

    private void onLoginFailure(Throwable error) {
        getViewState().showError(new BookingException(error));
    }

    private void loginWithProfile(Profile accountType, String password) {
        performLogin(LoginManager.createUserDetails(accountType, this.accountNumber, this.login, password, this.appConfig.getVersionName()));
    }

    /**
     * When the chooser reports true, logs in as PRIVATE with no account number; otherwise goes
     * home.
     */
    public void onPrivateAccountResult(boolean privateAccount) {
        if (!privateAccount) {
            getViewState().openHome();
            return;
        }
        loginAs(Profile.PRIVATE, null, this.login, this.newPassword);
    }

    /**
     * BUSINESS keeps the current login and goes home; any other value logs in as PRIVATE with no
     * account number.
     */
    public void onAccountTypeSelected(Profile accountType) {
        if (accountType == Profile.BUSINESS) {
            getViewState().openHome();
        } else {
            loginAs(Profile.PRIVATE, null, this.login, this.newPassword);
        }
    }
}
