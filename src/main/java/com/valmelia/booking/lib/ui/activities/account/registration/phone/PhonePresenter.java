/*
 * Phone step logic with no local check: submitPhone trims the input, shows progress and calls
 * WsClient.validatePhone. Then, on the main thread, it hides progress and reports either the
 * trimmed number through onNameEntered or the failure as a BookingException.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.phone;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.network.WsClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Checks the phone number of a new account with the server (user/validatePhoneForRegistration).
 */
public class PhonePresenter extends MvpPresenter<PhoneView> {

    private WsClient wsClient;

    /**
     * Must run before submitPhone; otherwise wsClient is null when the request is made.
     */
    public void init(WsClient wsClient) {
        this.wsClient = wsClient;
    }

    public void submitPhone(String phone) {
        String value = phone.trim();
        getViewState().showProgress();
        // Even empty input reaches the server, since nothing here rejects it.
        wsClient.validatePhone(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onPhoneChecked(value), this::onCheckFailed);
    }

    private void onPhoneChecked(String phone) {
        getViewState().hideProgress();
        getViewState().onNameEntered(phone);
    }

    private void onCheckFailed(Throwable error) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(error));
    }
}
