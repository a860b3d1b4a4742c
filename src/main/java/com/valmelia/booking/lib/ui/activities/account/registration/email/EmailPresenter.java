/*
 * Email step logic: submitEmail rejects a malformed address locally. Otherwise it shows progress
 * and asks WsClient to validate the trimmed address together with any account number set earlier,
 * then on the main thread hides progress and reports either success or the wrapped error. init
 * must run before a valid address is submitted, because wsClient is set only there.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.email;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Checks the email of a new account, locally and then with the server
 * (user/validateEmailForRegistration); a business email is checked against its account.
 */
public class EmailPresenter extends MvpPresenter<EmailView> {

    private WsClient wsClient;
    /**
     * Null unless setAccountNumber was called, in which case it is passed to validateEmail as
     * null.
     */
    private String accountNumber;

    public void init(WsClient wsClient) {
        this.wsClient = wsClient;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void submitEmail(String email) {
        if (!BookingBusinessLogic.isEmailValid(false, email)) {
            // not an email address: validation error 1013
            ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
            builder.setCode(1013);
            // Blank input such as "  " picks the required-fields message, and any other rejected
            // value picks the invalid-email message, both under the same code.
            builder.setMessage(FormatUtilities.getString(StringUtils.isBlank(email) ? StringIds.error_required_fields : StringIds.error_invalid_email));
            getViewState().showError(builder.build());
            return;
        }
        String value = email.trim();
        getViewState().showProgress();
        wsClient.validateEmail(value, accountNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onEmailChecked(value), this::onCheckFailed);
    }

    private void onEmailChecked(String email) {
        getViewState().hideProgress();
        getViewState().onEmailEntered(email, null);
    }

    private void onCheckFailed(Throwable error) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(error));
    }
}
