package com.valmelia.booking.lib.ui.activities.main;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The drawer footer: switches to the other profile when it is signed in, otherwise offers to add
 * it. A switch re-opens the server session of that profile and tells the app through a
 * switch_account broadcast.
 */
public class DrawerPresenter extends MvpPresenter<MainView> {

    private LoginManager loginManager;
    private SyncProcessor.SyncNotificator notificator;

    public void init(LoginManager loginManager, SyncProcessor.SyncNotificator notificator) {
        this.loginManager = loginManager;
        this.notificator = notificator;
    }

    private Profile currentProfile() {
        return loginManager.getCurrentUser().getProfile();
    }

    private Profile otherProfile() {
        return currentProfile() == Profile.BUSINESS ? Profile.PRIVATE : Profile.BUSINESS;
    }

    /**
     * The footer is enabled when the other profile is signed in and can be switched to.
     */
    public void refresh() {
        Profile other = otherProfile();
        if (currentProfile() != Profile.ANONYMOUS && loginManager.isLoggedInAs(other)) {
            String type = FormatUtilities.getString(other == Profile.BUSINESS ? R.string.profile_business : R.string.profile_private);
            getViewState().showFooter(FormatUtilities.getString(R.string.drawer_switch_account, type), true);
        } else {
            getViewState().showFooter(FormatUtilities.getString(other == Profile.BUSINESS ? R.string.add_business_account_title : R.string.add_private_account_title), false);
        }
    }

    public void onFooterClick() {
        Profile other = otherProfile();
        if (currentProfile() == Profile.ANONYMOUS) {
            getViewState().showSelectAccountType();
        } else if (loginManager.isLoggedInAs(other)) {
            switchTo(other);
        } else {
            getViewState().showAddAccountDialog(other == Profile.BUSINESS);
        }
    }

    /**
     * The account type screen answered business.
     */
    public void onAccountLogged() {
        switchTo(Profile.BUSINESS);
    }

    /**
     * The account type screen was left without choosing business.
     */
    public void onAccountNotLogged() {
        refresh();
    }

    /**
     * A profile that is not signed in opens the sign-in screen for it instead.
     */
    private void switchTo(Profile profile) {
        if (!loginManager.isLoggedInAs(profile)) {
            getViewState().showLoginScreen(profile == Profile.BUSINESS);
            return;
        }
        if (currentProfile() == profile) {
            return;
        }
        getViewState().showProgress();
        Observable.fromCallable(() -> switchProfile(profile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSwitched, this::onSwitchFailed);
    }

    private Profile switchProfile(Profile profile) throws Exception {
        loginManager.switchProfileInRuntime(profile);
        return profile;
    }

    private void onSwitched(Profile profile) {
        getViewState().hideProgress();
        getViewState().accountSwitched();
        notificator.sendBroadcastNotification(LoginManager.SWITCH_ACCOUNT);
    }

    private void onSwitchFailed(Throwable error) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(error));
    }
}
