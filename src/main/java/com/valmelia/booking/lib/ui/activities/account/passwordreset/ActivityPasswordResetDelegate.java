/*
 * Tells the MVP library which presenter BusinessPasswordResetActivity holds, and how to create it
 * and put it into the activity. getPresenterFields returns one field descriptor. The library calls
 * that descriptor's providePresenter to get a new instance and its bind to write it into the
 * activity's presenter field.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class ActivityPasswordResetDelegate extends PresenterBinder<BusinessPasswordResetActivity> {
    @Override
    public List<PresenterField<BusinessPasswordResetActivity>> getPresenterFields() {
        List<PresenterField<BusinessPasswordResetActivity>> presenters = new ArrayList<>();
        // A new list and a new descriptor are built on each call, so the returned list always
        // holds exactly this one field.
        presenters.add(new PresenterBinder());
        return presenters;
    }

    public class PresenterBinder extends PresenterField<BusinessPasswordResetActivity> {
        public PresenterBinder() {
            // Registered under the tag BusinessPasswordResetPresenter, with WEAK type and no
            // presenter id, for the BusinessPasswordResetPresenter class.
            super("BusinessPasswordResetPresenter", PresenterType.WEAK, null, BusinessPasswordResetPresenter.class);
        }

        @Override
        public MvpPresenter<?> providePresenter(BusinessPasswordResetActivity objdelegateAdapter) {
            return new BusinessPasswordResetPresenter();
        }

        @Override
        public void bind(BusinessPasswordResetActivity objdelegateAdapter, MvpPresenter presenter) {
            // The cast expects the object that providePresenter created. bind only assigns the
            // field and calls no setup method on the presenter.
            objdelegateAdapter.presenter = (BusinessPasswordResetPresenter) presenter;
        }
    }
}
