package com.valmelia.booking.ids;

/**
 * Two consecutive values: styleAlternate is styleDefault + 1.
 */
public final class StyleIds {
    public static final int styleDefault = 2132017152;
    public static final int styleAlternate = 2132017153;

    /**
     * Two consecutive values: DialogButtonNegative is DialogButtonPositive + 1.
     */
    public static final int DialogButtonPositive = 2131820794;
    public static final int DialogButtonNegative = 2131820795;

    // Names the code reads; each one is the generated id of the resource it names.
    public static final int remoteConfigDefaults = R.xml.remote_config_defaults;
}
