/*
 * Tells Moxy how to fill NotesFragment's presenter field. getPresenterFields returns one field
 * description, which creates a new NotesPresenter on request and writes it into the fragment's
 * package-private field.
 */
package com.valmelia.booking.lib.ui.activities.booking.notes;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

public class NotesPresenterFields extends PresenterBinder<NotesFragment> {

    @Override
    public List<PresenterField<NotesFragment>> getPresenterFields() {
        ArrayList<PresenterField<NotesFragment>> presenters = new ArrayList<>();
        presenters.add(new NotesPresenterField());
        return presenters;
    }

    public class NotesPresenterField extends PresenterField<NotesFragment> {
        public NotesPresenterField() {
            // Names the field "presenter" and makes it a LOCAL presenter with a null tag, of type
            // NotesPresenter.
            super("presenter", PresenterType.LOCAL, null, NotesPresenter.class);
        }

        @Override
        public MvpPresenter<?> providePresenter(NotesFragment delegated) {
            // A fresh presenter with no state; the fragment supplies the initial notes in
            // onCreate.
            return new NotesPresenter();
        }

        @Override
        public void bind(NotesFragment delegated, MvpPresenter presenter) {
            // The field is package-private, so the assignment works from this class in the same
            // package.
            delegated.presenter = (NotesPresenter) presenter;
        }
    }
}
