package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.Reference;

import java.util.Set;

/**
 * Every method here has a matching override and command in ConfirmStopsViewState. Adding a method
 * here means adding both there.
 */
public interface ConfirmBookingView extends BookingView {
    void showStopsError(Set<BookingStop> stops);

    void showBookingAvailable(boolean available);

    void showNonModalError(BookingException error);

    void showMethodOfPaymentNeedChange();

    void showServiceError();

    void showMethodOfPaymentError();

    void finishScreen();

    void showSelectedReferences(Set<Reference> references);
}
