package com.valmelia.booking.lib.network.http.response

import com.google.gson.annotations.SerializedName
import com.valmelia.booking.lib.model.Address
import com.valmelia.booking.lib.model.FlightStatus
import java.io.Serializable

/**
 * Container class for flight validation response.
 */
data class FlightValidationRecord (
        @SerializedName("flightStatus2")
        val flightStatus: FlightStatus,
        val departureAirportName: String,
        val arrivalAirport: Address?,
        val flightDelay: Int
) : Serializable
