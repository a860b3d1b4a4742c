/*
 * Tells the MVP library that BookingExtrasFragment has one presenter field. The single descriptor
 * uses the tag "presenter" with LOCAL scope. Its providePresenter builds a new
 * BookingExtrasPresenter, and its bind writes that presenter into the fragment's package-private
 * field.
 */
package com.valmelia.booking.lib.ui.activities.booking.extras;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class BookingExtrasPresenterBinder extends PresenterBinder<BookingExtrasFragment> {

    @Override
    public List<PresenterField<BookingExtrasFragment>> getPresenterFields() {
        List<PresenterField<BookingExtrasFragment>> res = new ArrayList<>();

        res.add(new BookingExtrasPresenterField());

        return res;
    }

    public class BookingExtrasPresenterField extends PresenterField<BookingExtrasFragment> {

        public BookingExtrasPresenterField() {
            super("presenter", PresenterType.LOCAL, null, BookingExtrasPresenter.class);
        }

        @Override
        public void bind(BookingExtrasFragment target, MvpPresenter presenter) {
            // This cast relies on providePresenter returning a BookingExtrasPresenter; any other
            // type would throw ClassCastException here.
            target.presenter = (BookingExtrasPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BookingExtrasFragment target) {
            return new BookingExtrasPresenter();
        }
    }
    
}
