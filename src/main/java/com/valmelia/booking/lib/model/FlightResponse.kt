/*
 * Holds a nullable list of airport trips as one response object.
 */
package com.valmelia.booking.lib.model

data class FlightResponse(val trips: List<AirportTrip>?)
