package com.valmelia.booking.lib.ui.activities.account.registration;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the data of a registration (shared under one tag by the registration and the account
 * activation screens) and finishes it: signs the new account in, asks for the activation link
 * again, or signs a business account in again in place of the current one.
 */
public class RegistrationFinishPresenter extends MvpPresenter<RegistrationView> {

    private WsClient wsClient;
    private LoginManager loginManager;
    private SyncProcessor syncProcessor;
    private SyncProcessor.SyncNotificator syncNotificator;
    private AppConfig appConfig;

    private Profile profile;
    private String accountNumber;
    private String name;
    private String email;
    private String phone;
    private String password;

    public void init(WsClient wsClient, LoginManager loginManager, SyncProcessor syncProcessor,
                     SyncProcessor.SyncNotificator syncNotificator, AppConfig appConfig) {
        this.wsClient = wsClient;
        this.loginManager = loginManager;
        this.syncProcessor = syncProcessor;
        this.syncNotificator = syncNotificator;
        this.appConfig = appConfig;
    }

    public void saveData(String accountNumber, String name, String email, String phone, String password, Profile profile) {
        this.accountNumber = accountNumber;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.password = password;
        this.profile = profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Signs the registered account in. With makeActive false a private profile that was active
     * before stays the active one.
     */
    public void finishRegistration(boolean makeActive) {
        boolean wasPrivate = loginManager.isLoggedInAs(Profile.PRIVATE);
        UserSession session = UserSession.create(profile, accountNumber, email, StringUtils.defaultString(phone),
                StringUtils.defaultString(name), password, appConfig.getVersionName());
        getViewState().showProgress();
        Observable.fromCallable(() -> login(session, !makeActive && wasPrivate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> onLoggedIn(), this::onFailed);
    }

    /**
     * The business account signed in now is signed out, and the registered one signed in.
     */
    public void relogin() {
        loginManager.logout(Profile.BUSINESS);
        finishRegistration(true);
    }

    /**
     * The registration is sent again, so the server sends a new activation link.
     */
    public void resendLink() {
        String fullName = StringUtils.defaultIfBlank(name, loginManager.getBusinessRegistrationDataName());
        String phoneNumber = StringUtils.defaultIfBlank(phone, loginManager.getBusinessRegistrationDataPhone());
        UserSession session = UserSession.create(Profile.BUSINESS, accountNumber, email, StringUtils.defaultString(phoneNumber),
                StringUtils.defaultString(fullName), password, appConfig.getVersionName());
        getViewState().showProgress();
        wsClient.register(session, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> getViewState().hideProgress(), this::onFailed);
    }

    private Void login(UserSession session, boolean keepPrivate) throws Exception {
        loginManager.preloginValidation(session);
        loginManager.login(session);
        if (keepPrivate) {
            loginManager.switchProfileInRuntime(Profile.PRIVATE);
        }
        syncProcessor.launchSynchronisation();
        syncNotificator.sendBroadcastNotification();
        return null;
    }

    private void onLoggedIn() {
        getViewState().hideProgress();
        getViewState().openPickupScreen();
    }

    private void onFailed(Throwable error) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(error));
    }
}
