/*
 * Base for request bodies: its constructor sets the final source field to "ANDROID", so every
 * subclass sends it.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public abstract class EndpointDependentRequest {
    private static final String SOURCE = "ANDROID";
    @SerializedName("source")
    private final String source;

    public EndpointDependentRequest() {
        source = SOURCE;
    }
}
