/*
 * Tells the MVP framework how to supply and attach FavoriteFragment's presenter.
 * getPresenterFields lists one field that creates a new FavoriteAddressPresenter when asked. bind
 * writes the instance the framework hands back into the fragment's package-private presenter
 * field.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.favorite;

import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.PresenterField;

import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class FavoritePresenters extends com.arellomobile.mvp.PresenterBinder<FavoriteFragment> {
    public class FavoritePresenterField extends PresenterField<FavoriteFragment> {
        public FavoritePresenterField() {
            // LOCAL type with a null id; the class argument names the presenter type this field
            // holds.
            super("presenter", PresenterType.LOCAL, null, FavoriteAddressPresenter.class);
        }

        @Override
        public void bind(FavoriteFragment delegateInstance, MvpPresenter presenter) {
            delegateInstance.presenter = (FavoriteAddressPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FavoriteFragment delegateInstance) {
            return new FavoriteAddressPresenter();
        }
    }

    @Override
    public List<PresenterField<FavoriteFragment>> getPresenterFields() {
        List<PresenterField<FavoriteFragment>> fields = new ArrayList<>();
        fields.add(new FavoritePresenterField());
        return fields;
    }
}
