/*
 * Account number step logic for two flows, chosen by the forRemindPassword flag.
 * submitAccountNumber rejects blank input with code 1012; otherwise it sends the trimmed number to
 * WsClient.validateCustomerAccount and, on the main thread, hides progress and either reports the
 * returned account name or forwards the number to the email step. init must run first, and
 * setEmailPresenter must run before the lookup succeeds if the email check is to carry the account
 * number.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.steps;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.activities.account.registration.email.EmailPresenter;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Checks a business account number with the server (user/validateAccountForRegistration), for a
 * registration or for a password reset.
 */
public class ContactLookupPresenter extends MvpPresenter<ResetStepListener> {

    private WsClient wsClient;
    /**
     * Sent with the lookup, and also decides which view callback receives the result.
     */
    private boolean forRemindPassword;
    private EmailPresenter emailPresenter;

    public void init(WsClient wsClient, boolean forRemindPassword) {
        this.wsClient = wsClient;
        this.forRemindPassword = forRemindPassword;
    }

    /**
     * The email step of a registration checks the email against the account found here.
     */
    public void setEmailPresenter(EmailPresenter emailPresenter) {
        this.emailPresenter = emailPresenter;
    }

    public void submitAccountNumber(String accountNumber) {
        if (StringUtils.isBlank(accountNumber)) {
            // the account number is missing: validation error 1012
            ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
            // Unlike the email check's code 1013, this error gets no message.
            builder.setCode(1012);
            getViewState().showError(builder.build());
            return;
        }
        String number = accountNumber.trim();
        getViewState().showProgress();
        wsClient.validateCustomerAccount(number, forRemindPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountName -> onAccountFound(number, accountName), this::onLookupFailed);
    }

    private void onAccountFound(String accountNumber, String accountName) {
        getViewState().hideProgress();
        if (forRemindPassword) {
            // Password reset path: the server's account name comes first, then the trimmed number.
            getViewState().onEmailSubmitted(accountName, accountNumber);
        } else {
            if (emailPresenter != null) {
                // Without this call EmailPresenter keeps whatever account number it had, null by
                // default, and sends that with its email check.
                emailPresenter.setAccountNumber(accountNumber);
            }
            getViewState().onAccountNumberEntered(accountNumber);
        }
    }

    private void onLookupFailed(Throwable error) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(error));
    }
}
