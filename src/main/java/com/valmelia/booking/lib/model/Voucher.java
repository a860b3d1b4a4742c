package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A promo code and, once the booking has been priced with it, the server's verdict (state), its
 * description and the discount it gives.
 */
public class Voucher implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * OK: applied; NONE: no voucher on the booking; the others say why it was refused.
     */
    public enum State {
        OK,
        NONE,
        INVALID,
        EXPIRED,
        USED
    }

    @SerializedName("promoCode")
    private String promoCode;

    @SerializedName("description")
    private String description;

    @SerializedName("state")
    private State state;

    @SerializedName("discount")
    private Double discount;

    @SerializedName("percentage")
    private Boolean percentage;

    @SerializedName("validTo")
    private Date validTo;

    public Voucher(String promoCode, String description, State state, Double discount, Boolean percentage, Date validTo) {
        this.promoCode = promoCode;
        this.description = description;
        this.state = state;
        this.discount = discount;
        this.percentage = percentage;
        this.validTo = validTo;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getDescription() {
        return description;
    }

    public State getState() {
        return state;
    }

    /**
     * Amount off the price, or percent off when percentage is true.
     */
    public Double getDiscount() {
        return discount;
    }

    public boolean isPercentage() {
        return Boolean.TRUE.equals(percentage);
    }

    public Date getValidTo() {
        return validTo;
    }
}
