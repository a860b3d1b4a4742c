/*
 * Tells Moxy which presenter TransferFlightDetailsActivity holds and how to supply it.
 * getPresenterFields returns a single descriptor. Moxy asks that descriptor for a new
 * AirportFlightPresenter when none is stored, then calls bind to place the presenter in the
 * activity's transferFlightDetailsPresenter field.
 */
package com.valmelia.booking.lib.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Moxy binder that declares the single presenter field of TransferFlightDetailsActivity.
 */
public class TransferFlightDetailsActivityPresenterBinder extends PresenterBinder<TransferFlightDetailsActivity> {

    @Override
    public List<PresenterField<TransferFlightDetailsActivity>> getPresenterFields() {
        List<PresenterField<TransferFlightDetailsActivity>> list = new ArrayList<PresenterField<TransferFlightDetailsActivity>>();
        list.add(new AirportFlightPresenterField());
        return list;
    }

    public class AirportFlightPresenterField extends PresenterField<TransferFlightDetailsActivity> {

        public AirportFlightPresenterField() {
            // The name must match the activity field that bind assigns; LOCAL is the presenter
            // type, and no custom tag is given.
            super("transferFlightDetailsPresenter", PresenterType.LOCAL, null, AirportFlightPresenter.class);
        }

        @Override
        public void bind(TransferFlightDetailsActivity target, MvpPresenter presenter) {
            // The cast relies on providePresenter returning an AirportFlightPresenter, the class
            // also named in the constructor.
            target.transferFlightDetailsPresenter = (AirportFlightPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TransferFlightDetailsActivity delegateView) {
            // Built with no arguments, so anything the presenter needs from the activity must
            // reach it through later calls.
            return new AirportFlightPresenter();
        }
    }
}
