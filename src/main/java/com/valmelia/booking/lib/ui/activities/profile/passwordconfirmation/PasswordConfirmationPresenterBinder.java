/*
 * Registers two presenter fields for PasswordConfirmationFragment: the confirmation presenter and
 * a PasswordResetPresenter. Each uses WEAK type under its own tag and is written into a
 * package-private fragment field. Both must be bound before the fragment's onCreate, which calls
 * into each of them.
 */
package com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetPresenter;

import java.util.ArrayList;
import java.util.List;

public class PasswordConfirmationPresenterBinder extends PresenterBinder<PasswordConfirmationFragment> {

    public class PasswordConfirmationPresenterBinding extends PresenterField<PasswordConfirmationFragment> {

        public PasswordConfirmationPresenterBinding() {
            // Uses the tag "PasswordConfirmationPresenter" with WEAK type and no presenter id.
            super("PasswordConfirmationPresenter", PresenterType.WEAK, null, PasswordConfirmationPresenter.class);
        }

        @Override
        public void bind(PasswordConfirmationFragment target, MvpPresenter presenter) {
            // Direct field write; the binder relies on sharing the fragment's package.
            target.presenter = (PasswordConfirmationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PasswordConfirmationFragment delegate) {
            // Builds the presenter without dependencies; the fragment supplies them through
            // setDependencies.
            return new PasswordConfirmationPresenter();
        }
    }

    public class PasswordResetPresenterBinding extends PresenterField<PasswordConfirmationFragment> {

        public PasswordResetPresenterBinding() {
            // The reset presenter gets its own tag, also with WEAK type.
            super("PasswordResetPresenter", PresenterType.WEAK, null, PasswordResetPresenter.class);
        }

        @Override
        public void bind(PasswordConfirmationFragment target, MvpPresenter presenter) {
            target.resetPresenter = (PasswordResetPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PasswordConfirmationFragment delegate) {
            // Built without a client; the fragment calls init with its WsClient in onCreate.
            return new PasswordResetPresenter();
        }
    }

    @Override
    public List<PresenterField<PasswordConfirmationFragment>> getPresenterFields() {
        // The list order puts the confirmation presenter first and the reset presenter second.
        List<PresenterField<PasswordConfirmationFragment>> presenterBindings = new ArrayList<>();
        presenterBindings.add(new PasswordConfirmationPresenterBinding());
        presenterBindings.add(new PasswordResetPresenterBinding());
        return presenterBindings;
    }
}
