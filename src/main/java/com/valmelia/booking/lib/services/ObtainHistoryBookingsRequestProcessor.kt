/*
 * Specializes ObtainBookingsRequestProcessor for past bookings, differing from the active variant
 * only in its two hooks: the request comes from createBookingHistoryRequest and the timestamp is
 * SyncStatistic's history revision, so each processor reads its own revision.
 */
package com.valmelia.booking.lib.services

import com.valmelia.booking.lib.network.WsClient
import com.valmelia.booking.lib.network.http.request.BookingRequest
import com.valmelia.booking.lib.network.http.request.EverythingRequest
import com.valmelia.booking.lib.services.sync.SyncStatistic
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper

class ObtainHistoryBookingsRequestProcessor : ObtainBookingsRequestProcessor {
    constructor(client: WsClient, helper: BookingDatabaseHelper) : super(client, helper)

    override fun createBookingRequest(): BookingRequest {
        return EverythingRequest.Builder.createBookingHistoryRequest()
    }

    override fun getTimestamp(syncStatistic: SyncStatistic): Long {
        return syncStatistic.getHistoryRevision()
    }
}
