/*
 * Wraps a Bundle with typed getters and a fluent Builder, so the pickup time screen's settings can
 * travel as intent extras and fragment arguments. Builder writes each value under its own key into
 * a private Bundle, and build hands a copy to the new object. The getters read the keys back and
 * give the Bundle defaults (0, false, null) for any key never set, except isEditable, which
 * defaults to true. Dates are stored as milliseconds and turned back into Calendars in the app's
 * time zone.
 */
package com.valmelia.booking.lib.ui.activities.booking.time;

import android.os.Bundle;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;

import java.util.Calendar;
import java.util.Date;

/**
 * What the pickup time screen is opened with, kept in the Bundle that travels as the intent's
 * extras and the fragment's arguments. Built by the Builder; read back with new
 * PickupTimeArguments(bundle).
 */
public class PickupTimeArguments {
    /**
     * Key names shared by Builder and the getters; changing one makes the getter miss values
     * written under the old key.
     */
    private static final String KEY_STOP = "arg_stop";
    private static final String KEY_BOOKING_DATE = "arg_booking_date";
    private static final String KEY_MIN_DATE = "arg_min_date";
    private static final String KEY_MAX_DATE = "arg_max_date";
    private static final String KEY_LEAD_TIME = "arg_lead_time";
    private static final String KEY_CAPACITY_ID = "arg_capacity_id";
    private static final String KEY_AIRPORT_PICKUP = "arg_airport_pickup";
    private static final String KEY_LINKED = "arg_linked";
    private static final String KEY_HOLD_OFF_ENABLED = "arg_hold_off_enabled";
    private static final String KEY_FLIGHT_NUMBER = "arg_flight_number";
    private static final String KEY_FLIGHT_DELAY = "arg_flight_delay";
    private static final String KEY_EDITABLE = "arg_editable";
    private static final String KEY_STOP_INDEX = "arg_stop_index";
    private static final String KEY_TIME_ENABLED = "arg_time_enabled";

    private final Bundle bundle;

    public PickupTimeArguments(Bundle bundle) {
        // A null bundle becomes an empty one, so every getter returns its default instead of
        // failing.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public static Builder builder() {
        return new Builder();
    }

    public Bundle toBundle() {
        // Returns the wrapped Bundle itself, so writes to it change what the getters return.
        return bundle;
    }

    public BookingStop getStop() {
        // Null when no stop was set.
        return bundle.getParcelable(KEY_STOP);
    }

    public BookingDate getBookingDate() {
        return bundle.getParcelable(KEY_BOOKING_DATE);
    }

    public Calendar getMinDate() {
        return toCalendar(KEY_MIN_DATE);
    }

    public Calendar getMaxDate() {
        return toCalendar(KEY_MAX_DATE);
    }

    public int getLeadTimeMinutes() {
        // 0 when setHoldOff was never called.
        return bundle.getInt(KEY_LEAD_TIME);
    }

    public long getCapacityId() {
        return bundle.getLong(KEY_CAPACITY_ID);
    }

    /**
     * The capacity of the chosen service is checked on the server when the screen knows the service.
     */
    public boolean isCapacityCheckRequired() {
        // E.g. after setTime(42) this returns true; without setTime, or after setTime(0), it
        // returns false.
        return bundle.getLong(KEY_CAPACITY_ID) != 0;
    }

    public String getDepartureAirport() {
        BookingStop stop = getStop();
        return stop != null ? stop.getDepartureAirport() : null;
    }

    public int getFlightDelay() {
        return bundle.getInt(KEY_FLIGHT_DELAY);
    }

    public String getFlightNumber() {
        return bundle.getString(KEY_FLIGHT_NUMBER);
    }

    public boolean isAirportPickup() {
        return bundle.getBoolean(KEY_AIRPORT_PICKUP);
    }

    /**
     * A flight can be linked when the screen was opened for it (pickup screen) or for a stop whose
     * hold-off may be edited (booking sheet).
     */
    public boolean isFlightCheckAvailable() {
        return bundle.getBoolean(KEY_LINKED) || bundle.getBoolean(KEY_HOLD_OFF_ENABLED);
    }

    public boolean isMapVisible() {
        // The map is shown only when the screen was opened with a stop.
        return getStop() != null;
    }

    public boolean isEditable() {
        // Defaults to true, so the screen is editable unless setEditable(false) was called.
        return bundle.getBoolean(KEY_EDITABLE, true);
    }

    public int getStopIndex() {
        return bundle.getInt(KEY_STOP_INDEX);
    }

    private Calendar toCalendar(String key) {
        // An absent key gives null rather than a Calendar at time 0, so callers can tell "no
        // bound" from a bound.
        if (!bundle.containsKey(key)) {
            return null;
        }
        // The time zone comes from AppConfig so the calendar's fields are in the app's zone; the
        // instant is the stored milliseconds.
        Calendar calendar = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
        calendar.setTimeInMillis(bundle.getLong(key));
        return calendar;
    }

    public static class Builder {
        /**
         * Each Builder owns one Bundle; a setter overwrites any earlier value for the same key.
         */
        private final Bundle bundle = new Bundle();

        public Builder setStop(BookingStop stop) {
            bundle.putParcelable(KEY_STOP, stop);
            return this;
        }

        public Builder setBookingDate(BookingDate date) {
            bundle.putParcelable(KEY_BOOKING_DATE, date);
            return this;
        }

        public Builder setDate(BookingDate date) {
            return setBookingDate(date);
        }

        public Builder setStartDate(Calendar start) {
            // A null start leaves any earlier min date in place. setStartDate and setMinTime write
            // the same key, so the later call wins: setStartDate(c) then setMinTime(5000) stores
            // 5000.
            if (start != null) {
                bundle.putLong(KEY_MIN_DATE, start.getTimeInMillis());
            }
            return this;
        }

        public Builder setEndDate(Calendar end) {
            if (end != null) {
                bundle.putLong(KEY_MAX_DATE, end.getTimeInMillis());
            }
            return this;
        }

        /**
         * The earliest time in milliseconds; 0 leaves the screen's own earliest time (now plus lead time).
         */
        public Builder setMinTime(long minTime) {
            // A negative value is skipped like 0, so getMinDate keeps returning null or a value
            // set earlier.
            if (minTime > 0) {
                bundle.putLong(KEY_MIN_DATE, minTime);
            }
            return this;
        }

        public Builder setHoldOff(int leadTimeMinutes) {
            bundle.putInt(KEY_LEAD_TIME, leadTimeMinutes);
            return this;
        }

        /**
         * The id of the chosen service, whose capacity the server checks for a prebooked time.
         */
        public Builder setTime(long serviceId) {
            bundle.putLong(KEY_CAPACITY_ID, serviceId);
            return this;
        }

        public Builder setAirport(boolean airport) {
            bundle.putBoolean(KEY_AIRPORT_PICKUP, airport);
            return this;
        }

        public Builder setPickup(boolean pickup) {
            return setAirport(pickup);
        }

        public Builder setLinked(boolean linked) {
            bundle.putBoolean(KEY_LINKED, linked);
            return this;
        }

        public Builder setHoldOffEnabled(boolean enabled) {
            bundle.putBoolean(KEY_HOLD_OFF_ENABLED, enabled);
            return this;
        }

        public Builder setFlightNumber(String flightNumber) {
            bundle.putString(KEY_FLIGHT_NUMBER, flightNumber);
            return this;
        }

        public Builder setFlightDelay(int flightDelay) {
            bundle.putInt(KEY_FLIGHT_DELAY, flightDelay);
            return this;
        }

        public Builder setEditable(boolean editable) {
            bundle.putBoolean(KEY_EDITABLE, editable);
            return this;
        }

        public Builder setStopIndex(int stopIndex) {
            bundle.putInt(KEY_STOP_INDEX, stopIndex);
            return this;
        }

        public Builder setTimeEnabled(boolean enabled) {
            bundle.putBoolean(KEY_TIME_ENABLED, enabled);
            return this;
        }

        public PickupTimeArguments build() {
            // build copies the Bundle, so further setter calls on the same Builder do not change
            // arguments already built.
            return new PickupTimeArguments(new Bundle(bundle));
        }
    }
}
