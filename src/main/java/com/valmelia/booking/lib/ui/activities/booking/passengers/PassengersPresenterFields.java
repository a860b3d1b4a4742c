package com.valmelia.booking.lib.ui.activities.booking.passengers;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import e.a.a.d_2;
import e.a.a.h;

/**
 * This class registers a single presenter field named "presenter" for PassengersFragment.
 */
public class PassengersPresenterFields extends h<PassengersFragment> {

    @Override
    public List<PresenterField<PassengersFragment>> getPresenterFields() {
        ArrayList<PresenterField<PassengersFragment>> presenters = new ArrayList<>();
        presenters.add(new PassengersPresenterField());
        return presenters;
    }

    public class PassengersPresenterField extends PresenterField<PassengersFragment> {
        public PassengersPresenterField() {
            super("presenter", PresenterType.LOCAL, null, PassengersPresenter.class);
        }

        @Override
        public d_2<?> providePresenter(PassengersFragment delegated) {
            // Each call builds a new PassengersPresenter.
            return new PassengersPresenter();
        }

        @Override
        public void bind(PassengersFragment delegated, d_2 presenter) {
            // This writes the package-private PassengersFragment.presenter field, so that field
            // must keep this name and type.
            delegated.presenter = (PassengersPresenter) presenter;
        }
    }
}
