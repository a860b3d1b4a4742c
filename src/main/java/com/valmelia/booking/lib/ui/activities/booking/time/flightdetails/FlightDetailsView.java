/*
 * Display contract that FlightDetailsPresenter drives through getViewState. It covers the date
 * picker, departure airport, progress indicators, inline versus modal errors, the pick-up change
 * warning and the final flight details.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.FlightStatus;

import java.util.Date;

public interface FlightDetailsView extends BookingView {
    void setFlightNumber(String flightNumber);

    void setLandingTimeVisible(boolean landingTimeVisible);

    void showResult(String[] dates);

    void setPickerCurrentItem(int currentIndex);

    void hideError();

    void showModalError(BookingException error);

    /**
     * arrivalAirport is null when validation gave no warning and is filled after a confirmed
     * pick-up change.
     */
    void showFlightDetails(String flightNumber, Date landingTime, FlightStatus flightStatus, Address arrivalAirport, String departureAirport, int flightDelay);

    void setSelectEnabled(boolean selectEnabled);

    void showDepartureAirport(String airportName);

    void showFlightDatesProgress();

    void hideFlightDatesProgress();

    void clearFocus();

    void showWarning(String positive, String negative, String message);
}
