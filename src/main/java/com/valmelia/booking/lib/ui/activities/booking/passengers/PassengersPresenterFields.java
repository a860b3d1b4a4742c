/*
 * Tells Moxy how to fill PassengersFragment's presenter field. getPresenterFields returns one
 * field description, which creates a new PassengersPresenter on request and writes it into the
 * fragment's package-private field.
 */
package com.valmelia.booking.lib.ui.activities.booking.passengers;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

public class PassengersPresenterFields extends PresenterBinder<PassengersFragment> {

    @Override
    public List<PresenterField<PassengersFragment>> getPresenterFields() {
        ArrayList<PresenterField<PassengersFragment>> presenters = new ArrayList<>();
        presenters.add(new PassengersPresenterField());
        return presenters;
    }

    public class PassengersPresenterField extends PresenterField<PassengersFragment> {
        public PassengersPresenterField() {
            // Names the field "presenter" and makes it a LOCAL presenter with a null tag, of type
            // PassengersPresenter.
            super("presenter", PresenterType.LOCAL, null, PassengersPresenter.class);
        }

        @Override
        public MvpPresenter<?> providePresenter(PassengersFragment delegated) {
            // The presenter holds no state, so a fresh instance is enough.
            return new PassengersPresenter();
        }

        @Override
        public void bind(PassengersFragment delegated, MvpPresenter presenter) {
            // The assignment works because the field is package-private and this class is in the
            // same package.
            delegated.presenter = (PassengersPresenter) presenter;
        }
    }
}
