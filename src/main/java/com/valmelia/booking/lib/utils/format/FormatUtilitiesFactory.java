package com.valmelia.booking.lib.utils.format;

import android.content.Context;

/**
 * Holds the app's {@link FormatUtilities}. The application calls init once at start; the several
 * accessor names are kept for their callers.
 */
public class FormatUtilitiesFactory {

    private static FormatUtilitiesFactory instance;

    private final FormatUtilities formatUtilities;

    private FormatUtilitiesFactory(FormatUtilities formatUtilities) {
        this.formatUtilities = formatUtilities;
    }

    public static synchronized void init(Context context) {
        instance = new FormatUtilitiesFactory(new FormatUtilities(context.getApplicationContext()));
    }

    /**
     * Throws when init has not run.
     */
    public static FormatUtilitiesFactory getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FormatUtilitiesFactory.init has not run");
        }
        return instance;
    }

    public static FormatUtilitiesFactory getDefaultInstance() {
        return getInstance();
    }

    public FormatUtilities getFormatUtilities() {
        return formatUtilities;
    }

    public FormatUtilities getFormatter() {
        return formatUtilities;
    }

    public FormatUtilities current() {
        return formatUtilities;
    }
}
