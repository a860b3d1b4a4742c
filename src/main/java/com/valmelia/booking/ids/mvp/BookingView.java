package com.valmelia.booking.ids.mvp;

import com.valmelia.booking.lib.exception.BookingException;

import e.a.a.g_2;

/**
 * Implementations display booking errors and show or hide a progress indicator.
 */
public interface BookingView extends g_2 {
    void showError(BookingException error);
    void showProgress();
    void hideProgress();
}
