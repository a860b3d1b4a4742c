package com.valmelia.booking.lib.utils;

import com.valmelia.booking.lib.model.AirportTripType;
import com.valmelia.booking.lib.model.BookingStop;

public class TripTypeMapper {

    /**
     * The type of the airport's stop: an arrival is picked up at the airport, a departure is
     * dropped there.
     */
    public static BookingStop.StopType toStopType(AirportTripType type) {
        return type == AirportTripType.DEPARTURE ? BookingStop.StopType.DROP : BookingStop.StopType.PICKUP;
    }
}
