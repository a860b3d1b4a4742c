/*
 * Binds ReferencesPresenter into ReferencesFragment for the Moxy MVP library. getPresenterFields
 * reports one field named "presenter". Its binding creates a new presenter and assigns it to the
 * fragment's package-private field.
 */
package com.valmelia.booking.lib.ui.activities.booking.references;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ReferencesPresenterBinder extends PresenterBinder<ReferencesFragment> {
    @Override
    public List<PresenterField<ReferencesFragment>> getPresenterFields() {
        List<PresenterField<ReferencesFragment>> presenters = new ArrayList<>();
        presenters.add(new ReferencesPresenterBinding());
        return presenters;
    }

    public class ReferencesPresenterBinding extends PresenterField<ReferencesFragment> {
        public ReferencesPresenterBinding() {
            // LOCAL with a null tag gives each fragment its own presenter instead of a shared one.
            super("presenter", PresenterType.LOCAL, null, ReferencesPresenter.class);
        }

        @Override
        public void bind(ReferencesFragment target, MvpPresenter presenter) {
            target.presenter = (ReferencesPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ReferencesFragment delegateTarget) {
            return new ReferencesPresenter();
        }
    }
}
