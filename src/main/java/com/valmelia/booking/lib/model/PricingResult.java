package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The price breakdown the server worked out for a booking.
 */
public class PricingResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("priceDetails")
    private List<PriceDetail> priceDetails;

    public List<PriceDetail> getPriceDetails() {
        return priceDetails;
    }

    /**
     * True when no price line was given.
     */
    public boolean isEmpty() {
        return priceDetails == null || priceDetails.isEmpty();
    }
}
