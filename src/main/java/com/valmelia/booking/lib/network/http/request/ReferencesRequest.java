/*
 * Request body that searches the references of one reference type by a query string; the type id
 * is primitive and the query is stored as given.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class ReferencesRequest extends EndpointDependentRequest {
    @SerializedName("referenceTypeId")
    public long referenceTypeId;

    @SerializedName("query")
    public String query;

    public ReferencesRequest(long referenceTypeId, String query) {
        this.referenceTypeId = referenceTypeId;
        this.query = query;
    }
}
