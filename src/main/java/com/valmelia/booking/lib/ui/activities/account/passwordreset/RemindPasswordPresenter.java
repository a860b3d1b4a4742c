/*
 * Sends a password reminder by SMS for an email address, validating the address first and
 * reporting progress, errors and success to RemindPasswordView. init must supply the WsClient
 * before any send. setEmail stores and shows an address, remindPassword resends to the stored one,
 * and submitEmail replaces it and sends. On success each registered RemindListener receives the
 * email before the view gets onRemindSuccess.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.services.BookingBusinessLogic;

import com.arellomobile.mvp.MvpPresenter;

import java.util.LinkedList;
import java.util.List;

public class RemindPasswordPresenter extends MvpPresenter<RemindPasswordView> {
    private WsClient wsClient;
    /**
     * addListener neither removes nor deduplicates, so a listener added twice is notified twice.
     */
    private List<RemindListener> listeners = new LinkedList();
    private String email;

    public interface RemindListener {
        void onSuccess(String email);
    }

    public RemindPasswordPresenter addListener(RemindListener listener) {
        listeners.add(listener);
        return this;
    }

    public void remindPassword() {
        // Uses the last stored email. If neither setEmail nor submitEmail has run, that value is
        // null and is passed to validation as is.
        sendRemindSms(email);
    }

    public void init(WsClient wsClient) {
        this.wsClient = wsClient;
    }

    public void submitEmail(String email) {
        this.email = email;
        sendRemindSms(email);
    }

    public void setEmail(String email) {
        this.email = email;
        getViewState().showEmail(email);
    }

    private void sendRemindSms(final String email) {
        if (BookingBusinessLogic.isEmailValid(false, email)) {
            getViewState().showProgress();
            this.wsClient.remindPasswordViaSms(email).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> onRemindResponse(email, response),
                            this::onRemindError);
        } else {
            RemindPasswordView viewState = getViewState();
            ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
            // An invalid address never reaches the network; instead the view gets a
            // ValidationException built with code 1037.
            builder.setCode(1037);
            viewState.showError(builder.build());
        }
    }

    private void onRemindResponse(String email, WsResponse response) {
        // On both success and error, progress is hidden and the keyboard shown before the
        // listeners run or the error is reported.
        getViewState().hideProgress();
        getViewState().showKeyboard();
        for (RemindListener listener : listeners) {
            listener.onSuccess(email);
        }
        getViewState().onRemindSuccess();
    }

    private void onRemindError(Throwable error) {
        getViewState().hideProgress();
        getViewState().showKeyboard();
        getViewState().showError(new BookingException(error));
    }
}
