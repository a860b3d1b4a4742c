/*
 * Stores ReferenceType's status in JSON as "activityStatus" using the enum constant name. A
 * missing or null value reads back as CURRENT.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmelia.booking.lib.model.ReferenceType;

public class ReferenceTypeAdapter extends BaseTypeAdapterFactory<ReferenceType> {

    public ReferenceTypeAdapter(Class<? extends ReferenceType> clazz) {
        super(clazz);
    }

    @Override
    protected void onDeserialize(ReferenceType model, JsonElement json) {
        JsonElement element = ((JsonObject) json).get("activityStatus");
        // Enum.valueOf needs an exact, case-sensitive constant name, and an unknown name throws
        // IllegalArgumentException.
        ReferenceType.Status status = isNullElement(element) ? ReferenceType.Status.CURRENT :
                ReferenceType.Status.valueOf(element.getAsString());

        model.setStatus(status);
    }

    @Override
    protected void onSerialize(ReferenceType model, JsonElement json) {
        // getStatus must be non-null here, because name() is called on it.
        super.onSerialize(model, json);

        ((JsonObject) json).addProperty("activityStatus", model.getStatus().name());
    }
}
