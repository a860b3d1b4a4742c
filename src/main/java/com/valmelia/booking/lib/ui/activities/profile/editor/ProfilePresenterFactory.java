/*
 * Binds a ProfileEditorPresenter to the fragment's package-private presenter field.
 * getPresenterFields reports one LOCAL field named "presenter"; providePresenter builds a fresh
 * presenter, and bind casts the presenter it is given and stores it on the fragment.
 */
package com.valmelia.booking.lib.ui.activities.profile.editor;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class ProfilePresenterFactory extends PresenterBinder<ProfileEditorFragment> {
    @Override
    public List<PresenterField<ProfileEditorFragment>> getPresenterFields() {
        List<PresenterField<ProfileEditorFragment>> presenterFields = new ArrayList<>();
        presenterFields.add(new PresenterBinding());
        return presenterFields;
    }

    public class PresenterBinding extends PresenterField<ProfileEditorFragment> {
        public PresenterBinding() {
            super("presenter", PresenterType.LOCAL, null, ProfileEditorPresenter.class);
        }

        @Override
        public void bind(ProfileEditorFragment delegated, MvpPresenter presenter) {
            // The cast holds because providePresenter only ever creates a ProfileEditorPresenter.
            delegated.presenter = (ProfileEditorPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileEditorFragment delegated) {
            return new ProfileEditorPresenter();
        }
    }
}
