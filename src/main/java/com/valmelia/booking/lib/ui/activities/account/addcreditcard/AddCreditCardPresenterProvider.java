package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import com.arellomobile.mvp.presenter.PresenterType;

import e.a.a.d_2;
import e.a.a.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides this screen's single LOCAL presenter. providePresenter creates a new one, and bind
 * writes it straight into the activity field.
 */
public class AddCreditCardPresenterProvider extends h<AddCreditCardActivity> {
    @Override
    public List<com.arellomobile.mvp.presenter.a<AddCreditCardActivity>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.a<AddCreditCardActivity>> presenterFields = new ArrayList<>();
        presenterFields.add(new PresenterField());
        return presenterFields;
    }

    public class PresenterField extends com.arellomobile.mvp.presenter.a<AddCreditCardActivity> {
        public PresenterField() {
            // The string matches the field name "presenter" in AddCreditCardActivity.
            super("presenter", PresenterType.LOCAL, null, AddCreditCardPresenter.class);
        }

        @Override
        public void bind(AddCreditCardActivity delegated, d_2 presenter) {
            delegated.presenter = (AddCreditCardPresenter) presenter;
        }

        @Override
        public d_2<?> providePresenter(AddCreditCardActivity delegated) {
            return new AddCreditCardPresenter();
        }
    }
}
