/*
 * Callbacks the presenter drives through its view state. Besides the inherited methods, it adds
 * opening details, showing the split booking lists and reporting a plain Throwable.
 */
package com.valmelia.booking.lib.ui.activities.bookinglist;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.model.Booking;

import java.util.List;

public interface BookingListView extends BookingView {
    void openBookingDetails(Long bookingId);

    void showBookings(List<Booking> validBookings, List<Booking> historyBookings, boolean showCancelled);

    void showError(Throwable error);
}
