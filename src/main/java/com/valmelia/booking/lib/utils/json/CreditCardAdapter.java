/*
 * Converts the card type, expiry date and default flag of CreditCard and AddCreditCardRequest
 * between model and JSON, on top of BaseTypeAdapterFactory. The type travels as a numeric code,
 * and the date goes through DateConverter. The default flag is stored as a boolean
 * "defaultForBooking".
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.CreditCardType;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.DateConverter;

public class CreditCardAdapter extends BaseTypeAdapterFactory<CreditCard> {

    public CreditCardAdapter(Class<? extends CreditCard> clazz) {
        super(clazz);
    }

    @Override
    protected void onDeserialize(CreditCard model, JsonElement json) {
        if (!isNullElement(json)) {
            // The "type" key must be present and numeric, because it is read without a null check.
            model.setType(CollectionUtils.findByField(CreditCardType.class, "code", json.getAsJsonObject().get("type").getAsInt()));

            if (!json.getAsJsonObject().get("date").isJsonNull()) {
                model.setExpirationDate(DateConverter.parseDate(json.getAsJsonObject().get("date").getAsString()));
            }
            JsonElement defaultForBooking;
            // Unlike "date", a missing defaultForBooking key is tolerated here.
            if ((defaultForBooking = json.getAsJsonObject().get("defaultForBooking")) != null && !defaultForBooking.isJsonNull()) {
                model.setUseAsDefault(defaultForBooking.getAsBoolean());
            }
        }
    }

    @Override
    protected void onSerialize(CreditCard model, JsonElement json) {
        if (!isNullElement(json)) {
            JsonObject jsonObject = (JsonObject) json;
            CreditCardType type = model.getType();
            jsonObject.addProperty("type", type != null ? type.code() : null);
            jsonObject.addProperty("date", DateConverter.formatDate(model.getExpirationDate()));
            // A usage code of -1 leaves the key out, 1 writes true, and any other value writes
            // false; for example, 0 gives false.
            if (model.getUsageCode() != -1) {
                jsonObject.addProperty("defaultForBooking", model.getUsageCode() == 1);
            }
        }
    }
}
