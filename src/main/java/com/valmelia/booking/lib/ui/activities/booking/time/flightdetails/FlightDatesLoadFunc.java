/*
 * Rx mapping step that passes each flight-dates response to the presenter's formatFlightDates and
 * then returns that same response object, so it can sit in the middle of a chain.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import com.valmelia.booking.lib.model.FlightDatesResponse;

import rx.functions.Func1;

public final class FlightDatesLoadFunc implements Func1<FlightDatesResponse, FlightDatesResponse> {

    public final FlightDetailsPresenter presenter;

    public FlightDatesLoadFunc(FlightDetailsPresenter flightDetailsPresenter) {
        this.presenter = flightDetailsPresenter;
    }

    @Override
    public final FlightDatesResponse call(FlightDatesResponse response) {
        this.presenter.formatFlightDates(response);
        return response;
    }
}
