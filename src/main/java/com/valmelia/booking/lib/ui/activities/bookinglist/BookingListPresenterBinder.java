package com.valmelia.booking.lib.ui.activities.bookinglist;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import e.a.a.d_2;
import e.a.a.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives each BookingListActivity one LOCAL BookingListPresenter, stored under the tag
 * "bookingListPresenter".
 */
public class BookingListPresenterBinder extends h<BookingListActivity> {

    @Override
    public List<PresenterField<BookingListActivity>> getPresenterFields() {
        List<PresenterField<BookingListActivity>> delegates = new ArrayList<>();
        delegates.add(new BookingListPresenterField());
        return delegates;
    }

    public class BookingListPresenterField extends PresenterField<BookingListActivity> {

        public BookingListPresenterField() {
            super("bookingListPresenter", PresenterType.LOCAL, null, BookingListPresenter.class);
        }

        @Override
        public void bind(BookingListActivity target, d_2 presenter) {
            // A direct field write, so it is the only place that sets the activity's presenter.
            target.presenter = (BookingListPresenter) presenter;
        }

        @Override
        public d_2<?> providePresenter(BookingListActivity delegateProvider) {
            // A new presenter instance is created on every request.
            return new BookingListPresenter();
        }

    }
}
