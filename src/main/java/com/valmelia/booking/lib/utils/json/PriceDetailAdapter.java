/*
 * Adds PriceDetail's Type to the base factory's JSON using the enum constant name. Reading goes
 * through CollectionUtils.findEnumValue, and writing uses type.name().
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmelia.booking.lib.model.PriceDetail;
import com.valmelia.booking.lib.utils.CollectionUtils;

/**
 * JSON adapter for {@link PriceDetail}.
 */
public class PriceDetailAdapter extends BaseTypeAdapterFactory<PriceDetail> {

    public PriceDetailAdapter(Class<? extends PriceDetail> clazz) {
        super(clazz);
    }

    @Override
    protected void onDeserialize(PriceDetail model, JsonElement json) {
        super.onDeserialize(model, json);

        JsonElement typeElement = ((JsonObject) json).get("type");
        // A missing or null "type" leaves the model's type unchanged.
        if (!isNullElement(typeElement)) {
            model.setType(CollectionUtils.findEnumValue(PriceDetail.Type.class, typeElement.getAsString()));
        }
    }

    @Override
    protected void onSerialize(PriceDetail model, JsonElement json) {
        super.onSerialize(model, json);

        JsonObject jsonObject = (JsonObject) json;
        PriceDetail.Type type = model.getType();

        // A null type leaves the key out instead of writing null.
        if (type != null) {
            jsonObject.addProperty("type", type.name());
        }
    }
}
