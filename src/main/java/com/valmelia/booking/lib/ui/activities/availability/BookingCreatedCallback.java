/*
 * Single-method callback that hands an accepted Booking to whoever implements it.
 */
package com.valmelia.booking.lib.ui.activities.availability;

import com.valmelia.booking.lib.model.Booking;

public interface BookingCreatedCallback
{
	void onBookingAccepted(Booking booking);
}
