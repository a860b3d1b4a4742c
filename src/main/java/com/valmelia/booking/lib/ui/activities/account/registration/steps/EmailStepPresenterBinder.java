/*
 * Tells the MVP library how to create and inject the single presenter EmailStepFragment uses.
 * getPresenterFields returns one binding, and that binding's bind writes into the fragment's
 * presenter field.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.steps;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenters of EmailStepFragment. Each is a weak presenter under a tag its step screens share.
 */
public class EmailStepPresenterBinder extends PresenterBinder<EmailStepFragment> {

    @Override
    public List<PresenterField<EmailStepFragment>> getPresenterFields() {
        List<PresenterField<EmailStepFragment>> presenters = new ArrayList<>();
        presenters.add(new PresenterBinding());
        return presenters;
    }

    public class PresenterBinding extends PresenterField<EmailStepFragment> {
        public PresenterBinding() {
            // Views that ask for the tag "ContactLookupPresenter" share one instance;
            // providePresenter runs only when no presenter is stored under that tag.
            super("ContactLookupPresenter", PresenterType.WEAK, null, ContactLookupPresenter.class);
        }

        @Override
        public void bind(EmailStepFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter creates exactly this type.
            target.presenter = (ContactLookupPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(EmailStepFragment delegated) {
            return new ContactLookupPresenter();
        }
    }
}
