/*
 * Holds a stop's display values taken from a BookingStop. The factory builds one, and matches
 * tells whether a BookingStop still carries the same id, address and completion state.
 */
package com.valmelia.booking.lib.model

import com.valmelia.booking.lib.model.BookingStop

data class UiBookingStop (val remoteId: Long,
                           val formattedAddress: String,
                           val isCompleted: Boolean) {

  val id: Long
      get() = remoteId

  val title: String
      get() = formattedAddress

  /**
   * A completed stop is drawn linked to the route already driven.
   */
  val isLinked: Boolean
      get() = isCompleted

  /**
   * A stop with no remote id never matches, even one the factory built from that same stop's local
   * id.
   */
  fun matches(bookingStop: BookingStop?): Boolean {
      val stopRemoteId: Long? = bookingStop?.getRemoteId()
      return bookingStop != null
              && stopRemoteId != null
              && remoteId == stopRemoteId
              && formattedAddress == bookingStop.getFormattedAddress()
              && isCompleted == bookingStop.isCompleted()
  }

  class StopItemFactory {
      companion object {
          @JvmStatic
          fun create(bookingStop: BookingStop): UiBookingStop {
              // Falls back to the local id when the remote id is null, so the id may come from
              // either source.
              return UiBookingStop(bookingStop.getRemoteId() ?: bookingStop.getLocalId(),
                      bookingStop.getFormattedAddress(),
                      bookingStop.isCompleted());
          }
      }
  }
}
