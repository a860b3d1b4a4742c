/*
 * Serializes a request with its default fields and then copies each entry of its additional params
 * map into the JSON object as a string property.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmelia.booking.lib.network.http.request.WsRequest;

import java.util.Map;

public class WsRequestAdapter extends BaseTypeAdapterFactory<WsRequest> {
    public WsRequestAdapter(Class<? extends WsRequest> modelClass) {
        super(modelClass);
    }

    @Override
    protected void onSerialize(WsRequest model, JsonElement jsonElement) {
        super.onSerialize(model, jsonElement);
        JsonObject json =(JsonObject) jsonElement;

        // A null map adds nothing. An entry whose key matches an existing field replaces that
        // field's value.
        if (model.getAdditionalParams() != null) {
            for (Map.Entry<String, String> entry : model.getAdditionalParams().entrySet()) {
                json.addProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
