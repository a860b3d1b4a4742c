/*
 * Tells the MVP library which presenters AccountActivationActivity holds, how to create each one
 * and how to store it in the activity. getPresenterFields lists a RegistrationFinishPresenter
 * binding first, declared WEAK under a fixed tag, then an AccountActivationPresenter binding
 * declared LOCAL; both pass a null presenter id. Each bind assigns straight to the activity's
 * package-private field, so those fields must stay reachable from this package.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.activation;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationFinishPresenter;

import java.util.ArrayList;
import java.util.List;

public class AccountActivationPresenterBinder extends PresenterBinder<AccountActivationActivity> {

    @Override
    public List<PresenterField<AccountActivationActivity>> getPresenterFields() {
        List<PresenterField<AccountActivationActivity>> binders = new ArrayList<>();
        binders.add(new RegistrationFinishPresenterBinding());
        binders.add(new ActivationPresenterBinding());
        return binders;
    }

    public class RegistrationFinishPresenterBinding extends PresenterField<AccountActivationActivity> {

        public RegistrationFinishPresenterBinding() {
            super("RegistrationFinishPresenter", PresenterType.WEAK, null, RegistrationFinishPresenter.class);
        }

        @Override
        public void bind(AccountActivationActivity delegator, MvpPresenter presenter) {
            // The cast assumes the library passes the presenter this field provided; the activity
            // reads the field in onCreate.
            delegator.registrationPresenter = (RegistrationFinishPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AccountActivationActivity delegator) {
            // Creates a fresh instance whenever the library asks for one. The tag and class passed
            // to the constructor identify which field it belongs to.
            return new RegistrationFinishPresenter();
        }
    }

    public class ActivationPresenterBinding extends PresenterField<AccountActivationActivity> {

        public ActivationPresenterBinding() {
            super("accountActivationPresenter", PresenterType.LOCAL, null, AccountActivationPresenter.class);
        }

        @Override
        public void bind(AccountActivationActivity delegator, MvpPresenter presenter) {
            delegator.presenter = (AccountActivationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AccountActivationActivity delegator) {
            return new AccountActivationPresenter();
        }
    }
}
