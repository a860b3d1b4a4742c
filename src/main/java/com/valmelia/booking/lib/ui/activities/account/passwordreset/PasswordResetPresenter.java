package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.ui.activities.account.auth.AccountCredentialsFragment;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the account whose password is being reset (shared by the request and the "check your
 * email" screens under one tag), asks the server to send the reset link again and leads back to
 * sign-in.
 */
public class PasswordResetPresenter extends MvpPresenter<PasswordResetRequestView> {

    private WsClient wsClient;
    private String email;
    private String accountNumber;
    private String code;
    private int profileType = AccountCredentialsFragment.PRIVATE_PROFILE_TYPE;

    public void init(WsClient wsClient) {
        this.wsClient = wsClient;
    }

    public void setAccount(String email, String accountNumber, int profileType) {
        this.email = email;
        this.accountNumber = accountNumber;
        this.profileType = profileType;
    }

    public void setResetData(String email, String accountNumber, int profileType) {
        setAccount(email, accountNumber, profileType);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Asks the server to send the reset link (or, for a private account, the code) for the email
     * and account number.
     */
    public void requestReset(String email, String accountNumber, int profileType) {
        if (!BookingBusinessLogic.isEmailValid(false, email)) {
            // not an email address: validation error 1013
            ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
            builder.setCode(1013);
            getViewState().showError(builder.build());
            return;
        }
        // An account number checked on the account-number step (kept as the code) comes first.
        setAccount(email.trim(), StringUtils.defaultIfEmpty(code, StringUtils.defaultIfEmpty(accountNumber, this.accountNumber)), profileType);
        resendCode();
    }

    public void start() {
        getViewState().onCodeMessage(email, accountNumber, StringIds.code_sent_message);
    }

    public void resendCode() {
        getViewState().showProgress();
        wsClient.remind(email, StringUtils.defaultString(accountNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onResent(), this::onResendFailed);
    }

    private void onResent() {
        getViewState().hideProgress();
        getViewState().onPasswordResetSent(StringIds.code_sent_message, email);
    }

    private void onResendFailed(Throwable error) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(error));
    }

    public void confirm() {
        getViewState().onAuthenticated(profileType == AccountCredentialsFragment.BUSINESS_PROFILE_TYPE, email, null);
    }

    public void cancel() {
        code = null;
    }
}
