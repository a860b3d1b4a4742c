/*
 * Stateless single-instance mapper in the availability chain. It marks a response's address as
 * coming from reverse geocoding and returns the same response object.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.map;

import com.valmelia.booking.lib.model.CheckDropAvailabilityResponse;

import rx.functions.Func1;

public final class ReverseGeocodingMapper
        implements Func1<CheckDropAvailabilityResponse, CheckDropAvailabilityResponse> {
    public static final ReverseGeocodingMapper INSTANCE = new ReverseGeocodingMapper();

    private ReverseGeocodingMapper() {
    }

    @Override
    public final CheckDropAvailabilityResponse call(CheckDropAvailabilityResponse response) {
        // responses without an address are passed on as they are
        if (response.getAddress() != null) {
            // Changes the address in place; the returned response is the one passed in.
            response.getAddress().setSource("REVERSE_GEOCODING");
        }
        return response;
    }
}
