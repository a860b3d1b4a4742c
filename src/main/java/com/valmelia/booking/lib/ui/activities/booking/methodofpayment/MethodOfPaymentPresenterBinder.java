/*
 * Tells the MVP library which presenter fields MethodOfPaymentFragment has, how to create each
 * presenter and how to assign it to the fragment. There are two bindings: the payment presenter
 * and the add-card result presenter. Both are LOCAL with no presenter id.
 */
package com.valmelia.booking.lib.ui.activities.booking.methodofpayment;

import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter;

import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class MethodOfPaymentPresenterBinder extends com.arellomobile.mvp.PresenterBinder<MethodOfPaymentFragment> {
    @Override
    public List<com.arellomobile.mvp.presenter.PresenterField<MethodOfPaymentFragment>> getPresenterFields() {
        // The library processes these bindings in list order: the payment presenter first, then
        // the add-card presenter.
        List<com.arellomobile.mvp.presenter.PresenterField<MethodOfPaymentFragment>> res = new ArrayList<>();
        res.add(new PresenterBinding());
        res.add(new AddCardPresenterBinding());
        return res;
    }

    public class AddCardPresenterBinding extends com.arellomobile.mvp.presenter.PresenterField<MethodOfPaymentFragment> {
        public AddCardPresenterBinding() {
            // The string is the field tag used by the library; it does not match the fragment's
            // field name addCardPresenter.
            super("securityAddCreditCardPresenter", PresenterType.LOCAL, null, AddCreditCardResultPresenter.class);
        }

        @Override
        public void bind(MethodOfPaymentFragment target, MvpPresenter presenter) {
            // Writes straight into the fragment's package-private field, which is why that field
            // has no injection annotation.
            target.addCardPresenter = (AddCreditCardResultPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MethodOfPaymentFragment delegateProvider2) {
            // A new presenter is returned each time the library asks for one; the fragment
            // argument is not used.
            return new AddCreditCardResultPresenter();
        }
    }

    public class PresenterBinding extends com.arellomobile.mvp.presenter.PresenterField<MethodOfPaymentFragment> {
        public PresenterBinding() {
            super("presenter", PresenterType.LOCAL, null, MethodOfPaymentPresenter.class);
        }

        @Override
        public void bind(MethodOfPaymentFragment target, MvpPresenter presenter) {
            target.presenter = (MethodOfPaymentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MethodOfPaymentFragment delegateProvider) {
            return new MethodOfPaymentPresenter();
        }
    }
}
