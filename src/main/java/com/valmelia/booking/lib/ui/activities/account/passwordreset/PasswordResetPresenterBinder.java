/*
 * Tells the MVP library which presenters PrivatePasswordResetActivity needs and how to supply
 * them. getPresenterFields lists three fields in the order remind, confirm, reset. Each field has
 * a tag, the type WEAK and a presenter class; providePresenter creates a new presenter, and bind
 * writes it into the matching package-private field of the activity. The confirm and remind tags
 * are the same strings used by PrivatePasswordConfirmPresenterBinder and RemindPresenterBinder for
 * the same presenter classes.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class PasswordResetPresenterBinder extends PresenterBinder<PrivatePasswordResetActivity> {

    @Override
    public List<PresenterField<PrivatePasswordResetActivity>> getPresenterFields() {

        List<PresenterField<PrivatePasswordResetActivity>> presenters = new ArrayList<>();

        presenters.add(new RemindPasswordPresenterBinding());

        presenters.add(new ConfirmPresenterBinding());

        presenters.add(new PasswordResetPresenterBinding());

        return presenters;
    }

    public class ConfirmPresenterBinding extends PresenterField<PrivatePasswordResetActivity> {
        public ConfirmPresenterBinding() {
            // The tag text and class are the same as in PrivatePasswordConfirmBinding; changing
            // one of them without the other ends that match.
            super("PrivatePasswordConfirmPresenter", PresenterType.WEAK, null, PasswordConfirmPresenter.class);
        }

        public void bind(PrivatePasswordResetActivity target, MvpPresenter presenter) {
            // Writes into a package-private field, which is why the activity's presenter fields
            // are not private. The cast expects the presenter class named in the constructor.
            target.confirmPresenter = (PasswordConfirmPresenter) presenter;
        }

        public MvpPresenter<?> providePresenter(PrivatePasswordResetActivity delegateView) {
            return new PasswordConfirmPresenter();
        }
    }

    public class PasswordResetPresenterBinding extends PresenterField<PrivatePasswordResetActivity> {
        public PasswordResetPresenterBinding() {
            // No other binder here uses this tag.
            super("PasswordResetPresenter", PresenterType.WEAK, null, PasswordResetPresenter.class);
        }

        public void bind(PrivatePasswordResetActivity target, MvpPresenter presenter) {
            target.resetPresenter = (PasswordResetPresenter) presenter;
        }

        public MvpPresenter<?> providePresenter(PrivatePasswordResetActivity delegateView) {
            return new PasswordResetPresenter();
        }
    }

    public class RemindPasswordPresenterBinding extends PresenterField<PrivatePasswordResetActivity> {
        public RemindPasswordPresenterBinding() {
            // The tag text and class are the same as in RemindPresenterBinding in
            // RemindPresenterBinder.
            super("RemindPasswordViaSmsPresenter", PresenterType.WEAK, null, RemindPasswordPresenter.class);
        }

        public void bind(PrivatePasswordResetActivity target, MvpPresenter presenter) {
            target.remindPresenter = (RemindPasswordPresenter) presenter;
        }

        public MvpPresenter<?> providePresenter(PrivatePasswordResetActivity delegateView) {
            return new RemindPasswordPresenter();
        }
    }

}
