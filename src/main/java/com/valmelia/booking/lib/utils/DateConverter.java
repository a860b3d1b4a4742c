package com.valmelia.booking.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Card expiry dates as the web service sends them: "MM/yy".
 */
public class DateConverter {

    private static final String EXPIRY_FORMAT = "MM/yy";

    /**
     * Null for null or text that does not parse.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(EXPIRY_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return date != null ? new SimpleDateFormat(EXPIRY_FORMAT, Locale.US).format(date) : null;
    }
}
