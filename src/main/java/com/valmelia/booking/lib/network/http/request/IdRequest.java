/*
 * Request body carrying one primitive id, sent as "id", so it always holds a number.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class IdRequest extends EndpointDependentRequest {
    @SerializedName("id")
    public long id;

    public IdRequest(long id) {
        this.id = id;
    }
}
