/*
 * Presenter for the profile screen's options menu, profile editing and logout. setDependencies
 * must be called before any other method, since the others use the login manager and the sync
 * services it stores.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;

import com.arellomobile.mvp.MvpPresenter;

public class ProfilePresenter extends MvpPresenter<ProfileBrowserView> {

    private LoginManager loginManager;
    private SyncProcessor syncProcessor;
    private SyncProcessor.SyncNotificator syncNotificator;

    public void setDependencies(
                                LoginManager loginManager,
                                SyncProcessor syncProcessor,
                                SyncProcessor.SyncNotificator syncNotificator) {

        this.loginManager = loginManager;
        this.syncProcessor = syncProcessor;
        this.syncNotificator = syncNotificator;
    }

    /**
     * A business profile must confirm its password before the editor opens; other profiles go
     * straight to the editor.
     */
    public void onEditProfileClicked() {
        if (loginManager.getCurrentUser().getProfile() == Profile.BUSINESS) {
            getViewState().openPasswordConfirmation();
        } else {
            getViewState().openProfileEditor();
        }
    }

    public void logout() {
        getViewState().showProgress();
        // Logout runs on the io scheduler and its result is handled on the main thread; progress
        // is hidden when the subscription ends.
        loginManager.logoutObservable(loginManager.getCurrentUser().getProfile())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnUnsubscribe(this::hideLogoutProgress)
                .subscribe(this::onLogoutFinished);

    }

    private void hideLogoutProgress() {
        getViewState().hideProgress();
    }

    private void onLogoutFinished(Boolean status) {
        // The notification is sent whether or not logout succeeded.
        syncNotificator.sendBroadcastNotification(128);
        // On success the view is told to log out and sync is stopped; on failure the screen is
        // just closed.
        if (status) {
            getViewState().onLogout();
            syncProcessor.postStop();
        } else {
            getViewState().finish();
        }

        AnalyticsEvents.logEvent("logOut", null);
    }

    public void onOptionsMenuClicked() {
        getViewState().openOptionsMenu();
    }

    public void onPasswordConfirmed() {
        getViewState().openProfileEditor();
    }

    public void onProfileUpdated() {
        getViewState().refreshInfo();
    }

}
