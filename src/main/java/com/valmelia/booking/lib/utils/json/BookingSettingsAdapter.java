/*
 * Fills AccountData beyond what BaseTypeAdapterFactory reads. The "bookingSettings" object becomes
 * a flat list of BookingProperty key/value pairs, its default credit card is parsed and added to
 * the profile, and "accountMops" becomes the list of allowed PaymentType values. collectProperties
 * flattens the nested parameter groups by prefixing their keys, and addBookingProperty turns each
 * JSON value into a string.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.model.BookingProperty;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BookingSettingsAdapter extends BaseTypeAdapterFactory<AccountData> {

    public BookingSettingsAdapter(Class<? extends AccountData> clazz) {
        super(clazz);
    }

    @Override
    protected void onDeserialize(AccountData model, JsonElement json) {
        // The generic fields are read first, and the settings, card and payment list are set after
        // them.
        super.onDeserialize(model, json);

        JsonObject jsonObject = (JsonObject) json;

        JsonElement bookingSettingsElement = jsonObject.get("bookingSettings");
        if (!isNullElement(bookingSettingsElement)) {
            JsonElement properties = bookingSettingsElement.getAsJsonObject();
            if (!isNullElement(properties)) {
                // The whole settings object is flattened, including its defaultAccountCreditCard
                // entry, which therefore also lands in the list as its JSON text.
                model.setBookingSettings(collectProperties((JsonObject) properties));
            }
            JsonElement accountCreditCard = bookingSettingsElement.getAsJsonObject().get("defaultAccountCreditCard");
            if (!isNullElement(accountCreditCard)) {
                // The card is parsed with the base class's gson, marked as the account default,
                // and then appended to the profile, so getProfile must be non-null at this point.
                CreditCard creditCard = gson.fromJson(accountCreditCard, CreditCard.class);
                creditCard.setDefaultAccountCreditCard(true);
                model.getProfile().addCreditCard(creditCard);

            }
        }

        JsonElement accountMops = jsonObject.get("accountMops");
        if (!isNullElement(accountMops)) {
            // The capacity of 4 is only an initial size hint.
            List<PaymentType> types = new ArrayList<>(4);
            JsonArray typeArray = accountMops.getAsJsonArray();
            int count = typeArray.size();
            for (int i = 0; i < count; i++) {
                JsonObject typeObject = (JsonObject) typeArray.get(i);
                JsonElement allowedElement = typeObject.get("allowed");
                // Entries whose "allowed" value is false or JSON null are skipped.
                if (allowedElement.isJsonNull() || !allowedElement.getAsBoolean()) {
                    continue;
                }

                // A code with no matching PaymentType gives null and is dropped.
                PaymentType paymentType = CollectionUtils.findByField(PaymentType.class, "code", typeObject.get("id").getAsInt());
                if (paymentType != null) {
                    types.add(paymentType);
                }
            }
            // The list is set even when no type is allowed, giving an empty list. If accountMops
            // is absent, the field is left untouched.
            model.setAccountMops(types);
        }
    }

    /**
     * Groups are recognised by key, and their inner keys get a prefix with no separator; the
     * LinkedList keeps the JSON entry order. Example:
     * {"paymentParams":{"x":1},"currency":"EUR","source":"s"} yields paymentx=1 and currency=EUR,
     * while source is dropped.
     */
    private List<BookingProperty> collectProperties(JsonObject properties) {
        LinkedList<BookingProperty> newList = new LinkedList<>();
        for (Map.Entry<String, JsonElement> element : properties.entrySet()) {
            if ("registrationParams".equals(element.getKey()) && !element.getValue().isJsonNull()) {
                for (Map.Entry<String, JsonElement> entry : element.getValue().getAsJsonObject().entrySet()) {
                    addBookingProperty(newList, entry, "registration");
                }
            } else if ("paymentParams".equals(element.getKey()) && !element.getValue().isJsonNull()) {
                for (Map.Entry<String, JsonElement> entry : element.getValue().getAsJsonObject().entrySet()) {
                    addBookingProperty(newList, entry, "payment");
                }
            } else if ("params3DS".equals(element.getKey()) && !element.getValue().isJsonNull()) {
                for (Map.Entry<String, JsonElement> entry : element.getValue().getAsJsonObject().entrySet()) {
                    addBookingProperty(newList, entry, "3DS");
                }
            } else if (!"source".equals(element.getKey()) && !"lastUpdateTimestamp".equals(element.getKey())) {
                addBookingProperty(newList, element, "");
            }
        }
        return newList;
    }

    private void addBookingProperty(List<BookingProperty> list, Map.Entry<String, JsonElement> entry, String prefix) {
        // Primitives give their plain text (the number 1 becomes "1"), objects and arrays give
        // their JSON text, and JSON null stays null.
        String value = entry.getValue().isJsonNull() ? null : (entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
        list.add(new BookingProperty(prefix + entry.getKey(), value));
    }
}
