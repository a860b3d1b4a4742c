/*
 * Tells the MVP library how to supply PasswordConfirmFragment's presenter. It lists one field, of
 * type WEAK, with the same tag as ConfirmPresenterBinding in the activity's binder.
 * providePresenter builds a new PasswordConfirmPresenter, and bind writes it into the fragment's
 * package-private presenter field. The fragment reads that field in onViewCreated, so binding has
 * to happen before then.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class PrivatePasswordConfirmPresenterBinder extends PresenterBinder<PasswordConfirmFragment> {

    @Override
    public List<PresenterField<PasswordConfirmFragment>> getPresenterFields() {
        List<PresenterField<PasswordConfirmFragment>> presenters = new ArrayList<>();
        presenters.add(new PrivatePasswordConfirmBinding());
        return presenters;
    }


    public class PrivatePasswordConfirmBinding extends PresenterField<PasswordConfirmFragment> {
        public PrivatePasswordConfirmBinding() {
            super("PrivatePasswordConfirmPresenter", PresenterType.WEAK, null, PasswordConfirmPresenter.class);
        }

        public void bind(PasswordConfirmFragment target, MvpPresenter presenter) {
            target.presenter = (PasswordConfirmPresenter) presenter;
        }

        public MvpPresenter<?> providePresenter(PasswordConfirmFragment delegateView) {
            return new PasswordConfirmPresenter();
        }
    }
}
