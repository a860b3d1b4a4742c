package com.valmelia.booking.ids;

/**
 * Two consecutive values: styleAlternate is styleDefault + 1.
 */
public final class StyleIds {
    public static final int styleDefault = 2132017152;
    public static final int styleAlternate = 2132017153;
}
