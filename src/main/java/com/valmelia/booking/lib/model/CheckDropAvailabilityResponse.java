package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a point can be served, and the address found there.
 */
public class CheckDropAvailabilityResponse {

    @SerializedName("address")
    private Address address;

    @SerializedName("zoneBlock")
    private boolean zoneBlock;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * True when the point lies outside the served zone.
     */
    public boolean getZoneBlock() {
        return zoneBlock;
    }
}
