/*
 * Supplies Moxy with the one presenter field of ConfirmationFragment. getPresenterFields lists a
 * single PresenterBinding, whose constructor registers the "ConfirmationPresenter" tag, the WEAK
 * type and the class. providePresenter creates the instance when Moxy needs one, and bind writes
 * it into the fragment's package-private presenter field.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.confirmation;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenters of ConfirmationFragment. Each is a weak presenter under a tag its step screens share.
 */
public class ConfirmationPresenterBinder extends PresenterBinder<ConfirmationFragment> {

    @Override
    public List<PresenterField<ConfirmationFragment>> getPresenterFields() {
        List<PresenterField<ConfirmationFragment>> presenters = new ArrayList<>();
        presenters.add(new PresenterBinding());
        return presenters;
    }

    public class PresenterBinding extends PresenterField<ConfirmationFragment> {
        public PresenterBinding() {
            super("ConfirmationPresenter", PresenterType.WEAK, null, ConfirmationPresenter.class);
        }

        @Override
        public void bind(ConfirmationFragment target, MvpPresenter presenter) {
            // The cast throws ClassCastException if a presenter of another class was registered
            // under the same tag.
            target.presenter = (ConfirmationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ConfirmationFragment delegated) {
            return new ConfirmationPresenter();
        }
    }
}
