/*
 * Gives AccountStepFragment its PasswordResetPresenter: the MVP library creates it on demand and
 * stores it in the fragment's presenter field.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenters of AccountStepFragment. Each is a weak presenter under a tag its step screens share.
 */
public class AccountStepPresenterBinder extends PresenterBinder<AccountStepFragment> {

    @Override
    public List<PresenterField<AccountStepFragment>> getPresenterFields() {
        List<PresenterField<AccountStepFragment>> presenters = new ArrayList<>();
        presenters.add(new PresenterBinding());
        return presenters;
    }

    public class PresenterBinding extends PresenterField<AccountStepFragment> {
        public PresenterBinding() {
            // WEAK with the tag PasswordResetPresenter: the library shares one instance among
            // views bound under that tag and keeps it only while such a view uses it.
            super("PasswordResetPresenter", PresenterType.WEAK, null, PasswordResetPresenter.class);
        }

        @Override
        public void bind(AccountStepFragment target, MvpPresenter presenter) {
            target.presenter = (PasswordResetPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AccountStepFragment delegated) {
            // No collaborators are passed in, so the presenter starts empty.
            return new PasswordResetPresenter();
        }
    }
}
