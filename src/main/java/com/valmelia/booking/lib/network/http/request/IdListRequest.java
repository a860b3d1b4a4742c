/*
 * Holds a list of ids and a serializeName string, both marked with @JsonField rather than Gson's
 * @SerializedName, and exposes them through getters; the list is kept by reference.
 */
package com.valmelia.booking.lib.network.http.request;

import com.valmelia.booking.lib.utils.json.JsonField;

import java.util.List;

public class IdListRequest extends EndpointDependentRequest {
    @JsonField
    private List<Long> ids;

    @JsonField
    private String serializeName;

    public IdListRequest(List<Long> ids, String serializeName) {
        this.ids = ids;
        this.serializeName = serializeName;
    }

    public List<Long> getIds() {
        return ids;
    }

    public String getSerializeName() {
        return serializeName;
    }
}
