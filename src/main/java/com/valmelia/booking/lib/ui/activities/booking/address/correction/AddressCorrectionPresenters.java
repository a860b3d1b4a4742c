package com.valmelia.booking.lib.ui.activities.booking.address.correction;

import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.a;

import e.a.a.d_2;
import e.a.a.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the presenter fields of AddressCorrectionActivity. bind writes the activity's presenter
 * field directly, so that field must stay reachable from this package.
 */
public class AddressCorrectionPresenters extends h<AddressCorrectionActivity> {
    public class CorrectionPresenterField extends a<AddressCorrectionActivity> {
        public CorrectionPresenterField() {
            // Keep the name "presenter" matching the field that bind assigns.
            super("presenter", PresenterType.LOCAL, null, AddressCorrectionPresenter.class);
        }

        @Override
        public void bind(AddressCorrectionActivity delegateInstance, d_2 presenter) {
            delegateInstance.presenter = (AddressCorrectionPresenter) presenter;
        }

        @Override
        public d_2<?> providePresenter(AddressCorrectionActivity delegateInstance) {
            // A fresh presenter is built each time one is requested.
            return new AddressCorrectionPresenter();
        }
    }

    @Override
    public List<a<AddressCorrectionActivity>> getPresenterFields() {
        List<a<AddressCorrectionActivity>> fields = new ArrayList<>();
        fields.add(new CorrectionPresenterField());
        return fields;
    }
}
