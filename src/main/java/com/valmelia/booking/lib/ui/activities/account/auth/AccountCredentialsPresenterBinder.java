/*
 * Gives AccountCredentialsFragment its AuthPresenter: getPresenterFields lists one binding, and
 * the MVP library asks that binding to create the presenter and then to store it in the fragment's
 * presenter field.
 */
package com.valmelia.booking.lib.ui.activities.account.auth;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds AccountCredentialsFragment's presenter field to a local AuthPresenter.
 */
public class AccountCredentialsPresenterBinder extends PresenterBinder<AccountCredentialsFragment> {

    @Override
    public List<PresenterField<AccountCredentialsFragment>> getPresenterFields() {
        List<PresenterField<AccountCredentialsFragment>> presenters = new ArrayList<>();
        presenters.add(new AuthPresenterBinding());
        return presenters;
    }

    public class AuthPresenterBinding extends PresenterField<AccountCredentialsFragment> {
        public AuthPresenterBinding() {
            // LOCAL with a null presenter id, so the library keeps this presenter for this one
            // fragment under the tag presenter.
            super("presenter", PresenterType.LOCAL, null, AuthPresenter.class);
        }

        @Override
        public void bind(AccountCredentialsFragment target, MvpPresenter presenter) {
            target.presenter = (AuthPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AccountCredentialsFragment delegateView) {
            // Built without its collaborators; AuthPresenter.init must run before login, which
            // reads appConfig and loginManager.
            return new AuthPresenter();
        }
    }
}
