/*
 * Rx mapping step that calls the static FlightDetailsPresenter.withAirportCalendars with the held
 * presenter and each response. It then returns that same response object so the chain continues
 * with it.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import com.valmelia.booking.lib.model.FlightDatesResponse;

import rx.functions.Func1;

public final class FlightDatesStoreFunc implements Func1<FlightDatesResponse, FlightDatesResponse> {

    public final FlightDetailsPresenter presenter;

    public FlightDatesStoreFunc(FlightDetailsPresenter flightDetailsPresenter) {
        this.presenter = flightDetailsPresenter;
    }

    @Override
    public final FlightDatesResponse call(FlightDatesResponse response) {
        FlightDetailsPresenter.withAirportCalendars(this.presenter, response);
        return response;
    }
}
