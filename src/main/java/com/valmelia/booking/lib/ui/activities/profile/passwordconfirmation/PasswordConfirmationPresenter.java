/*
 * Checks the entered current password against LoginManager and logs each attempt as the analytics
 * event "isPasswordInput". It also starts a password reset for the signed-in account. Business
 * profiles trigger wsClient.remind off the main thread and move to reset confirmation when it
 * succeeds. Any other profile type goes straight to the private reset screen. setDependencies must
 * be called before either public method.
 */
package com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.AccountInfo;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.auth.AccountCredentialsFragment;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordConfirmationPresenter extends MvpPresenter<PasswordConfirmationView> {

    private LoginManager loginManager;

    private WsClient wsClient;

    public void setDependencies(LoginManager loginManager, WsClient wsClient) {
        this.loginManager = loginManager;
        this.wsClient = wsClient;
    }

    /**
     * There are three outcomes. A match calls onCorrectPassword and logs success true. A mismatch
     * shows wrong_password, and input rejected by StringUtils.isNotBlank shows empty_password; both log
     * success false.
     */
    public void checkPassword(String currentInput) {
        // Blank input, for example "" or "   ", goes to the empty_password branch without calling
        // LoginManager.
        if (StringUtils.isNotBlank(currentInput)) {
            if (loginManager.isPasswordEquals(currentInput)) {
                // The view callback runs before the event is logged.
                getViewState().onCorrectPassword();
                AnalyticsParams params = new AnalyticsParams();
                params.put("success", "true");
                AnalyticsEvents.logEvent("isPasswordInput", params.build());
            } else {
                getViewState().showWarning(FormatUtilities.getString(StringIds.wrong_password));
                AnalyticsParams params = new AnalyticsParams();
                params.put("success", "false");
                AnalyticsEvents.logEvent("isPasswordInput", params.build());
            }
        } else {
            getViewState().showWarning(FormatUtilities.getString(StringIds.empty_password));
            AnalyticsParams params = new AnalyticsParams();
            params.put("success", "false");
            AnalyticsEvents.logEvent("isPasswordInput", params.build());
        }
    }

    public void openResetPassword() {
        // Logged before the account lookup, so every reset tap is counted whichever branch
        // follows.
        AnalyticsEvents.logEvent("openResetPassword", null);
        AccountInfo accountInfo = loginManager.getCurrentAccountInfo();
        // Only a profile type equal to BUSINESS_PROFILE_TYPE takes the remind request; every other
        // value opens the private reset.
        if (accountInfo.getProfileType() == AccountCredentialsFragment.BUSINESS_PROFILE_TYPE) {
            // Progress is shown before the request, and both onRemindSuccess and onRemindError
            // hide it.
            getViewState().showProgress();
            // A null account number is sent as "". The request runs on the io scheduler, and
            // results are delivered on the main thread so the view state is called there.
            wsClient.remind(accountInfo.getLogin(), StringUtils.defaultString(accountInfo.getAccountNumber()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onRemindSuccess(accountInfo, response), e -> onRemindError(e));
        } else {
            getViewState().openPrivatePasswordReset(accountInfo.getLogin());
        }
    }

    private void onRemindSuccess(AccountInfo account, WsResponse response) {
        getViewState().hideProgress();
        // The response body is not read; login and email come from the account captured when reset
        // was tapped, with a null email passed as "".
        getViewState().openPasswordResetConfirm(account.getLogin(), StringUtils.defaultString(account.getEmail()));
    }

    private void onRemindError(Throwable e) {
        getViewState().hideProgress();
        // CommunicationException goes to showError and the activity's dialog; any other error is
        // resolved to text and shown inline through showWarning.
        if (e instanceof CommunicationException) {
            getViewState().showError(new BookingException(e));
        } else {
            getViewState().showWarning(new ErrorMessageResolver().getErrorMessage(new BookingException(e)));
        }
    }
}
