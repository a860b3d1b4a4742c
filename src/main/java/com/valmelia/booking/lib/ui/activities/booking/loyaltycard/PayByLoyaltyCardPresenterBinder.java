/*
 * Tells the MVP library how to create and inject the presenter of PayByLoyaltyCardActivity.
 * getPresenterFields returns one field descriptor, and that descriptor creates a
 * PaymentAmountPresenter and assigns it to the activity's payByLoyaltyCardPresenter field.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class PayByLoyaltyCardPresenterBinder extends PresenterBinder<PayByLoyaltyCardActivity> {
        @Override
        public List<PresenterField<PayByLoyaltyCardActivity>> getPresenterFields() {
            List<PresenterField<PayByLoyaltyCardActivity>> presenters = new ArrayList<>();
            presenters.add(new PayByLoyaltyCardPresenterField());
            return presenters;
        }

        public class PayByLoyaltyCardPresenterField extends PresenterField<PayByLoyaltyCardActivity> {

            public PayByLoyaltyCardPresenterField() {
                // The field is registered under the tag payByLoyaltyCardPresenter with LOCAL type,
                // a null presenter id and the PaymentAmountPresenter class. LOCAL ties the
                // presenter to this view owner rather than a global store.
                super("payByLoyaltyCardPresenter", PresenterType.LOCAL, null, PaymentAmountPresenter.class);
            }

            @Override
            public void bind(PayByLoyaltyCardActivity target, MvpPresenter presenter) {
                // The cast matches providePresenter below, which only ever creates a
                // PaymentAmountPresenter.
                target.payByLoyaltyCardPresenter = (PaymentAmountPresenter) presenter;
            }


            @Override
            public MvpPresenter<?> providePresenter(PayByLoyaltyCardActivity activity) {
                return new PaymentAmountPresenter();
            }
        }
    }
