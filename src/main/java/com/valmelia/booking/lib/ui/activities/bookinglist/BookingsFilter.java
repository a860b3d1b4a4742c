/*
 * Adapts the presenter's filterBookings to an RxJava Func1 so loadBookingsObservable can use it in
 * map. It filters the given list in place and passes the same list on.
 */
package com.valmelia.booking.lib.ui.activities.bookinglist;

import java.util.List;

import rx.functions.Func1;

public final class BookingsFilter implements Func1 {
    public final BookingListPresenter presenter;

    public BookingsFilter(BookingListPresenter bookingListPresenter) {
        this.presenter = bookingListPresenter;
    }

    @Override
    public final Object call(Object obj) {
        // Raw cast: any input that is not a List throws ClassCastException and fails the
        // observable.
        List list = (List) obj;
        this.presenter.filterBookings(list);
        return list;
    }
}
