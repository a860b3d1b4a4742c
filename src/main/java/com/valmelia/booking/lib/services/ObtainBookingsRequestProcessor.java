/*
 * Narrows the request sent by ObtainEverythingRequestProcessor.obtainFromServer to the profile and
 * the bookings, with subclasses choosing the kind of booking request and the revision timestamp it
 * starts from.
 */
package com.valmelia.booking.lib.services;

import com.valmelia.booking.lib.model.LoginCredentials;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.request.BookingRequest;
import com.valmelia.booking.lib.network.http.request.EverythingRequest;
import com.valmelia.booking.lib.services.sync.SyncStatistic;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;

public abstract class ObtainBookingsRequestProcessor extends ObtainEverythingRequestProcessor {

	public ObtainBookingsRequestProcessor(WsClient client, BookingDatabaseHelper helper) {
		super(client, helper);
	}

	@Override
	protected EverythingRequest createEverythingRequest(LoginCredentials credentials, SyncStatistic syncStatistic) {
		EverythingRequest.Builder builder = new EverythingRequest.Builder();

		BookingRequest bookingRequest = createBookingRequest();

		bookingRequest.setCount(getBookingCountToSync());
		bookingRequest.setDataNewerThanTimestamp(getTimestamp(syncStatistic));
		builder.authenticationInfo(credentials)
				.requestProfile()
				.requestBookings(bookingRequest);

		return builder.build();

	}

	/**
	 * Supplies the booking request object; its count and newer-than timestamp are then overwritten
	 * by createEverythingRequest.
	 */
	abstract BookingRequest createBookingRequest();

	/**
	 * Used as the newer-than timestamp in place of the parent's syncStatistic.getActiveRevision().
	 */
	abstract long getTimestamp(SyncStatistic syncStatistic);

}
