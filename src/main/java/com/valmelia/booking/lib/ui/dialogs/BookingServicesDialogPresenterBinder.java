/*
 * Tells the arellomobile MVP library how to give BookingServicesDialog its presenter:
 * getPresenterFields returns a single field description, whose providePresenter builds a new
 * BookingPresenter and whose bind stores it in the dialog's presenter field.
 */
package com.valmelia.booking.lib.ui.dialogs;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.valmelia.booking.lib.ui.activities.availability.BookingPresenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class BookingServicesDialogPresenterBinder extends PresenterBinder<BookingServicesDialog> {
    @Override
    public List<PresenterField<BookingServicesDialog>> getPresenterFields() {
        List<PresenterField<BookingServicesDialog>> result = new ArrayList<>();
        result.add(new LocalPresenterField());

        return result;
    }

    public class LocalPresenterField extends PresenterField<BookingServicesDialog> {

        public LocalPresenterField() {
            // Describes a field named "presenter" of type BookingPresenter, with the LOCAL
            // presenter type and a null presenter id.
            super("presenter", PresenterType.LOCAL, null, BookingPresenter.class);
        }

        @Override
        public void bind(BookingServicesDialog target, MvpPresenter presenter) {
            // The cast holds for presenters made by providePresenter below.
            target.presenter = (BookingPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BookingServicesDialog delegated) {
            return new BookingPresenter();
        }

    }
}
