/*
 * Builds the paged, sorted booking query that Gson serializes, with an optional status that
 * setStatus fills from StatusField and isHistoryRequest reads back.
 */
package com.valmelia.booking.lib.network.http.request

import com.google.gson.annotations.SerializedName

class BookingRequest(requestPage: Int, sortField: WsRequest.SortField, sortDir: WsRequest.SortType) :
    WsRequest(requestPage, sortField, sortDir) {
    /**
     * "active" or "finished".
     */
    @SerializedName("status")
    private var status: String? = null

    fun isHistoryRequest(): Boolean {
        // An unset status counts as not history; only HISTORY, stored as "finished", returns true.
        return if (status != null) status == StatusField.HISTORY.value else false
    }

    fun setStatus(statusField: StatusField) {
        this.status = statusField.toString()
    }

    enum class StatusField(val value: String) {
        CURRENT("active"),
        HISTORY("finished");

        override fun toString(): String {
            return value
        }
    }
}
