/*
 * Adds Booking's enum-like fields to the JSON handled by BaseTypeAdapterFactory: payment method by
 * numeric code, status by lowercased name and price visibility by id. Reading maps each JSON value
 * back through CollectionUtils.findByField on the matching enum field. Writing calls super first
 * and then adds these properties. It adds receiptId only when the injected
 * BookingPropertiesProvider reports 3-D Secure as enabled.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.PriceVisibleType;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.utils.CollectionUtils;

import java.util.Locale;

public class BookingAdapter extends BaseTypeAdapterFactory<Booking> {

    public BookingAdapter(Class<? extends Booking> clazz) {
        super(clazz);
    }

    @Override
    protected void onDeserialize(Booking model, JsonElement json) {
        JsonObject jsonObject = (JsonObject) json;
        String serializedName = getJsonName("methodOfPayment");
        if (!isNullElement(jsonObject.get(serializedName))) {
            int code = jsonObject.get(serializedName).getAsInt();
            model.setMethodOfPayment(CollectionUtils.findByField(PaymentType.class, "code", code));
        }

        JsonElement statusJsonElement = jsonObject.get("status");
        if (!isNullElement(statusJsonElement)) {
            // The status is lowercased with Locale.ENGLISH so that matching against jsonName does
            // not depend on the device locale, which would otherwise turn "I" into a dotless i
            // under Turkish rules.
            model.setStatus(CollectionUtils.findByField(BookingStatus.class, "jsonName", statusJsonElement.getAsString().toLowerCase(Locale.ENGLISH)));
        }

        String priceVisibleTypeSerializedName = getJsonName("priceVisibleType");
        if (!isNullElement(jsonObject.get(priceVisibleTypeSerializedName))) {
            int id = jsonObject.get(priceVisibleTypeSerializedName).getAsInt();
            model.setPriceVisibleType(CollectionUtils.findByField(PriceVisibleType.class, "id", id));
        }
    }

    @Override
    protected void onSerialize(Booking model, JsonElement json) {
        super.onSerialize(model, json);

        JsonObject object = (JsonObject) json;
        // A null payment method is written as an explicit JSON null rather than being left out.
        object.addProperty(getJsonName("methodOfPayment"), model.getMethodOfPayment() == null ? null : model.getMethodOfPayment().code());

        // The provider is looked up through the Injector on every serialization, so the receiptId
        // decision follows the current setting.
        BookingPropertiesProvider provider = Injector.getInstance().inject(BookingPropertiesProvider.class);
        if (provider.is3dSecureEnabled()) {
            object.addProperty("receiptId", model.getReceiptId());
        }

        BookingStatus status = model.getStatus();
        // A null status or price visibility type leaves its key out of the JSON entirely.
        if (status != null) {
            object.addProperty("status", status.getJsonName());
        }

        if (model.getPriceVisibleType() != null) {
            object.addProperty(getJsonName("priceVisibleType"), model.getPriceVisibleType().getId());
        }
    }
}
