/*
 * Supplies Moxy with PasswordFragment's single presenter field. PresenterBinding registers the
 * "PasswordPresenter" tag as a WEAK presenter of class PasswordPresenter, providePresenter builds
 * the instance when Moxy needs one, and bind stores it in the fragment.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.password;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenters of PasswordFragment. Each is a weak presenter under a tag its step screens share.
 */
public class PasswordPresenterBinder extends PresenterBinder<PasswordFragment> {

    @Override
    public List<PresenterField<PasswordFragment>> getPresenterFields() {
        List<PresenterField<PasswordFragment>> presenters = new ArrayList<>();
        presenters.add(new PresenterBinding());
        return presenters;
    }

    public class PresenterBinding extends PresenterField<PasswordFragment> {
        public PresenterBinding() {
            super("PasswordPresenter", PresenterType.WEAK, null, PasswordPresenter.class);
        }

        @Override
        public void bind(PasswordFragment target, MvpPresenter presenter) {
            // Throws ClassCastException if the presenter under this tag is not a
            // PasswordPresenter; the field is package-private so that this same-package class can
            // set it.
            target.presenter = (PasswordPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PasswordFragment delegated) {
            return new PasswordPresenter();
        }
    }
}
