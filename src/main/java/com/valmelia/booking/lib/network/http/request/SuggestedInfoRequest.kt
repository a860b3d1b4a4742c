/*
 * Request body adding one booking id, serialized as bookingId.
 */
package com.valmelia.booking.lib.network.http.request

import com.google.gson.annotations.SerializedName

class SuggestedInfoRequest(
    @SerializedName("bookingId")
    var bookingId: Long
) :  EndpointDependentRequest()
