/*
 * Switches the signed-in user between the private and business profiles. initialize must run
 * first: it stores LoginManager and SyncNotificator and posts a message about the other profile.
 * switchToBusiness and switchToPrivate then either close the screen when that profile is already
 * current or perform the switch off the main thread. The result returns on the main thread and
 * ends in openNotificationScreen or showError, with progress hidden in both cases.
 */
package com.valmelia.booking.lib.ui.activities.push;

import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import com.arellomobile.mvp.MvpPresenter;

import rx.Observable;

public class PushSwitchAccountPresenter extends MvpPresenter<PushSwitchAccountView> {
    private LoginManager loginManager;
    private SyncProcessor.SyncNotificator syncNotificator;


    public void initialize(LoginManager loginManager, SyncProcessor.SyncNotificator syncNotificator) {
        this.loginManager = loginManager;
        this.syncNotificator = syncNotificator;
        updateAccountInfo();
    }

    private void switchToProfile(Profile profile) {
        // Reference comparison with the current user's profile; picking the active profile does no
        // work and just closes the screen.
        if (loginManager.getCurrentUser().getProfile() == profile) {

            getViewState().closeScreen();
        } else {

            // Change profile
            switchProfileAsync(profile);
        }
    }

    private void updateAccountInfo() {
        String message;

        // The message describes the profile that is not current: from PRIVATE it shows the
        // business account number and email, from any other profile only the private email.
        if (loginManager.getCurrentUser().getProfile() == Profile.PRIVATE) {
            String accountNumber = loginManager.getProfileAccountNumber(Profile.BUSINESS);
            String email = loginManager.getProfileEmail(Profile.BUSINESS);

            message = FormatUtilities.formatString(StringIds.push_switch_to_business_message, accountNumber, email);
        } else {
            String email = loginManager.getProfileEmail(Profile.PRIVATE);

            message = FormatUtilities.formatString(StringIds.push_switch_to_private_message, email);
        }

        getViewState().showAccountInfo(message);
    }

    private void switchProfileAsync(Profile targetProfile) {
        // Checked again here, so a call with the current profile does nothing, not even showing
        // progress.
        if (loginManager.getCurrentUser().getProfile() != targetProfile) {

            getViewState().showProgress();

            Observable
                    .fromCallable(() -> performProfileSwitch(targetProfile))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onSwitchSucceeded, this::onSwitchFailed);
        }
    }

    private Object performProfileSwitch(Profile targetProfile) throws Exception {
        // The sync broadcast is sent only after the switch returns; if the switch throws,
        // fromCallable routes the exception to onSwitchFailed and no broadcast is sent.
        loginManager.switchProfileInRuntime(targetProfile);
        syncNotificator.sendBroadcastNotification();

        // RxJava 1 lets fromCallable emit null, so this value serves only as a completion signal.
        return null;
    }

    private void onSwitchSucceeded(Object o) {
        getViewState().hideProgress();

        getViewState().openNotificationScreen();
    }

    private void onSwitchFailed(Throwable error) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(error));
    }


    public void switchToBusiness() {
        switchToProfile(Profile.BUSINESS);
    }

    public void switchToPrivate() {
        switchToProfile(Profile.PRIVATE);
    }
}
