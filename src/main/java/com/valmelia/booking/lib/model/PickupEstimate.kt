/*
 * Holds an estimated pickup date that Gson fills from the JSON key estPickupDate; other code can
 * only read it.
 */
package com.valmelia.booking.lib.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class PickupEstimate {
    @SerializedName("estPickupDate")
    var pickupDate: Date? = null
        private set
}
