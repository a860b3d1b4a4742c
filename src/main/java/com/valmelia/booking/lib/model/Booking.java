package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.valmelia.booking.lib.store.database.BookingDao;
import com.valmelia.booking.lib.utils.json.JsonField;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A booking as the web service sends and takes it, and as it is stored in "bookings". Stops live
 * in their own table ("stops", loaded with the booking); the service is a link to "services"
 * ("service_id"); the other nested values are stored whole. Queries use "date" (the booking
 * date), "status" and "needConfirmation". Status, payment method and price visibility travel in
 * JSON as codes written by BookingAdapter.
 *
 * Prices: price is the fare quoted by the server; totalPrice what is left to pay after the
 * voucher and the loyalty card; loyaltyCardAmount the part paid by the loyalty card.
 */
@DatabaseTable(tableName = "bookings", daoClass = BookingDao.class)
public class Booking extends AbstractStorableEntity implements Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * Text format of the pickup window ends.
     */
    private static final String PICKUP_WINDOW_FORMAT = "dd/MM/yyyy HH:mm";

    /**
     * The assigned driver. The photo is fetched separately and kept only on the device.
     */
    public static class Driver implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("id")
        private Long id;

        @SerializedName("fullName")
        private String fullName;

        @SerializedName("phone")
        private String phone;

        @JsonField
        private byte[] photo;

        public String getFullName() {
            return fullName;
        }

        public byte[] getPhoto() {
            return photo;
        }

        /**
         * Same driver when both have the same id.
         */
        public boolean isSameDriver(Driver other) {
            return other != null && id != null && id.equals(other.id);
        }
    }

    @SerializedName("bookingDate")
    @DatabaseField(columnName = "date", persisterClass = BookingDate.Persister.class)
    private BookingDate bookingDate = new BookingDate(null);

    @JsonField
    @DatabaseField(columnName = "status")
    private BookingStatus status;

    @SerializedName("statusString")
    @DatabaseField(columnName = "status_string")
    private String statusString;

    @SerializedName("stops")
    @ForeignCollectionField(eager = true, orderColumnName = "_id")
    private Collection<BookingStop> stops = new ArrayList<>();

    @SerializedName("serviceRecord")
    @DatabaseField(columnName = "service_id", foreign = true, foreignAutoRefresh = true)
    private BookingService serviceRecord;

    @JsonField(name = "methodOfPayment")
    @DatabaseField(columnName = "method_of_payment")
    private PaymentType methodOfPayment;

    @SerializedName("creditCard")
    @DatabaseField(columnName = "credit_card", dataType = DataType.SERIALIZABLE)
    private CreditCard creditCard;

    @JsonField
    @DatabaseField(columnName = "receipt_id")
    private String receiptId;

    @SerializedName("additionalInstructions")
    @DatabaseField(columnName = "additional_instructions")
    private String additionalInstructions;

    /**
     * Passengers besides the booker.
     */
    @SerializedName("additionalPassengers")
    @DatabaseField(columnName = "additional_passengers")
    private int additionalPassengers;

    @SerializedName("passengers")
    @DatabaseField(columnName = "passengers", dataType = DataType.SERIALIZABLE)
    private ArrayList<Passenger> passengers = new ArrayList<>();

    @SerializedName("bookingExtras")
    @DatabaseField(columnName = "booking_extras", dataType = DataType.SERIALIZABLE)
    private ArrayList<BookingExtraValue> bookingExtras;

    @SerializedName("references")
    @DatabaseField(columnName = "booking_references", dataType = DataType.SERIALIZABLE)
    private ArrayList<Reference> references;

    @SerializedName("price")
    @DatabaseField(columnName = "price")
    private Double price;

    @SerializedName("totalPrice")
    @DatabaseField(columnName = "total_price")
    private Double totalPrice;

    @SerializedName("estimatedPrice")
    @DatabaseField(columnName = "estimated_price")
    private Double estimatedPrice;

    @SerializedName("loyaltyCardAmount")
    @DatabaseField(columnName = "loyalty_card_amount")
    private double loyaltyCardAmount;

    @SerializedName("pricingResult")
    @DatabaseField(columnName = "pricing_result", dataType = DataType.SERIALIZABLE)
    private PricingResult pricingResult;

    @JsonField(name = "priceVisibleType")
    @DatabaseField(columnName = "price_visible_type")
    private PriceVisibleType priceVisibleType;

    @SerializedName("voucher")
    @DatabaseField(columnName = "voucher", dataType = DataType.SERIALIZABLE)
    private Voucher voucher;

    @SerializedName("responseTimeRange")
    @DatabaseField(columnName = "response_time_range", dataType = DataType.SERIALIZABLE)
    private ResponseTimeRange responseTimeRange;

    /**
     * Ends of the window in which the vehicle is due, as text ("dd/MM/yyyy HH:mm").
     */
    @SerializedName("pickupFrom")
    @DatabaseField(columnName = "pickup_from")
    private String pickupFrom;

    @SerializedName("pickupTo")
    @DatabaseField(columnName = "pickup_to")
    private String pickupTo;

    /**
     * Minutes the vehicle may be late: the length of the pickup window.
     */
    @SerializedName("lateAllowance")
    @DatabaseField(columnName = "late_allowance")
    private long lateAllowance;

    @SerializedName("tripType")
    @DatabaseField(columnName = "trip_type")
    private AirportTripType tripType;

    @SerializedName("jobWorkflowType")
    @DatabaseField(columnName = "job_workflow_type")
    private JobWorkflowType jobWorkflowType;

    @SerializedName("hoursForDirectedJob")
    @DatabaseField(columnName = "hours_for_directed_job")
    private int hoursForDirectedJob;

    @SerializedName("meetingActionType")
    @DatabaseField(columnName = "meeting_action_type")
    private MeetingActionType meetingActionType;

    @SerializedName("driver")
    @DatabaseField(columnName = "driver", dataType = DataType.SERIALIZABLE)
    private Driver driver;

    @SerializedName("partnerName")
    @DatabaseField(columnName = "partner_name")
    private String partnerName;

    @SerializedName("vehicleDescription")
    @DatabaseField(columnName = "vehicle_description")
    private String vehicleDescription;

    @SerializedName("vehicleRegNumber")
    @DatabaseField(columnName = "vehicle_reg_number")
    private String vehicleRegNumber;

    @SerializedName("echoStatus")
    @DatabaseField(columnName = "echo_status")
    private EchoStatus echoStatus;

    @SerializedName("suggestedDriverEnabled")
    @DatabaseField(columnName = "suggested_driver_enabled")
    private boolean suggestedDriverEnabled;

    @SerializedName("trackingLink")
    @DatabaseField(columnName = "tracking_link")
    private String trackingLink;

    @SerializedName("checkedIn")
    @DatabaseField(columnName = "checked_in")
    private boolean checkedIn;

    @SerializedName("egatePassed")
    @DatabaseField(columnName = "egate_passed")
    private boolean egatePassed;

    /**
     * The trip is completed and waits for the passenger to confirm it (gratuities).
     */
    @SerializedName("needConfirmation")
    @DatabaseField(columnName = "needConfirmation")
    private boolean needConfirmation;

    @SerializedName("lastUpdateTimestamp")
    @DatabaseField(columnName = "last_update_timestamp")
    private long lastUpdateTimestamp;

    @SerializedName("resultSurveyRecord")
    @DatabaseField(columnName = "result_survey_record", dataType = DataType.SERIALIZABLE)
    private ResultSurveyRecord resultSurveyRecord;

    /**
     * Set once the rating screen has been offered for this booking.
     */
    @JsonField
    @DatabaseField(columnName = "showed_rating_screen")
    private boolean showedRatingScreen;

    /**
     * Last known vehicle position, kept in memory only.
     */
    @JsonField
    private MapPoint mapPoint;

    public Booking() {
    }

    /**
     * A shallow copy: lists and nested values are shared with the original.
     */
    public Booking(Booking org) {
        super(org);
        bookingDate = org.bookingDate;
        status = org.status;
        statusString = org.statusString;
        stops = org.stops;
        serviceRecord = org.serviceRecord;
        methodOfPayment = org.methodOfPayment;
        creditCard = org.creditCard;
        receiptId = org.receiptId;
        additionalInstructions = org.additionalInstructions;
        additionalPassengers = org.additionalPassengers;
        passengers = org.passengers;
        bookingExtras = org.bookingExtras;
        references = org.references;
        price = org.price;
        totalPrice = org.totalPrice;
        estimatedPrice = org.estimatedPrice;
        loyaltyCardAmount = org.loyaltyCardAmount;
        pricingResult = org.pricingResult;
        priceVisibleType = org.priceVisibleType;
        voucher = org.voucher;
        responseTimeRange = org.responseTimeRange;
        pickupFrom = org.pickupFrom;
        pickupTo = org.pickupTo;
        lateAllowance = org.lateAllowance;
        tripType = org.tripType;
        jobWorkflowType = org.jobWorkflowType;
        hoursForDirectedJob = org.hoursForDirectedJob;
        meetingActionType = org.meetingActionType;
        driver = org.driver;
        partnerName = org.partnerName;
        vehicleDescription = org.vehicleDescription;
        vehicleRegNumber = org.vehicleRegNumber;
        echoStatus = org.echoStatus;
        suggestedDriverEnabled = org.suggestedDriverEnabled;
        trackingLink = org.trackingLink;
        checkedIn = org.checkedIn;
        egatePassed = org.egatePassed;
        needConfirmation = org.needConfirmation;
        lastUpdateTimestamp = org.lastUpdateTimestamp;
        resultSurveyRecord = org.resultSurveyRecord;
        showedRatingScreen = org.showedRatingScreen;
        mapPoint = org.mapPoint;
    }

    /**
     * A booking from the server is kept only with a status and at least one stop.
     */
    public boolean isValidBooking() {
        return status != null && stops != null && !stops.isEmpty();
    }

    /**
     * Finished: completed, cancelled or cancelled on arrival.
     */
    public boolean isHistory() {
        return !BookingStatus.isActive(status);
    }

    public boolean isConfirmed() {
        return getRemoteId() != null;
    }

    public BookingDate getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(BookingDate bookingDate) {
        this.bookingDate = bookingDate;
    }

    public boolean isAsap() {
        return bookingDate == null || bookingDate.isAsap();
    }

    /**
     * The booking date as the web service writes it; null without a date.
     */
    public String getJobDate() {
        return bookingDate != null ? bookingDate.getTimestamp() : null;
    }

    public BookingStatus getStatus() {
        return status;
    }

    public void setStatus(BookingStatus status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusString;
    }

    // ---- stops

    /**
     * The stored stops come back as a collection of the database layer; it is turned into a list
     * on first use.
     */
    @SuppressWarnings("unchecked")
    public List<BookingStop> getStops() {
        if (stops == null) {
            stops = new ArrayList<>();
        } else if (!(stops instanceof List)) {
            stops = new ArrayList<>(stops);
        }
        return (List<BookingStop>) stops;
    }

    public void removeStops() {
        getStops().clear();
    }

    /**
     * The first pickup stop, or null.
     */
    public BookingStop getPickupStop() {
        for (BookingStop stop : getStops()) {
            if (stop.isPickup()) {
                return stop;
            }
        }
        return null;
    }

    /**
     * The last drop stop, or null when the booking has no drop.
     */
    public BookingStop getLastDrop() {
        List<BookingStop> list = getStops();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getType() == BookingStop.StopType.DROP) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * The first drop stop not yet completed, or null.
     */
    public BookingStop getNextStop() {
        for (BookingStop stop : getStops()) {
            if (stop.getType() == BookingStop.StopType.DROP && !stop.isCompleted()) {
                return stop;
            }
        }
        return null;
    }

    /**
     * The stop shown first in the booking list: the first stop.
     */
    public BookingStop getFirstStopForBookingList() {
        List<BookingStop> list = getStops();
        return list.isEmpty() ? null : list.get(0);
    }

    // ---- flight and airport

    public AirportTripType getTripType() {
        return tripType;
    }

    public void setTripType(AirportTripType tripType) {
        this.tripType = tripType;
    }

    public boolean isAirportTransfer() {
        return tripType != null;
    }

    /**
     * The stop the flight belongs to: the last drop for a departure, else the pickup.
     */
    public BookingStop getAttachedStop() {
        return tripType == AirportTripType.DEPARTURE ? getLastDrop() : getPickupStop();
    }

    public String getFlightNumber() {
        BookingStop stop = getAttachedStop();
        return stop != null ? stop.getFlightNumber() : null;
    }

    public boolean isPickupAttachedToFlight() {
        BookingStop pickup = getPickupStop();
        return pickup != null && StringUtils.isNotEmpty(pickup.getFlightNumber());
    }

    public void detachFlight() {
        BookingStop pickup = getPickupStop();
        if (pickup != null) {
            pickup.detachFlight();
        }
    }

    /**
     * Minutes the pickup waits after the flight lands; 0 when not set.
     */
    public int getHoldOffTime() {
        BookingStop pickup = getPickupStop();
        return pickup != null && pickup.getHoldOffTime() != null ? pickup.getHoldOffTime() : 0;
    }

    public JobWorkflowType getJobWorkflowType() {
        return jobWorkflowType;
    }

    public void setJobWorkflowType(JobWorkflowType jobWorkflowType) {
        this.jobWorkflowType = jobWorkflowType;
    }

    public boolean isDirectedJob() {
        return jobWorkflowType == JobWorkflowType.AS_DIRECTED;
    }

    public boolean isUnknownDestinationJob() {
        return jobWorkflowType == JobWorkflowType.UNKNOWN_DESTINATION;
    }

    public int getHoursForDirectedJob() {
        return hoursForDirectedJob;
    }

    public MeetingActionType getMeetingActionType() {
        return meetingActionType;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public boolean isEgatePassed() {
        return egatePassed;
    }

    // ---- service

    public BookingService getServiceRecord() {
        return serviceRecord;
    }

    public void setServiceRecord(BookingService serviceRecord) {
        this.serviceRecord = serviceRecord;
    }

    public Long getServiceId() {
        return serviceRecord != null ? serviceRecord.getRemoteId() : null;
    }

    public String getServiceName() {
        return serviceRecord != null ? serviceRecord.getName() : null;
    }

    // ---- passengers, notes, extras, references

    public List<Passenger> getPassengers() {
        return passengers;
    }

    /**
     * The passenger becomes the booker, the first passenger, in place of the previous one.
     */
    public void addPassenger(Passenger passenger) {
        if (passengers == null) {
            passengers = new ArrayList<>();
        }
        if (passengers.isEmpty()) {
            passengers.add(passenger);
        } else {
            passengers.set(0, passenger);
        }
    }

    public Passenger getFirstPassenger() {
        return passengers != null && !passengers.isEmpty() ? passengers.get(0) : null;
    }

    public int getAdditionalPassengers() {
        return additionalPassengers;
    }

    public void setAdditionalPassengers(int additionalPassengers) {
        this.additionalPassengers = additionalPassengers;
    }

    /**
     * Keeps the extra passengers within the seats of the service (the booker takes one seat).
     */
    public void updateAdditionalPassengers() {
        if (serviceRecord != null && serviceRecord.getMaxSeats() > 0) {
            additionalPassengers = Math.max(0, Math.min(additionalPassengers, serviceRecord.getMaxSeats() - 1));
        }
    }

    /**
     * Everybody on board, the booker included.
     */
    public int getNotZeroPassengerCount() {
        return additionalPassengers + 1;
    }

    public String getAdditionalInstructions() {
        return additionalInstructions;
    }

    public void setAdditionalInstructions(String additionalInstructions) {
        this.additionalInstructions = additionalInstructions;
    }

    public List<BookingExtraValue> getBookingExtras() {
        return bookingExtras;
    }

    public void setBookingExtras(List<BookingExtraValue> bookingExtras) {
        this.bookingExtras = bookingExtras != null ? new ArrayList<>(bookingExtras) : null;
    }

    public List<Reference> getReferences() {
        return references;
    }

    public void setReferences(List<Reference> references) {
        this.references = references != null ? new ArrayList<>(references) : null;
    }

    /**
     * The references that carry a value.
     */
    public List<Reference> getFilledReferences() {
        List<Reference> filled = new ArrayList<>();
        if (references != null) {
            for (Reference reference : references) {
                if (StringUtils.isNotBlank(reference.getValue())) {
                    filled.add(reference);
                }
            }
        }
        return filled;
    }

    // ---- payment and price

    public PaymentType getMethodOfPayment() {
        return methodOfPayment;
    }

    public void setMethodOfPayment(PaymentType methodOfPayment) {
        this.methodOfPayment = methodOfPayment;
    }

    public boolean isCash() {
        return methodOfPayment == PaymentType.CASH;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * What is left to pay; until the sheet sets it (a loyalty part), the server's price. The sheet
     * copies price, not totalPrice, from each repricing.
     */
    public Double getTotalPrice() {
        return totalPrice != null ? totalPrice : price;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getEstimatedPrice() {
        return estimatedPrice;
    }

    public void setEstimatedPrice(Double estimatedPrice) {
        this.estimatedPrice = estimatedPrice;
    }

    public double getLoyaltyCardAmount() {
        return loyaltyCardAmount;
    }

    public void setLoyaltyCardAmount(double loyaltyCardAmount) {
        this.loyaltyCardAmount = loyaltyCardAmount;
    }

    /**
     * The fare before any voucher; 0 when not priced.
     */
    public double getPriceWithoutPromo() {
        return price != null ? price : 0;
    }

    /**
     * The fare after the voucher: what is left to pay plus the loyalty part.
     */
    public double getPriceWithPromo() {
        return (price != null ? price : 0) + loyaltyCardAmount;
    }

    /**
     * What the card is charged: the total after voucher and loyalty card.
     */
    public double getPriceForPayment() {
        Double total = getTotalPrice();
        return total != null ? total : 0;
    }

    public PricingResult getPricingResult() {
        return pricingResult;
    }

    public void setPricingResult(PricingResult pricingResult) {
        this.pricingResult = pricingResult;
    }

    public boolean hasPricingResult() {
        return pricingResult != null && !pricingResult.isEmpty();
    }

    public PriceVisibleType getPriceVisibleType() {
        return priceVisibleType;
    }

    public void setPriceVisibleType(PriceVisibleType priceVisibleType) {
        this.priceVisibleType = priceVisibleType;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }

    public boolean hasValidVoucher() {
        return voucher != null && voucher.getState() == Voucher.State.OK;
    }

    // ---- timing

    public ResponseTimeRange getResponseTimeRange() {
        return responseTimeRange;
    }

    /**
     * Upper end of the expected arrival, in minutes; 0 when unknown.
     */
    public long getResponseTime() {
        return responseTimeRange != null && responseTimeRange.getResponseTime() != null ? responseTimeRange.getResponseTime() : 0;
    }

    public long getResponseTimeLower() {
        return responseTimeRange != null && responseTimeRange.getResponseTimeLower() != null ? responseTimeRange.getResponseTimeLower() : 0;
    }

    public String getPickupFromAsString() {
        return pickupFrom;
    }

    public void setPickupFrom(String pickupFrom) {
        this.pickupFrom = pickupFrom;
    }

    public String getPickupToAsString() {
        return pickupTo;
    }

    public void setPickupTo(String pickupTo) {
        this.pickupTo = pickupTo;
    }

    public Date getPickupFrom() {
        return parsePickupWindow(pickupFrom);
    }

    public Date getPickupTo() {
        return parsePickupWindow(pickupTo);
    }

    private static Date parsePickupWindow(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(PICKUP_WINDOW_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public void setLateAllowance(long lateAllowance) {
        this.lateAllowance = lateAllowance;
    }

    /**
     * Seconds until the vehicle reaches the pickup, as the vehicle tracking reports it.
     */
    public void setEta(Long eta) {
        BookingStop pickup = getPickupStop();
        if (pickup != null && eta != null) {
            pickup.setEta(eta.intValue());
        }
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    // ---- driver and vehicle

    public Driver getDriver() {
        return driver;
    }

    /**
     * The full name, or only the first name when the service hides driver details.
     */
    public String getDriverName(boolean fullName) {
        if (driver == null || driver.fullName == null) {
            return null;
        }
        if (fullName) {
            return driver.fullName;
        }
        String trimmed = driver.fullName.trim();
        int space = trimmed.indexOf(' ');
        return space > 0 ? trimmed.substring(0, space) : trimmed;
    }

    public String getDriverPhone() {
        return driver != null ? driver.phone : null;
    }

    public byte[] getPhoto() {
        return driver != null ? driver.photo : null;
    }

    public void setPhoto(byte[] photo) {
        if (driver != null) {
            driver.photo = photo;
        }
    }

    public boolean hasPartner() {
        return StringUtils.isNotEmpty(partnerName);
    }

    public String getVehicleDescription() {
        return vehicleDescription;
    }

    public String getBokingDetailsVehicleDescription() {
        return vehicleDescription;
    }

    public String getVehicleRegNumber() {
        return vehicleRegNumber;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public EchoStatus getEchoStatus() {
        return echoStatus;
    }

    public void setEchoStatus(EchoStatus echoStatus) {
        this.echoStatus = echoStatus;
    }

    public boolean isSuggestedDriverEnabled() {
        return suggestedDriverEnabled;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    // ---- rating

    /**
     * A finished trip can be rated, also when the passenger did not show up.
     */
    public boolean isRateable() {
        return status == BookingStatus.COMPLETED || status == BookingStatus.COA;
    }

    public boolean isShowedRatingScreen() {
        return showedRatingScreen;
    }

    public void setShowedRatingScreen(boolean showedRatingScreen) {
        this.showedRatingScreen = showedRatingScreen;
    }

    public void setResultSurveyRecord(ResultSurveyRecord resultSurveyRecord) {
        this.resultSurveyRecord = resultSurveyRecord;
    }

    public boolean hasRatingAnswers() {
        return resultSurveyRecord != null && !resultSurveyRecord.getAnswers().isEmpty();
    }

    /**
     * Mean of the given ratings; 0 without answers.
     */
    public float getAverageRating() {
        if (!hasRatingAnswers()) {
            return 0;
        }
        List<QuestionSurveyRecord> answers = resultSurveyRecord.getAnswers();
        float sum = 0;
        for (QuestionSurveyRecord answer : answers) {
            sum += answer.getRating();
        }
        return sum / answers.size();
    }

    public String getRatingComment() {
        return resultSurveyRecord != null ? resultSurveyRecord.getComment() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        getStops();
        dest.writeSerializable(this);
    }

    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel source) {
            return (Booking) source.readSerializable();
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
