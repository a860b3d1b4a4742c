/*
 * MVP view contract for screens that show booking errors and a progress indicator.
 */
package com.valmelia.booking.ids.mvp;

import com.valmelia.booking.lib.exception.BookingException;

import com.arellomobile.mvp.MvpView;

public interface BookingView extends MvpView {
    void showError(BookingException error);
    void showProgress();
    void hideProgress();
}
