/*
 * Moxy presenter binder for AddressMapActivity. It declares two local presenter slots, creates
 * each presenter when needed and assigns it straight into the activity's package-private fields.
 * getPresenterFields builds a new list of fresh binding objects on each call.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.map;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class AddressMapPresenterFields
        extends PresenterBinder<AddressMapActivity> {
    @Override
    public List<PresenterField<AddressMapActivity>> getPresenterFields() {
        List<PresenterField<AddressMapActivity>> list = new ArrayList<>();
        CheckDropPresenterBinding checkDropPresenterBinding = new CheckDropPresenterBinding();
        list.add(checkDropPresenterBinding);
        AddressPresenterBinding addressPresenterBinding = new AddressPresenterBinding();
        list.add(addressPresenterBinding);
        return list;
    }

    public class CheckDropPresenterBinding
            extends PresenterField<AddressMapActivity> {
        public CheckDropPresenterBinding() {
            // PresenterType.LOCAL ties the presenter to this activity's delegate instead of
            // sharing it globally; the tag and class label the stored presenter.
            super("checkDropAvailabilityPresenter", PresenterType.LOCAL, null, CheckDropAvailabilityPresenter.class);

        }

        @Override
        public void bind(AddressMapActivity target, MvpPresenter presenter) {
            target.checkDropPresenter = (CheckDropAvailabilityPresenter) presenter;

        }

        @Override
        public MvpPresenter<?> providePresenter(AddressMapActivity delegate) {
            // Builds a bare presenter with no data. The activity's onCreate supplies its booking,
            // stop and location stream later through init, setAddressPresenter and
            // setLocationObservable.
            CheckDropAvailabilityPresenter presenter = new CheckDropAvailabilityPresenter();

            return presenter;
        }
    }

    public class AddressPresenterBinding
            extends PresenterField<AddressMapActivity> {
        public AddressPresenterBinding() {
            super("addressMapPresenter", PresenterType.LOCAL, null, AddressMapPresenter.class);

        }

        @Override
        public void bind(AddressMapActivity target, MvpPresenter presenter) {
            target.addressPresenter = (AddressMapPresenter) presenter;

        }

        @Override
        public MvpPresenter<?> providePresenter(AddressMapActivity delegate) {
            // A fresh AddressMapPresenter starts with no place, so completeWithAddress before any
            // check passes null.
            AddressMapPresenter presenter = new AddressMapPresenter();

            return presenter;
        }
    }

}
