/*
 * Plugs into the base factory's hooks to convert BookingStop fields that the default adapter
 * cannot map on its own. On read, it turns an int code into a StopType, parses three date strings
 * with the shared format utilities, and copies address and special place type. It also resolves
 * airport meeting type by enum name and flight status by its id. On write, it writes the type code
 * and the dates in server format, copies address and special place type, drops
 * meetingPlaceTypeName, and writes the meeting type only when one is set.
 */
package com.valmelia.booking.lib.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmelia.booking.lib.model.AirportMeetingType;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.FlightStatus;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;

public class BookingStopAdapter extends BaseTypeAdapterFactory<BookingStop> {

    public BookingStopAdapter(Class<? extends BookingStop> modelClass) {
        super(modelClass);
    }

    @Override
    protected void onDeserialize(BookingStop model, JsonElement jsonElement) {
        // Reached only for non-null JSON, which is assumed here to be an object.
        JsonObject json =(JsonObject) jsonElement;
        // The key comes from the JsonField annotation on BookingStop's "type" field. Unlike the
        // fields below it has no null check, so the JSON must carry the type as an int code.
        model.setType(BookingStop.StopType.lookup(json.get(getJsonName("type")).getAsInt()));
        JsonElement scheduledLandingDate = json.get("scheduledLandingDate");

        // Each optional field below follows this pattern: a missing or null value leaves whatever
        // the delegate put in the model.
        if (!isNullElement(scheduledLandingDate)) {
            model.setScheduledLandingDate(FormatUtilitiesFactory.getInstance().getFormatUtilities().parseDate(scheduledLandingDate.getAsString()));
        }
        JsonElement airportPickupTime = json.get("airportPickupTime");

        if (!isNullElement(airportPickupTime)) {
            model.setAirportPickupTime(FormatUtilitiesFactory.getInstance().getFormatUtilities().parseDate(airportPickupTime.getAsString()));
        }
        JsonElement scheduledArrivalDate = json.get("scheduledArrivalDate");
        if (!isNullElement(scheduledArrivalDate)) {
            model.setScheduledArrivalDate(FormatUtilitiesFactory.getInstance().getFormatUtilities().parseDate(scheduledArrivalDate.getAsString()));
        }
        JsonElement address = json.get("address");
        if (!isNullElement(address)){
            model.setAddress(address.getAsString());
        }

        JsonElement specialType = json.get("specialPlaceType");
        if (!isNullElement(specialType)) {
            model.setSpecialPlaceType(specialType.getAsInt());
        }

        JsonElement airportMeetingTypeElement = json.get("airportMeetingType");
        if (!isNullElement(airportMeetingTypeElement)) {
            // Matched by constant name, so the JSON string must equal a constant's name exactly.
            AirportMeetingType airportMeeting = CollectionUtils.lookupByName(AirportMeetingType.class, airportMeetingTypeElement.getAsString());
            model.setAirportMeetingType(airportMeeting);
        }

        JsonElement flightStatusElement = json.get("flightStatus");
        if (!isNullElement(flightStatusElement)) {
            int flightStatusId = flightStatusElement.getAsInt();
            // Picks the FlightStatus whose "id" field equals the integer in the JSON.
            FlightStatus flightStatus = CollectionUtils.lookupByField(FlightStatus.class, "id", flightStatusId);
            model.setFlightStatus(flightStatus);
        }

    }

    @Override
    protected void onSerialize(BookingStop model, JsonElement jsonElement) {
        JsonObject json = (JsonObject) jsonElement;
        // Needs a non-null type, since its code is read directly.
        json.addProperty(getJsonName("type"), model.getType().code);
        // These keys replace anything the delegate wrote under the same names, so dates always go
        // out in server format.
        json.addProperty("scheduledLandingDate", FormatUtilitiesFactory.getInstance().getFormatUtilities().formatServerDate(model.getScheduledLandingDate()));
        json.addProperty("scheduledArrivalDate", FormatUtilitiesFactory.getInstance().getFormatUtilities().formatServerDate(model.getScheduledArrivalDate()));
        json.addProperty("airportPickupTime", FormatUtilitiesFactory.getInstance().getFormatUtilities().formatServerDate(model.getAirportPickupTime()));
        json.addProperty("address", model.getAddress());
        json.addProperty("specialPlaceType", model.getSpecialPlaceType());
        // Keeps this key out of the output even when the delegate wrote it.
        json.remove("meetingPlaceTypeName");
        AirportMeetingType airportMeetingType = model.getAirportMeetingType();
        // When the type is null or EMPTY, the key is left as the delegate produced it.
        if (airportMeetingType != null && !AirportMeetingType.EMPTY.equals(airportMeetingType)){
            json.addProperty("airportMeetingType", airportMeetingType.name());
        }

    }
}
