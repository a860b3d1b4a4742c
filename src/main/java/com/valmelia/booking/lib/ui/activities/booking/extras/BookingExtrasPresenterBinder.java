package com.valmelia.booking.lib.ui.activities.booking.extras;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import e.a.a.d_2;
import e.a.a.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers one LOCAL presenter and writes it into BookingExtrasFragment.presenter. The
 * "presenter" tag matches that field name.
 */
public class BookingExtrasPresenterBinder extends h<BookingExtrasFragment> {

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
        public void bind(BookingExtrasFragment target, d_2 presenter) {
            target.presenter = (BookingExtrasPresenter) presenter;
        }

        @Override
        public d_2<?> providePresenter(BookingExtrasFragment target) {
            // Every call creates a new presenter and ignores target.
            return new BookingExtrasPresenter();
        }
    }
    
}
