/*
 * Tells the MVP library how to supply FlightDetailsFragment with its presenter. The single listed
 * field creates a new FlightDetailsPresenter and binds it by writing the fragment's
 * package-private presenter field.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class FlightDetailsPresenterBinding extends PresenterBinder<FlightDetailsFragment> {

    @Override
    public List<PresenterField<FlightDetailsFragment>> getPresenterFields() {
        List<PresenterField<FlightDetailsFragment>> list = new ArrayList<PresenterField<FlightDetailsFragment>>();
        list.add(new FlightDetailsPresenterField());
        return list;
    }

    public class FlightDetailsPresenterField extends PresenterField<FlightDetailsFragment> {

        public FlightDetailsPresenterField() {
            // Registered under the name "flightDetailsPresenter" with PresenterType.LOCAL.
            super("flightDetailsPresenter", PresenterType.LOCAL, null, FlightDetailsPresenter.class);
        }

        @Override
        public void bind(FlightDetailsFragment target, MvpPresenter presenter) {
            // The cast assumes the library passes the presenter created by providePresenter below.
            target.presenter = (FlightDetailsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FlightDetailsFragment delegateView) {
            return new FlightDetailsPresenter();
        }
    }
}
