/*
 * Supplies Moxy with EmailFragment's single presenter field. The PresenterBinding registers the
 * "EmailPresenter" tag as a WEAK presenter of class EmailPresenter, providePresenter builds a
 * fresh instance when Moxy needs one, and bind casts it into the fragment's package-private field.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.email;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenters of EmailFragment. Each is a weak presenter under a tag its step screens share.
 */
public class EmailPresenterBinder extends PresenterBinder<EmailFragment> {

    @Override
    public List<PresenterField<EmailFragment>> getPresenterFields() {
        List<PresenterField<EmailFragment>> presenters = new ArrayList<>();
        presenters.add(new PresenterBinding());
        return presenters;
    }

    public class PresenterBinding extends PresenterField<EmailFragment> {
        public PresenterBinding() {
            super("EmailPresenter", PresenterType.WEAK, null, EmailPresenter.class);
        }

        @Override
        public void bind(EmailFragment target, MvpPresenter presenter) {
            target.presenter = (EmailPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(EmailFragment delegated) {
            // The fragment argument is ignored, so the new presenter has no WsClient until init is
            // called on it.
            return new EmailPresenter();
        }
    }
}
