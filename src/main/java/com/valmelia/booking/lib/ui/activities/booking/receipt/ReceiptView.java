package com.valmelia.booking.lib.ui.activities.booking.receipt;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.exception.BookingException;

/**
 * The receipt screen: the address the receipt of a booking is emailed to.
 */
public interface ReceiptView extends MvpView {

    void showEmail(String email);

    void showEmailError();

    void showProgress();

    void hideProgress();

    void showError(BookingException e);

    void onReceiptSent();
}
