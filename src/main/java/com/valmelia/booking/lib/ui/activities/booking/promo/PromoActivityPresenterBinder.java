/*
 * Supplies Moxy with a one-item list describing PromoActivity's presenter field; that field object
 * both creates the PromoPresenter and writes it into the activity.
 */
package com.valmelia.booking.lib.ui.activities.booking.promo;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Moxy binder that declares the single presenter field of PromoActivity.
 */
public class PromoActivityPresenterBinder extends PresenterBinder<PromoActivity> {

    @Override
    public List<PresenterField<PromoActivity>> getPresenterFields() {
        List<PresenterField<PromoActivity>> list = new ArrayList<PresenterField<PromoActivity>>();
        list.add(new PromoPresenterField());
        return list;
    }

    public class PromoPresenterField extends PresenterField<PromoActivity> {

        public PromoPresenterField() {
            // A null tag leaves Moxy's default tag; LOCAL keeps the presenter tied to this
            // activity.
            super("presenter", PresenterType.LOCAL, null, PromoPresenter.class);
        }

        @Override
        public void bind(PromoActivity target, MvpPresenter presenter) {
            // Writes the activity's presenter field directly, so that field must stay accessible
            // from this package.
            target.presenter = (PromoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PromoActivity delegateView) {
            // Creates a new PromoPresenter with no arguments; delegateView is not used.
            return new PromoPresenter();
        }
    }
}
