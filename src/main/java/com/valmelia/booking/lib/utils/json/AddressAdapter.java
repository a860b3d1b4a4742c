/*
 * Maps Address fields to and from JSON by overriding the onDeserialize and onSerialize hooks of
 * BaseTypeAdapterFactory. GsonProvider registers it for both Address and AirportAddress. Reading
 * fills alias, address, details and a special place type ordinal. Writing emits only alias,
 * details and typeOrdinal, and puts the model's address into "details".
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmelia.booking.lib.model.Address;

public class AddressAdapter extends BaseTypeAdapterFactory<Address> {

    public AddressAdapter(Class<? extends Address> clazz) {
        super(clazz);
    }

    @Override
    protected void onDeserialize(Address model, JsonElement json) {
        JsonObject jsonObject = (JsonObject) json;
        JsonElement element;
        if (!isNullElement(element = jsonObject.get("alias"))) {
            model.setAlias(element.getAsString());
        }
        JsonElement addressElement;
        if (!isNullElement(addressElement = jsonObject.get("address"))) {
            model.setAddress(addressElement.getAsString());
        }
        if (!isNullElement(element = jsonObject.get("details"))) {
            model.setDetails(element.getAsString());

            // When "address" is absent or null, details also becomes the address, so JSON written
            // by onSerialize reads back with its address set.
            if (isNullElement(addressElement)) {
                model.setAddress(element.getAsString());
            }
        }
        if (!isNullElement(element = jsonObject.get("typeOrdinal"))) {
            model.setSpecialPlaceType(element.getAsInt());
        }
    }

    @Override
    protected void onSerialize(Address model, JsonElement json) {
        JsonObject jsonObject = (JsonObject) json;
        jsonObject.addProperty("alias", model.getAlias());
        // The address, not the details, is written under the "details" key.
        jsonObject.addProperty("details", model.getAddress());
        jsonObject.addProperty("typeOrdinal", model.getSpecialPlaceType());
    }
}
