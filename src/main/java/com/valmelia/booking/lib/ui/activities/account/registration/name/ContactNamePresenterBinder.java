/*
 * Tells Moxy how to give ContactNameFragment its presenter. One PresenterField, tagged
 * "ContactNamePresenter" with WEAK type and no presenter id, creates a ContactNamePresenter when
 * the library needs one. It then writes that presenter into the fragment's package-private
 * presenter field.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.name;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class ContactNamePresenterBinder extends PresenterBinder<ContactNameFragment> {

    public class ContactNamePresenterField extends PresenterField<ContactNameFragment> {
        public ContactNamePresenterField() {
            super("ContactNamePresenter", PresenterType.WEAK, null, ContactNamePresenter.class);
        }

        @Override
        public void bind(ContactNameFragment target, com.arellomobile.mvp.MvpPresenter presenter) {
            // The cast holds because this field declares ContactNamePresenter as its class and
            // providePresenter creates only that type.
            target.presenter = (ContactNamePresenter) presenter;
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(ContactNameFragment delegateTarget) {
            return new ContactNamePresenter();
        }
    }

    @Override
    public List<PresenterField<ContactNameFragment>> getPresenterFields() {
        // A new list is built on each call, holding exactly one field.
        List<PresenterField<ContactNameFragment>> presenters = new ArrayList<>();
        presenters.add(new ContactNamePresenterField());
        return presenters;
    }
}
