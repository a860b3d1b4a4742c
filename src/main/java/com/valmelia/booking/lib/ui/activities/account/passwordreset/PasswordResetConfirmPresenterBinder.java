/*
 * Gives PasswordResetConfirmActivity its single presenter binding: Moxy finds the WEAK presenter
 * held under the tag "PasswordResetPresenter", creates one through providePresenter only if the
 * tag holds none, and bind stores it in the activity's presenter field.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds PasswordResetConfirmActivity to the weak presenter tagged "PasswordResetPresenter", the
 * one the request screens fill in before they open it.
 */
public class PasswordResetConfirmPresenterBinder extends PresenterBinder<PasswordResetConfirmActivity> {

    @Override
    public List<PresenterField<PasswordResetConfirmActivity>> getPresenterFields() {
        List<PresenterField<PasswordResetConfirmActivity>> presenters = new ArrayList<>();
        presenters.add(new PasswordResetPresenterBinding());
        return presenters;
    }

    public class PasswordResetPresenterBinding extends PresenterField<PasswordResetConfirmActivity> {
        public PasswordResetPresenterBinding() {
            // The tag and class must match the PasswordResetActivityPresenterBinder binding for
            // the two screens to share one presenter and the account it holds.
            super("PasswordResetPresenter", PresenterType.WEAK, null, PasswordResetPresenter.class);
        }

        @Override
        public void bind(PasswordResetConfirmActivity target, MvpPresenter presenter) {
            target.presenter = (PasswordResetPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PasswordResetConfirmActivity delegateView) {
            // Reached only when the tag holds no presenter; the new instance has no email, account
            // number, code or wsClient set.
            return new PasswordResetPresenter();
        }
    }
}
