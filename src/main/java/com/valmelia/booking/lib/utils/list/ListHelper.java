package com.valmelia.booking.lib.utils.list;

import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers for the booking list and the booking merge.
 */
public class ListHelper {

    /**
     * A new modifiable list with the same elements; an empty one for null.
     */
    public static <T> List<T> toMutableList(Collection<T> source) {
        return source != null ? new ArrayList<>(source) : new ArrayList<>();
    }

    /**
     * The bookings that can be shown: those with a status and at least one stop.
     */
    public static List<Booking> filterBookings(List<Booking> bookings) {
        List<Booking> result = new ArrayList<>();
        for (Booking booking : bookings) {
            if (booking.isValidBooking()) {
                result.add(booking);
            }
        }
        return result;
    }

    /**
     * Bookings that are not finished yet (booked up to in progress).
     */
    public static List<Booking> selectValid(List<Booking> bookings) {
        List<Booking> result = new ArrayList<>();
        for (Booking booking : bookings) {
            if (BookingStatus.isActive(booking.getStatus())) {
                result.add(booking);
            }
        }
        return result;
    }

    /**
     * Finished bookings: completed, cancelled and cancelled on arrival.
     */
    public static List<Booking> selectHistory(List<Booking> bookings) {
        List<Booking> result = new ArrayList<>();
        for (Booking booking : bookings) {
            if (!BookingStatus.isActive(booking.getStatus())) {
                result.add(booking);
            }
        }
        return result;
    }
}
