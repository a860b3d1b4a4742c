/*
 * Tells Moxy which presenters to inject into PasswordResetActivity. For each binding listed by
 * getPresenterFields, the library looks up a presenter by its tag, calls providePresenter only
 * when the tag holds none, and then calls bind to store the presenter in the activity's field. The
 * reset presenter uses the same tag as the confirm screen's binding, so both screens get one
 * instance while it is held.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.ContactLookupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenters of PasswordResetActivity. Each is a weak presenter under a tag its step screens share.
 */
public class PasswordResetActivityPresenterBinder extends PresenterBinder<PasswordResetActivity> {

    @Override
    public List<PresenterField<PasswordResetActivity>> getPresenterFields() {
        List<PresenterField<PasswordResetActivity>> presenters = new ArrayList<>();
        presenters.add(new PresenterBinding());
        presenters.add(new AccountLookupPresenterBinding());
        return presenters;
    }

    public class PresenterBinding extends PresenterField<PasswordResetActivity> {
        public PresenterBinding() {
            // The null argument is the presenter id; with the WEAK type the presenter is shared by
            // tag for as long as a view holds it.
            super("PasswordResetPresenter", PresenterType.WEAK, null, PasswordResetPresenter.class);
        }

        @Override
        public void bind(PasswordResetActivity target, MvpPresenter presenter) {
            target.presenter = (PasswordResetPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PasswordResetActivity delegated) {
            return new PasswordResetPresenter();
        }
    }

    public class AccountLookupPresenterBinding extends PresenterField<PasswordResetActivity> {
        public AccountLookupPresenterBinding() {
            // The tag is the class's simple name, while the field it fills is named
            // accountLookupPresenter.
            super("ContactLookupPresenter", PresenterType.WEAK, null, ContactLookupPresenter.class);
        }

        @Override
        public void bind(PasswordResetActivity target, MvpPresenter presenter) {
            target.accountLookupPresenter = (ContactLookupPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PasswordResetActivity delegated) {
            return new ContactLookupPresenter();
        }
    }
}
