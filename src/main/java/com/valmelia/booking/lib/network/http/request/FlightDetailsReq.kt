/*
 * Gson request body carrying one flight number under flightNumber.
 */
package com.valmelia.booking.lib.network.http.request

import com.google.gson.annotations.SerializedName

data class FlightDetailsReq (
        @SerializedName("flightNumber")
        val flightNumber: String
)
