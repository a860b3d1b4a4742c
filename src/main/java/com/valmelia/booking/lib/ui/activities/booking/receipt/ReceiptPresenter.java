/*
 * Checks the address the user typed and sends the receipt request for one booking, showing
 * progress while the request runs. init must run first: it stores the client and booking id that
 * onSendClicked uses and puts the starting address into the view. The result arrives in
 * onReceiptSent or onSendFailed, and each hides the progress before reporting.
 */
package com.valmelia.booking.lib.ui.activities.booking.receipt;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.services.BookingBusinessLogic;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the receipt of one booking to the address the user confirms (booking/receipt).
 */
public class ReceiptPresenter extends MvpPresenter<ReceiptView> {

    private WsClient wsClient;
    private long bookingId;

    public void init(WsClient wsClient, String email, long bookingId) {
        this.wsClient = wsClient;
        this.bookingId = bookingId;
        getViewState().showEmail(email);
    }

    /**
     * An empty or malformed address is not sent; the view marks the field instead.
     */
    public void onSendClicked(String email) {
        if (!BookingBusinessLogic.isEmailValid(false, email)) {
            getViewState().showEmailError();
            return;
        }
        getViewState().showProgress();
        // The address is trimmed only for the request; the request runs on the io scheduler and
        // its result is delivered on the main thread, where the view can be updated.
        wsClient.sendReceipt(email.trim(), bookingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReceiptSent, this::onSendFailed);
    }

    private void onReceiptSent(WsResponse response) {
        getViewState().hideProgress();
        getViewState().onReceiptSent();
    }

    private void onSendFailed(Throwable throwable) {
        getViewState().hideProgress();
        // Any other throwable is wrapped, so the view always receives a BookingException.
        getViewState().showError(throwable instanceof BookingException ? (BookingException) throwable : new BookingException(throwable));
    }
}
