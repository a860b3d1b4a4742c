/*
 * Tells the MVP library which presenter fields a BookingDetailsFragment holds and how to fill
 * them. getPresenterFields returns three descriptors. Each one passes a tag, LOCAL scope and a
 * presenter class to its super constructor. Its providePresenter builds a new instance, and its
 * bind casts that instance and writes it into the matching fragment field. The class given to
 * super, the object providePresenter returns and the cast in bind must all agree.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.booking.details.MapPresenter;
import com.valmelia.booking.lib.ui.activities.booking.rating.RatingPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class BookingDetailsPresenterBinder extends PresenterBinder<BookingDetailsFragment> {

    @Override
    public List<PresenterField<BookingDetailsFragment>> getPresenterFields() {
        // A new list and new descriptor objects are built on every call, and the three fields are
        // listed in a fixed order.
        List<PresenterField<BookingDetailsFragment>> res = new ArrayList<>();

        res.add(new BookingDetailsPresenterField());
        res.add(new CreatedBookingPresenterField());
        res.add(new DriverPhotoPresenterField());

        return res;
    }

    public class BookingDetailsPresenterField extends PresenterField<BookingDetailsFragment> {

        public BookingDetailsPresenterField() {
            // The null third argument leaves the presenter id unset. LOCAL keeps this presenter
            // scoped to this fragment.
            super("bookingPresenter", PresenterType.LOCAL, null, BookingDetailsPresenter.class);
        }

        @Override
        public void bind(BookingDetailsFragment target, MvpPresenter presenter) {
            // The cast to BookingDetailsPresenter relies on providePresenter below returning that
            // class; any other type would throw ClassCastException here.
            target.bookingPresenter = (BookingDetailsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BookingDetailsFragment target) {
            return new BookingDetailsPresenter();
        }
    }


    /**
     * This descriptor fills the fragment's mapPresenter field under the tag "mapPresenter" with a
     * MapPresenter.
     */
    public class CreatedBookingPresenterField extends PresenterField<BookingDetailsFragment> {

        public CreatedBookingPresenterField() {
            super("mapPresenter", PresenterType.LOCAL, null, MapPresenter.class);
        }

        @Override
        public void bind(BookingDetailsFragment target, MvpPresenter presenter) {
            target.mapPresenter = (MapPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BookingDetailsFragment target) {
            return new MapPresenter();
        }
    }

    /**
     * This descriptor fills the fragment's ratingPresenter field under the tag "ratingPresenter"
     * with a RatingPresenter.
     */
    public class DriverPhotoPresenterField extends PresenterField<BookingDetailsFragment> {

        public DriverPhotoPresenterField() {
            super("ratingPresenter", PresenterType.LOCAL, null, RatingPresenter.class);
        }

        @Override
        public void bind(BookingDetailsFragment target, MvpPresenter presenter) {
            target.ratingPresenter = (RatingPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BookingDetailsFragment target) {
            return new RatingPresenter();
        }
    }
}
