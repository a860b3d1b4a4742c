/*
 * Hands the MVP library a new FlightDetailsMvpViewState for the flight details view on each
 * getViewState call.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class FlightDetailsViewState extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FlightDetailsMvpViewState();
    }
}
