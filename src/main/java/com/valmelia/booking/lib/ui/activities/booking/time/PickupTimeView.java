/*
 * Declares the calls a presenter makes on the pickup time screen. PickupTimeViewState implements
 * each one, recording it as a command before forwarding it to the attached views.
 */
package com.valmelia.booking.lib.ui.activities.booking.time;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;

import java.util.Calendar;
import java.util.Date;

/**
 * The pickup time screen as PickupTimePresenter drives it: date wheels and their limits, prebook
 * and flight link, hold-off and extra time, and the chosen date handed back.
 */
public interface PickupTimeView extends MvpView {
    void openFlightDetails(BookingStop stop, Date arrivalDate);

    void setAddressVisible(boolean visible);

    void setFlightCheckButtonVisible(boolean visible);

    void setFlightCheckLayoutVisible(boolean visible);

    void showExtraTimeText(String flightNumber);

    void showAddress(String address, double lat, double lon);

    void setFlightNumber(String number);

    void showHoldOff(String date);

    void hideHoldOff();

    /**
     * In PickupTimeViewState this call and openFlightDetails, showBookingError, showError and
     * openExtraTimePicker run once and are then dropped. Every other method here is kept and
     * replayed to a view that attaches later.
     */
    void applyBookingDate(BookingDate bookingDate, int timeDiffMinutes, boolean autoTime, String flightNumber, BookingStop stop, String flightDepartureAiport);

    void showBookingError(BookingException exception, boolean needRetry);

    /**
     * Arguments go in the order lower bound, current value, upper bound.
     */
    void setPickerLimits(Calendar minDate, Calendar date, Calendar maxDate);

    void showError(BookingException e);

    void setAddressText(String address);

    void setSubmitEnabled(boolean enabled);

    void setToggled(boolean isPrebookActive);

    void showProgress();

    void hideProgress();

    void setFlightStatusVisible(boolean visible);

    void setFlightStatus(String delay);

    void showPrebook();

    void showMapMode();

    void openExtraTimePicker(int extraTime);
}
