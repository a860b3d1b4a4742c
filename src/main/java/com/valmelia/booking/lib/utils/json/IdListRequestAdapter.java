/*
 * Writes an IdListRequest by taking the base factory's output and adding the request's ids,
 * converted with gson. They go under the key the request itself supplies.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmelia.booking.lib.network.http.request.IdListRequest;

public class IdListRequestAdapter extends BaseTypeAdapterFactory<IdListRequest> {

	public IdListRequestAdapter(Class<? extends IdListRequest> clazz) {
		super(clazz);
	}

	@Override
	protected void onSerialize(IdListRequest model, JsonElement json) {
		super.onSerialize(model, json);
        ((JsonObject) json).add(model.getSerializeName(), gson.toJsonTree(model.getIds()));
	}
}
