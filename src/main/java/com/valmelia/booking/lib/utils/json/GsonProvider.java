/*
 * Builds the Gson configuration for the app's models and wraps it for parsing and writing.
 * createGson registers WsResponse deserializers for UserSession and AccountData, a SpecialAddress
 * adapter, and per-model BaseTypeAdapterFactory subclasses, including anonymous ones that add
 * nothing. It also adds two exclusion strategies driven by @JsonField. Each instance holds one
 * Gson built at construction. fromJson turns a JsonParseException into a CommunicationException
 * with error code 4, while toJson passes straight through.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.model.ProfileInfo;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AirportAddress;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.LoginCredentials;
import com.valmelia.booking.lib.model.PriceDetail;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.network.http.request.AddCreditCardRequest;
import com.valmelia.booking.lib.network.http.request.IdListRequest;
import com.valmelia.booking.lib.network.http.request.RegistrationRequest;
import com.valmelia.booking.lib.network.http.request.WsRequest;
import com.valmelia.booking.lib.network.http.response.WsResponse;

/**
 * Provide json serialization/deserialization through {@link Gson} engine.
 */
public class GsonProvider {

	/**
	 * The Gson is built once per provider and reused for every call.
	 */
	private Gson gson;

	public GsonProvider() {
		gson = createGson();
	}

	public static Gson createGson() {
	    GsonBuilder builder = new GsonBuilder();
        // Date fields use a day/month/year, 24-hour, minute-precision pattern.
        builder.setDateFormat("dd/MM/yyyy HH:mm");
        // TypeToken is needed because WsResponse<UserSession> and WsResponse<AccountData> erase to
        // the same class, and each needs its own deserializer bound to its element class.
        builder.registerTypeAdapter(new TypeToken<WsResponse<UserSession>>() {}.getType(), new WsResponseDeserializer<>(UserSession.class));
        builder.registerTypeAdapter(new TypeToken<WsResponse<AccountData>>() {}.getType(), new WsResponseDeserializer<>(AccountData.class));
        builder.registerTypeAdapter(new TypeToken<SpecialAddress>() {}.getType(), new SpecialAddressAdapter());
        builder.registerTypeAdapterFactory(new BookingAdapter(Booking.class));
        builder.registerTypeAdapterFactory(new WsRequestAdapter(WsRequest.class));
        builder.registerTypeAdapterFactory(new BookingStopAdapter(BookingStop.class));
        builder.registerTypeAdapterFactory(new AddressAdapter(Address.class));
        // The same adapter classes serve AirportAddress and AddCreditCardRequest, which are passed
        // to their constructors.
        builder.registerTypeAdapterFactory(new AddressAdapter(AirportAddress.class));
        builder.registerTypeAdapterFactory(new CreditCardAdapter(CreditCard.class));
        builder.registerTypeAdapterFactory(new CreditCardAdapter(AddCreditCardRequest.class));
        builder.registerTypeAdapterFactory(new ReferenceTypeAdapter(ReferenceType.class));
        builder.registerTypeAdapterFactory(new BookingSettingsAdapter(AccountData.class));
        builder.registerTypeAdapterFactory(new PriceDetailAdapter(PriceDetail.class));
        builder.registerTypeAdapterFactory(new IdListRequestAdapter(IdListRequest.class));
        // These anonymous subclasses apply the base factory's handling unchanged to models that
        // have no custom fields.
        builder.registerTypeAdapterFactory(new BaseTypeAdapterFactory<ProfileInfo>(ProfileInfo.class) {});
        builder.registerTypeAdapterFactory(new BaseTypeAdapterFactory<Reference>(Reference.class) {});
        builder.registerTypeAdapterFactory(new BaseTypeAdapterFactory<RegistrationRequest>(RegistrationRequest.class) {});
        builder.registerTypeAdapterFactory(new BaseTypeAdapterFactory<BookingExtraValue>(BookingExtraValue.class) {});
        builder.registerTypeAdapterFactory(new BaseTypeAdapterFactory<LoginCredentials>(LoginCredentials.class) {});
        // Separate strategies let @JsonField block writing and reading independently.
        builder.addSerializationExclusionStrategy(new WriteExclusionStrategy());
        builder.addDeserializationExclusionStrategy(new ReadExclusionStrategy());

        // Null fields are written as JSON null instead of being omitted.
        builder.serializeNulls();

        return builder.create();
    }

	/**
	 * Gson's syntax errors also extend JsonParseException and are converted here, while other
	 * runtime exceptions propagate unchanged. A null string returns null.
	 */
	public <T> T fromJson(Class<T> objectClass, String json) throws CommunicationException {
        try {
            return gson.fromJson(json, objectClass);
        } catch (JsonParseException ex) {
            ExceptionBuilder<CommunicationException> builder = new CommunicationException.Builder();
            builder.setCause(ex);
            builder.setErrorCode(4);

            throw builder.build();
        }
	}
	
	public String toJson(Object object) {
		return gson.toJson(object);
	}

	private static class ReadExclusionStrategy implements ExclusionStrategy {
		@Override
		public boolean shouldSkipClass(Class<?> aClass) {
			return aClass.getAnnotation(JsonField.class) != null;
		}

		@Override
		public boolean shouldSkipField(FieldAttributes fieldAttributes) {
			// A field annotated @JsonField is skipped on reading unless read=true. Because read
			// and write both default to false, a bare @JsonField excludes the field in both
			// directions.
			JsonField annotation = fieldAttributes.getAnnotation(JsonField.class);
			return annotation != null && !annotation.read();
		}
	}

    private static class WriteExclusionStrategy implements ExclusionStrategy {

		@Override
        public boolean shouldSkipClass(Class<?> aClass) {
			return aClass.getAnnotation(JsonField.class) != null;
        }
	
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
			JsonField annotation = fieldAttributes.getAnnotation(JsonField.class);
			// This mirrors the read strategy: a field is written only if it has no @JsonField
			// annotation or its annotation has write=true.
			return annotation != null && !annotation.write();
        }
    }
}
