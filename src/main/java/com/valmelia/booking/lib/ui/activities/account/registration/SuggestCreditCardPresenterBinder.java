/*
 * Moxy calls getPresenterFields to learn which presenters SuggestCreditCardActivity needs. It asks
 * each field for a presenter through providePresenter and hands the result to bind, which stores
 * it in the activity. A fresh single-entry list is built on every call.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * This binder creates one AddCreditCardResultPresenter for SuggestCreditCardActivity and assigns it to
 * cardPresenter.
 */
public class SuggestCreditCardPresenterBinder extends PresenterBinder<SuggestCreditCardActivity> {

    @Override
    public List<PresenterField<SuggestCreditCardActivity>> getPresenterFields() {
        List<PresenterField<SuggestCreditCardActivity>> result = new ArrayList<>();

        result.add(new CardPresenterField());
        return result;
    }

    public class CardPresenterField extends PresenterField<SuggestCreditCardActivity> {

        public CardPresenterField() {
            // The arguments are the tag, the presenter type, a null presenter id and the presenter
            // class.
            super("securityAddCreditCardPresenter", PresenterType.LOCAL, null, AddCreditCardResultPresenter.class);
        }

        @Override
        public void bind(SuggestCreditCardActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter only ever creates AddCreditCardResultPresenter.
            target.cardPresenter = (AddCreditCardResultPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SuggestCreditCardActivity delegateTarget) {
            return new AddCreditCardResultPresenter();
        }
    }
}
