package com.valmelia.booking.ids;

/**
 * Two consecutive values: dimenLarge is dimenSmall + 1.
 */
public final class DimenIds2 {
    public static final int dimenSmall = 2131820794;
    public static final int dimenLarge = 2131820795;
}
