/*
 * Builds a WsResponse from a service envelope. It copies totalRecords, startIndex, message and
 * successful when they are not null, then turns the "data" array into the response's data list.
 * The element class given to the constructor decides how items are read, since the generic type is
 * erased. deserializeData reads only the first array element, and subclasses can override it.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valmelia.booking.lib.network.http.response.WsResponse;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Simple json deserialization represenation for Web Service Response.
 */
public class WsResponseDeserializer<T> implements JsonDeserializer<WsResponse<T>> {

	/**
	 * A raw Class is stored because T is erased, and it is passed to the context for each item
	 * read.
	 */
	private Class type;
	
	public WsResponseDeserializer(Class type) {
		this.type = type;
	}

	@Override
	public WsResponse<T> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
		// The Type parameter shadows the field; deserializeData uses the field, not this
		// parameter.
		WsResponse<T> response = new WsResponse<T>();

        JsonObject jsonObject = ((JsonObject) jsonElement);
        JsonElement element = jsonObject.get("totalRecords");
        // These four keys must be present, possibly as null; a JSON null leaves the response's
        // default in place.
        if (!element.isJsonNull()) {
            response.setTotalRecords(element.getAsLong());
        }
        element = jsonObject.get("startIndex");
        if (!element.isJsonNull()) {
            response.setStartIndex(element.getAsLong());
        }
        element = jsonObject.get("message");
        if (!element.isJsonNull()) {
            response.setMessage(element.getAsString());
        }
        element = jsonObject.get("successful");
        if (!element.isJsonNull()) {
            response.setSuccessful(element.getAsBoolean());
        }

		JsonElement dataElement = jsonObject.get("data");
		// A data value that is not an array makes getAsJsonArray throw IllegalStateException.
		JsonArray array = (dataElement == null || dataElement.isJsonNull()) ? null : dataElement.getAsJsonArray();
		// An empty, missing or null data array leaves data unset.
		if (array != null && array.size() > 0) {
			List<T> dataList = deserializeData(deserializationContext, array);
			response.setData(dataList);
		}
		
		return response;
	}
	
	@SuppressWarnings("unchecked")
	protected List<T> deserializeData(JsonDeserializationContext deserializationContext, JsonArray array) {
		// Example: data [a, b, c] gives a list holding only a. Arrays.asList returns a fixed-size
		// list, so adding to it throws.
		return Arrays.asList((T) deserializationContext.deserialize(array.get(0), type));
	}


}
