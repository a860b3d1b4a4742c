/*
 * Tells Moxy which presenter AirportHomeActivity holds and how to supply it. getPresenterFields
 * returns a single descriptor. Moxy asks that descriptor for a new AirportBookingPresenter when
 * none is stored, then calls bind to put the presenter into the activity's airportHomePresenter
 * field.
 */
package com.valmelia.booking.lib.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Moxy binder that declares the single presenter field of AirportHomeActivity.
 */
public class AirportHomeActivityPresenterBinder extends PresenterBinder<AirportHomeActivity> {

    @Override
    public List<PresenterField<AirportHomeActivity>> getPresenterFields() {
        List<PresenterField<AirportHomeActivity>> list = new ArrayList<PresenterField<AirportHomeActivity>>();
        list.add(new AirportBookingPresenterField());
        return list;
    }

    public class AirportBookingPresenterField extends PresenterField<AirportHomeActivity> {

        public AirportBookingPresenterField() {
            // The name must match the activity field that bind assigns; LOCAL is the presenter
            // type, and no custom tag is given.
            super("airportHomePresenter", PresenterType.LOCAL, null, AirportBookingPresenter.class);
        }

        @Override
        public void bind(AirportHomeActivity target, MvpPresenter presenter) {
            // The cast relies on providePresenter returning an AirportBookingPresenter, the class
            // also named in the constructor.
            target.airportHomePresenter = (AirportBookingPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AirportHomeActivity delegateView) {
            // A fresh presenter with no arguments; the activity's own state reaches it only
            // through later calls.
            return new AirportBookingPresenter();
        }
    }
}
