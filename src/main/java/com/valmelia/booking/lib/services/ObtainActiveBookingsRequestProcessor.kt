/*
 * Specializes ObtainBookingsRequestProcessor for current bookings by overriding two hooks: the
 * request comes from EverythingRequest.Builder.createBookingRequest and the timestamp is
 * SyncStatistic's active revision; client and helper go unchanged to the base constructor.
 */
package com.valmelia.booking.lib.services

import com.valmelia.booking.lib.network.WsClient
import com.valmelia.booking.lib.network.http.request.BookingRequest
import com.valmelia.booking.lib.network.http.request.EverythingRequest
import com.valmelia.booking.lib.services.sync.SyncStatistic
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper

class ObtainActiveBookingsRequestProcessor : ObtainBookingsRequestProcessor {
    constructor(client: WsClient, helper: BookingDatabaseHelper) : super(client, helper)

    override fun createBookingRequest(): BookingRequest {
        return EverythingRequest.Builder.createBookingRequest()
    }

    override fun getTimestamp(syncStatistic: SyncStatistic): Long {
        return syncStatistic.getActiveRevision()
    }
}
