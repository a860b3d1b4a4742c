/*
 * Gives AddCreditCardActivity its presenter for the Moxy MVP library: getPresenterFields lists one
 * field, which creates a new AddCreditCardPresenter and assigns it to the activity's
 * package-private presenter field.
 */
package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class AddCreditCardPresenterProvider extends PresenterBinder<AddCreditCardActivity> {
    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<AddCreditCardActivity>> getPresenterFields() {
        List<com.arellomobile.mvp.presenter.PresenterField<AddCreditCardActivity>> presenterFields = new ArrayList<>();
        presenterFields.add(new PresenterField());
        return presenterFields;
    }

    public class PresenterField extends com.arellomobile.mvp.presenter.PresenterField<AddCreditCardActivity> {
        public PresenterField() {
            // The name "presenter" matches the activity field that bind assigns, and the presenter
            // is declared LOCAL with a null tag.
            super("presenter", PresenterType.LOCAL, null, AddCreditCardPresenter.class);
        }

        @Override
        public void bind(AddCreditCardActivity delegated, MvpPresenter presenter) {
            delegated.presenter = (AddCreditCardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddCreditCardActivity delegated) {
            return new AddCreditCardPresenter();
        }
    }
}
