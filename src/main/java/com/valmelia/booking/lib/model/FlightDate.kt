/*
 * Holds a flight date as nullable text together with an integer delay.
 */
package com.valmelia.booking.lib.model

data class FlightDate(val date: String?, val delay: Int)
