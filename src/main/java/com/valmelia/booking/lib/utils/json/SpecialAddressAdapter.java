/*
 * Makes a SpecialAddress's JSON identical to that of its Address. Both directions delegate to the
 * Gson context, so the factory registered for Address applies when reading and writing.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.SpecialAddress;

import java.lang.reflect.Type;

/**
 * Reads and writes a {@link com.valmelia.booking.lib.model.SpecialAddress}
 * as its referenced {@link com.valmelia.booking.lib.model.Address}.
 */
public class SpecialAddressAdapter implements JsonSerializer<SpecialAddress>, JsonDeserializer<SpecialAddress> {

    @Override
    public SpecialAddress deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Address address = context.deserialize(json, Address.class);
        // Only the address reference is filled, and any other SpecialAddress fields keep their
        // constructor defaults.
        SpecialAddress specialAddress = new SpecialAddress();
        specialAddress.setAddressRef(address);
        return specialAddress;
    }

    @Override
    public JsonElement serialize(SpecialAddress src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src.getAddressRef());
    }
}
