/*
 * Tells the MVP library how to supply this screen's presenter. Its one field, tagged
 * "addressPresenter" as a local presenter, creates a new AddressPresenter when needed and binds it
 * by writing to the activity's package-private presenter field.
 */
package com.valmelia.booking.lib.ui.activities.booking.address;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenterBinder extends PresenterBinder<AddressActivity> {


    public class AddressPresenterField extends PresenterField<AddressActivity> {

        public AddressPresenterField() {
            super("addressPresenter", PresenterType.LOCAL, null, AddressPresenter.class);
        }

        @Override
        public void bind(AddressActivity delegated, MvpPresenter presenter) {
            // Binding is a plain field assignment; the activity uses the presenter from onCreate
            // onward.
            delegated.presenter = (AddressPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddressActivity delegated) {
            return new AddressPresenter();
        }

    }

    @Override
    public List<PresenterField<AddressActivity>> getPresenterFields() {
        // Returns a new list with exactly one field, the address presenter.
        List<PresenterField<AddressActivity>> presenters = new ArrayList<PresenterField<AddressActivity>>();

        AddressPresenterField field = new AddressPresenterField();
        presenters.add(field);

        return presenters;
    }


}
