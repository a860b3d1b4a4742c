package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a price breakdown. JSON carries the type by name (PriceDetailAdapter).
 */
public class PriceDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        FARE,
        EXTRA,
        DISCOUNT,
        FEE,
        TOTAL
    }

    private Type type;

    @SerializedName("name")
    private String name;

    @SerializedName("amount")
    private Double amount;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
