/*
 * Supplies Moxy with PhoneFragment's single presenter field. PresenterBinding registers the
 * "PhonePresenter" tag as a WEAK presenter of class PhonePresenter, providePresenter creates one
 * when Moxy asks, and bind stores it in the fragment.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.phone;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenters of PhoneFragment. Each is a weak presenter under a tag its step screens share.
 */
public class PhonePresenterBinder extends PresenterBinder<PhoneFragment> {

    @Override
    public List<PresenterField<PhoneFragment>> getPresenterFields() {
        List<PresenterField<PhoneFragment>> presenters = new ArrayList<>();
        presenters.add(new PresenterBinding());
        return presenters;
    }

    public class PresenterBinding extends PresenterField<PhoneFragment> {
        public PresenterBinding() {
            super("PhonePresenter", PresenterType.WEAK, null, PhonePresenter.class);
        }

        @Override
        public void bind(PhoneFragment target, MvpPresenter presenter) {
            target.presenter = (PhonePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PhoneFragment delegated) {
            // The business-mode flag in the fragment's arguments is not passed here, and the new
            // presenter still needs init before use.
            return new PhonePresenter();
        }
    }
}
