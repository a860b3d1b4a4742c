/*
 * Request body asking for vehicle information on one booking, whose id is sent as "id", with a
 * flag that also asks for the booking's route.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class BookingVehicleInfoRequest extends EndpointDependentRequest {
    @SerializedName("needBookingRoute")
    private boolean needBookingRoute;

    @SerializedName("id")
    private long bookingId;

    public BookingVehicleInfoRequest(long bookingId, boolean needBookingRoute) {
        this.bookingId = bookingId;
        this.needBookingRoute = needBookingRoute;
    }
}
