package com.valmelia.booking.lib.model;

/**
 * How a price may be shown; JSON and the booking setting carry the id.
 */
public enum PriceVisibleType {
    SHOW(0),
    ESTIMATED(1),
    DO_NOT_SHOW(2);

    private final int id;

    PriceVisibleType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * null when no type has this id.
     */
    public static PriceVisibleType lookup(int id) {
        for (PriceVisibleType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
