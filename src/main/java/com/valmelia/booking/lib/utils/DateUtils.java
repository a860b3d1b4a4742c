package com.valmelia.booking.lib.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static Date addMinutes(Date date, int minutes) {
        return new Date(date.getTime() + TimeUnit.MINUTES.toMillis(minutes));
    }

    /**
     * Whole minutes from the second date to the first; 0 when either is missing.
     */
    public static long minutesBetween(Date to, Date from) {
        if (to == null || from == null) {
            return 0;
        }
        return TimeUnit.MILLISECONDS.toMinutes(to.getTime() - from.getTime());
    }

    /**
     * Compares the days of the two dates, ignoring the time of day: negative, zero or positive as
     * the first day is before, the same as or after the second.
     */
    public static int compareDates(Date first, Date second) {
        return org.apache.commons.lang3.time.DateUtils.truncatedCompareTo(first, second, Calendar.DAY_OF_MONTH);
    }

    /**
     * Moves the time up to the next multiple of the step in minutes, with seconds cleared; a time
     * already on a step stays. For example 14:02 with step 5 becomes 14:05.
     */
    public static Calendar roundUp(Calendar calendar, int stepMinutes) {
        boolean exact = calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0;
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int minute = calendar.get(Calendar.MINUTE);
        int remainder = minute % stepMinutes;
        if (remainder != 0) {
            calendar.add(Calendar.MINUTE, stepMinutes - remainder);
        } else if (!exact) {
            calendar.add(Calendar.MINUTE, stepMinutes);
        }
        return calendar;
    }

    /**
     * A flight delay in minutes as a signed hours-and-minutes text, e.g. 75 gives "+1:15".
     */
    public static String formatDelay(int minutes) {
        int absolute = Math.abs(minutes);
        return String.format(Locale.getDefault(), "%s%d:%02d", minutes < 0 ? "-" : "+", absolute / 60, absolute % 60);
    }
}
