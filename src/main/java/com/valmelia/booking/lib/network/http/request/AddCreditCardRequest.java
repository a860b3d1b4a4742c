/*
 * Turns a CreditCard into a request body by passing it to CreditCard's constructor and adding a
 * fixed "ANDROID" source field, since this class does not extend EndpointDependentRequest.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.lib.model.CreditCard;

public class AddCreditCardRequest extends CreditCard {
    private static final String SOURCE = "ANDROID";
    @SerializedName("source")
    private final String source;

    public AddCreditCardRequest(CreditCard card) {
        super(card);
        source = SOURCE;
    }
}
