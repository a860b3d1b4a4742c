/*
 * Lists what the pickup map screen can be told to do: set address text, show vehicles and booking
 * services, show progress and errors, move the picker, open address pick or booking details, and
 * set the pickup time and the visibility of pickup later.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.model.VehicleInfo;

import java.util.List;

public interface PickupScreenView extends BookingView {
    void setAddressText(String text);

    void showVehicles(List<VehicleInfo> vehicleInfoList);

    /**
     * showProgress, hideProgress and showError are declared again from BookingView.
     */
    @Override
    void showProgress();

    @Override
    void hideProgress();


    void moveToCurrentLocation(boolean location);

    void movePickerToLocation(Double latitude, Double longitude);

    void openAddressPick(Booking booking, boolean isModifyPickup);

    void openBookingDetails(Booking booking, ResponseTimeRange response);

    @Override
    void showError(BookingException e);

    void showBookingServices(List<BookingService> bookingServices);

    /**
     * minutes and serviceId reach the view in this order.
     */
    void setPickupTime(int minutes, long serviceId);

    void setPickupLaterVisible(boolean visible);

}
