package com.valmelia.booking.lib.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;
import com.valmelia.booking.lib.utils.json.JsonField;

import java.util.Date;

/**
 * One stop of a booking, stored in "stops" and linked to its booking by "booking_id". A stop may
 * carry the flight it is attached to (airport pickups and drops). The JSON "type" is the stop
 * type code; the dates, the meeting type and the type are written by BookingStopAdapter.
 */
@DatabaseTable(tableName = "stops", daoClass = MagentaBaseDao.class)
public class BookingStop extends Address {

    private static final long serialVersionUID = 1L;

    public enum StopType {
        PICKUP(0),
        DROP(1);

        public final int code;

        StopType(int code) {
            this.code = code;
        }

        /**
         * null when no type has this code.
         */
        public static StopType lookup(int code) {
            for (StopType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Transient: the booking holds its stops, so the link is not serialized back.
     */
    @DatabaseField(columnName = "booking_id", foreign = true)
    private transient Booking booking;

    @JsonField(name = "type")
    @DatabaseField(columnName = "type")
    private StopType type;

    @SerializedName("flightNumber")
    @DatabaseField(columnName = "flight_number")
    private String flightNumber;

    /**
     * Minutes the pickup waits after the flight lands; null when not set.
     */
    @SerializedName("holdOffTime")
    @DatabaseField(columnName = "hold_off_time")
    private Integer holdOffTime;

    /**
     * Minutes of delay of the attached flight.
     */
    @SerializedName("flightDelay")
    @DatabaseField(columnName = "flight_delay")
    private int flightDelay;

    @SerializedName("flightStatus")
    @DatabaseField(columnName = "flight_status")
    private FlightStatus flightStatus;

    @SerializedName("departureAirport")
    @DatabaseField(columnName = "departure_airport")
    private String departureAirport;

    @JsonField
    @DatabaseField(columnName = "scheduled_landing_date")
    private Date scheduledLandingDate;

    @JsonField
    @DatabaseField(columnName = "scheduled_arrival_date")
    private Date scheduledArrivalDate;

    @JsonField
    @DatabaseField(columnName = "airport_pickup_time")
    private Date airportPickupTime;

    @JsonField
    @DatabaseField(columnName = "airport_meeting_type")
    private AirportMeetingType airportMeetingType;

    @SerializedName("meetingPlaceNotes")
    @DatabaseField(columnName = "meeting_place_notes")
    private String meetingPlaceNotes;

    /**
     * Seconds until the vehicle reaches this stop.
     */
    @SerializedName("eta")
    @DatabaseField(columnName = "eta")
    private int eta;

    @SerializedName("completed")
    @DatabaseField(columnName = "completed")
    private boolean completed;

    public BookingStop() {
    }

    /**
     * A stop at the place's address; the type is set by the caller.
     */
    public BookingStop(Place place) {
        copyAddressFields(place.getAddressReference());
    }

    /**
     * Takes the address of the place. The stop keeps its own ids, type and flight data.
     */
    public void merge(Place place) {
        copyAddressFields(place.getAddressReference());
    }

    /**
     * Clears everything that ties the stop to a flight.
     */
    public void detachFlight() {
        flightNumber = null;
        holdOffTime = null;
        flightDelay = 0;
        flightStatus = null;
        departureAirport = null;
        scheduledLandingDate = null;
        scheduledArrivalDate = null;
    }

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public StopType getType() {
        return type;
    }

    public void setType(StopType type) {
        this.type = type;
    }

    public boolean isPickup() {
        return type == StopType.PICKUP;
    }

    public void setClientAddressId(Long clientAddressId) {
        setAddrId(clientAddressId);
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public Integer getHoldOffTime() {
        return holdOffTime;
    }

    public void setHoldOffTime(Integer holdOffTime) {
        this.holdOffTime = holdOffTime;
    }

    /**
     * -1 when no hold-off is set.
     */
    public int getHoldOffTimeAsInt() {
        return holdOffTime != null ? holdOffTime : -1;
    }

    public int getFlightDelay() {
        return flightDelay;
    }

    public void setFlightDelay(int flightDelay) {
        this.flightDelay = flightDelay;
    }

    public FlightStatus getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(FlightStatus flightStatus) {
        this.flightStatus = flightStatus;
    }

    /**
     * Only a known status of the attached flight is shown.
     */
    public boolean shouldShowFlightStatus() {
        return flightStatus != null && flightStatus != FlightStatus.UNKNOWN;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public Date getScheduledLandingDate() {
        return scheduledLandingDate;
    }

    public void setScheduledLandingDate(Date scheduledLandingDate) {
        this.scheduledLandingDate = scheduledLandingDate;
    }

    public Date getScheduledArrivalDate() {
        return scheduledArrivalDate;
    }

    public void setScheduledArrivalDate(Date scheduledArrivalDate) {
        this.scheduledArrivalDate = scheduledArrivalDate;
    }

    public Date getAirportPickupTime() {
        return airportPickupTime;
    }

    public void setAirportPickupTime(Date airportPickupTime) {
        this.airportPickupTime = airportPickupTime;
    }

    public AirportMeetingType getAirportMeetingType() {
        return airportMeetingType;
    }

    public void setAirportMeetingType(AirportMeetingType airportMeetingType) {
        this.airportMeetingType = airportMeetingType;
    }

    public String getMeetingPlaceNotes() {
        return meetingPlaceNotes;
    }

    public void setMeetingPlaceNotes(String meetingPlaceNotes) {
        this.meetingPlaceNotes = meetingPlaceNotes;
    }

    public int getEta() {
        return eta;
    }

    void setEta(int eta) {
        this.eta = eta;
    }

    public boolean isCompleted() {
        return completed;
    }

    public static final Creator<BookingStop> CREATOR = new Creator<BookingStop>() {
        @Override
        public BookingStop createFromParcel(Parcel source) {
            return (BookingStop) source.readSerializable();
        }

        @Override
        public BookingStop[] newArray(int size) {
            return new BookingStop[size];
        }
    };
}
