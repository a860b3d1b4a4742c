/*
 * Runs the sign-in. setBusiness holds the account type, which decides how login builds the session
 * and which reset screen onForgotPassword opens. login validates the session locally and marks
 * each failing field on the view. Only when validation passes does it start doLogin on an IO
 * thread; the outcome returns on the main thread to onLoggedIn or onLoginFailed. init must supply
 * the four collaborators before login is called.
 */
package com.valmelia.booking.lib.ui.activities.account.auth;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs in with a private (email + password) or business (account number + email + password)
 * account: the local checks first (codes 1013 email, 1012 account number, 1016 password), then the
 * server, then a sync of the account's data.
 */
public class AuthPresenter extends MvpPresenter<AuthView> {

    private LoginManager loginManager;
    private SyncProcessor syncProcessor;
    private SyncProcessor.SyncNotificator syncNotificator;
    private AppConfig appConfig;
    /**
     * False until setBusiness is called, so a new presenter signs in as a private account.
     */
    private boolean business;

    public void init(LoginManager loginManager, SyncProcessor syncProcessor, SyncProcessor.SyncNotificator syncNotificator, AppConfig appConfig) {
        this.loginManager = loginManager;
        this.syncProcessor = syncProcessor;
        this.syncNotificator = syncNotificator;
        this.appConfig = appConfig;
    }

    public void setBusiness(boolean business) {
        this.business = business;
        getViewState().setAccountNumberVisible(business);
    }

    public void login(String accountNumber, String email, String password) {
        UserSession session = LoginManager.createUserDetails(business ? Profile.BUSINESS : Profile.PRIVATE,
                business ? StringUtils.trim(accountNumber) : null, StringUtils.trim(email), password, appConfig.getVersionName());
        try {
            loginManager.preloginValidation(session);
        } catch (ValidationException e) {
            // Each flag is set on or off from the codes, so a field fixed since the last attempt
            // loses its error mark.
            getViewState().showEmailError(e.getCodes().contains(1013));
            getViewState().showNumberError(e.getCodes().contains(1012));
            getViewState().showPasswordError(e.getCodes().contains(1016));
            getViewState().showError(e);
            return;
        }
        // Clearing all three marks here covers a previous attempt that failed validation.
        getViewState().showEmailError(false);
        getViewState().showNumberError(false);
        getViewState().showPasswordError(false);
        getViewState().showProgress();
        // fromCallable runs doLogin on the IO scheduler; an exception from any of its three steps
        // arrives in onLoginFailed instead of onLoggedIn.
        Observable.fromCallable(() -> doLogin(session))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoggedIn, this::onLoginFailed);
    }

    /**
     * Runs off the main thread; sync and the broadcast start only after a successful login.
     */
    private Boolean doLogin(UserSession session) throws Exception {
        loginManager.login(session);
        syncProcessor.launchSynchronisation();
        syncNotificator.sendBroadcastNotification();
        return true;
    }

    private void onLoggedIn(Boolean ignored) {
        getViewState().hideProgress();
        getViewState().loginSuccess();
    }

    private void onLoginFailed(Throwable error) {
        getViewState().hideProgress();
        BookingException exception = new BookingException(error);
        // The match ignores case on the wrapped message, so "Account Not Activated" picks the
        // activation error. Any other text, or a null message, falls to the modal error.
        if (StringUtils.containsIgnoreCase(exception.getMessage(), "not activated")) {
            getViewState().showAccountNotActivatedError(exception);
        } else {
            getViewState().showModalError(exception);
        }
    }

    /**
     * A business reset goes by emailed link and needs the account number; a private one goes by SMS.
     */
    public void onForgotPassword(String email) {
        if (business) {
            getViewState().openBusinessPasswordReset(StringUtils.trim(email));
        } else {
            getViewState().openPrivatePasswordReset(StringUtils.trim(email));
        }
    }
}
