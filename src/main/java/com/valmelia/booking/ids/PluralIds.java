package com.valmelia.booking.ids;

/**
 * Three consecutive values, 2131623936 to 2131623938, in declaration order.
 */
public final class PluralIds {
    public static final int colorPrimary = 2131623936;
    public static final int colorAccent = 2131623937;
    public static final int passenger_count_label = 2131623938;

    // Names the code reads; each one is the generated id of the resource it names.
    public static final int minutes = R.plurals.minutes;
    public static final int passengers = R.plurals.passengers;
}
