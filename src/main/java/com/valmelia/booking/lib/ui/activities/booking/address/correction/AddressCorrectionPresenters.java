/*
 * Tells the MVP framework how to supply and attach the presenter for AddressCorrectionActivity.
 * getPresenterFields returns one field description. Its inner class creates a new
 * AddressCorrectionPresenter when asked, and bind stores the instance the framework hands back
 * into the activity's presenter field.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.correction;

import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.PresenterField;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class AddressCorrectionPresenters extends PresenterBinder<AddressCorrectionActivity> {
    public class CorrectionPresenterField extends PresenterField<AddressCorrectionActivity> {
        public CorrectionPresenterField() {
            // Registers under the tag "presenter" with LOCAL type and a null id; the class
            // argument tells the framework which presenter type this field holds.
            super("presenter", PresenterType.LOCAL, null, AddressCorrectionPresenter.class);
        }

        @Override
        public void bind(AddressCorrectionActivity delegateInstance, MvpPresenter presenter) {
            delegateInstance.presenter = (AddressCorrectionPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddressCorrectionActivity delegateInstance) {
            return new AddressCorrectionPresenter();
        }
    }

    @Override
    public List<PresenterField<AddressCorrectionActivity>> getPresenterFields() {
        List<PresenterField<AddressCorrectionActivity>> fields = new ArrayList<>();
        fields.add(new CorrectionPresenterField());
        return fields;
    }
}
