package com.valmelia.booking.lib.ui.activities.booking.address.favorite;

import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.a;

import e.a.a.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists FavoriteFragment's presenter fields. bind assigns the package-private presenter field
 * directly.
 */
public class FavoritePresenters extends e.a.a.h<FavoriteFragment> {
    public class FavoritePresenterField extends a<FavoriteFragment> {
        public FavoritePresenterField() {
            // "presenter" must match the field name written in bind.
            super("presenter", PresenterType.LOCAL, null, FavoriteAddressPresenter.class);
        }

        @Override
        public void bind(FavoriteFragment delegateInstance, d_2 presenter) {
            delegateInstance.presenter = (FavoriteAddressPresenter) presenter;
        }

        @Override
        public d_2<?> providePresenter(FavoriteFragment delegateInstance) {
            // A new presenter is built each time one is requested.
            return new FavoriteAddressPresenter();
        }
    }

    @Override
    public List<a<FavoriteFragment>> getPresenterFields() {
        List<a<FavoriteFragment>> fields = new ArrayList<>();
        fields.add(new FavoritePresenterField());
        return fields;
    }
}
