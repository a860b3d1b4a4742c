/*
 * Connects BookingListPresenter to BookingListActivity for the Moxy framework. It declares a
 * single LOCAL presenter field tagged "bookingListPresenter" and creates a new presenter when one
 * is needed. It writes that instance into the activity's package-private presenter field.
 */
package com.valmelia.booking.lib.ui.activities.bookinglist;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class BookingListPresenterBinder extends PresenterBinder<BookingListActivity> {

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
        public void bind(BookingListActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter only ever builds a BookingListPresenter.
            target.presenter = (BookingListPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BookingListActivity delegateProvider) {
            return new BookingListPresenter();
        }

    }
}
