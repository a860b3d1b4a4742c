/*
 * Tells the MVP library which presenter BusinessPasswordResetFragment holds, and how to create it
 * and put it into the fragment. getPresenterFields returns one field descriptor. The library calls
 * that descriptor's providePresenter to get a new instance and its bind to write it into the
 * fragment's presenter field.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class FragmentPasswordResetDelegate extends PresenterBinder<BusinessPasswordResetFragment> {
    @Override
    public List<PresenterField<BusinessPasswordResetFragment>> getPresenterFields() {
        List<PresenterField<BusinessPasswordResetFragment>> presenters = new ArrayList<>();
        // A new list and a new descriptor are built on each call, so the returned list always
        // holds exactly this one field.
        presenters.add(new PresenterBinder());
        return presenters;
    }

    public class PresenterBinder extends PresenterField<BusinessPasswordResetFragment> {
        public PresenterBinder() {
            // Uses the same tag, type and class as the activity's descriptor.
            super("BusinessPasswordResetPresenter", PresenterType.WEAK, null, BusinessPasswordResetPresenter.class);
        }

        @Override
        public MvpPresenter<?> providePresenter(BusinessPasswordResetFragment objdelegateAdapter) {
            return new BusinessPasswordResetPresenter();
        }

        @Override
        public void bind(BusinessPasswordResetFragment objdelegateAdapter, MvpPresenter presenter) {
            // Assigns the package-private field that the fragment's onCreate dereferences when it
            // calls init, so this must run before onCreate.
            objdelegateAdapter.presenter = (BusinessPasswordResetPresenter) presenter;
        }
    }
}
