/*
 * Gson target for a server error body: a message, a type, and a flag asking for the call-us hint.
 */
package com.valmelia.booking.lib.network.http.error;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("message")
    private String message;

    @SerializedName("type")
    private String type;

    /**
     * When the key is absent this stays false, and BErrorParser then returns the message alone.
     */
    @SerializedName("needToShowCallUsOption")
    private boolean needToShowCallUsOption;

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public boolean isNeedToShowCallUsOption() {
        return needToShowCallUsOption;
    }

    public ErrorResponse() {
    }

    public ErrorResponse(String message) {
        this.message = message;
    }
}
