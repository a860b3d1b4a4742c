/*
 * Holds account-level data read from JSON: bookings, several address lists, services, reference
 * types, profile, settings, payment types, rating questions and extras. Most fields are mapped by
 * Gson's SerializedName names, while bookingSettings and accountMops carry JsonField instead. The
 * class implements Entity only nominally, so its id accessors store nothing and report zero.
 * Services come from two lists, account and contact, which getAllServices merges into one fresh
 * list; getServices and getNonEmptyServices build on that merge.
 */
package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.lib.utils.json.JsonField;

import org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountData implements Entity {

    /**
     * A primitive long, so it reads as 0 when the JSON omits the value or the object is built
     * without deserialization.
     */
    @SerializedName("timestampOfNewestBooking")
    private long newestBookingTimestamp;

    @SerializedName("bookings")
    private List<Booking> bookings;

    @SerializedName("addresses")
    private List<SpecialAddress> addresses;

    @SerializedName("specialAddresses")
    private List<SpecialAddress> specialAddresses;

    @SerializedName("accountAddresses")
    private List<SpecialAddress> accountAddresses;

    @SerializedName("accountServices")
    private List<BookingService> accountServices;

    @SerializedName("contactServices")
    private List<BookingService> contactServices;

    @SerializedName("referenceTypes")
    private List<ReferenceType> referenceTypes;

    @SerializedName("profile")
    private ProfileInfo profile;

    @JsonField(name = "bookingSettings")
    private List<BookingProperty> bookingSettings;

    @JsonField(name = "accountMops")
    private List<PaymentType> accountMops;

    @SerializedName("jobRatingQuestions")
    private List<RatingQuestionType> jobRatingQuestions;

    @SerializedName("jobExtras")
    private List<BookingExtra> jobExtras;

    public List<SpecialAddress> getAccountAddresses() {
        return accountAddresses;
    }

    public List<SpecialAddress> getAddresses() {
        return addresses;
    }

    public List<Booking> getBookings() {
        return bookings;
    }

    public ProfileInfo getProfile() {
        return profile;
    }

    public List<BookingExtra> getJobExtras() {
        return jobExtras;
    }

    public List<RatingQuestionType> getJobRatingQuestions() {
        return jobRatingQuestions;
    }

    public List<ReferenceType> getReferenceTypes() {
        return referenceTypes;
    }

    /**
     * The Entity id methods keep no state: the setters discard their argument, and the getters
     * return 0 or 0L whatever was set before. Code that stores ids through Entity therefore reads
     * zero back for this type.
     */
    @Override public void setLocalId(long id) {
        //  Has not local id.
    }

    @Override public long getLocalId() {
        return 0;
    }

    @Override public Long getRemoteId() {
        return 0L;
    }

    @Override public void setAccountId(int id) {
        //  Do nothing
    }

    @Override
    public int getAccountId() {
        return 0;
    }

    /**
     * Builds a new list on every call, with account services first and contact services after. A
     * null source list is skipped, and duplicates are kept. For example, 2 account services and 1
     * contact service give a 3-element list in that order. The result is never null, only possibly
     * empty, and changing it does not alter either field.
     */
    public List<BookingService> getAllServices() {
        List<BookingService> services = new ArrayList<>();
        if (accountServices != null) services.addAll(accountServices);
        if (contactServices != null) services.addAll(contactServices);
        return services;
    }

    /**
     * Turns the empty merge into null. For example, when both service lists are null or empty,
     * getAllServices returns an empty list and this returns null. Callers must handle null rather
     * than empty.
     */
    public List<BookingService> getNonEmptyServices() {
        List<BookingService> services = getAllServices();
        return CollectionUtils.isNotEmpty(services) ? services : null;
    }

    public List<BookingProperty> getBookingSettings() {
        return bookingSettings;
    }

    /**
     * Same as getAllServices.
     */
    public List<BookingService> getServices() {
        return getAllServices();
    }

    /**
     * Same as getBookingSettings.
     */
    public List<BookingProperty> getSettings() {
        return bookingSettings;
    }

    public List<SpecialAddress> getSpecialAddresses() {
        return specialAddresses;
    }

    public long getNewestBookingTimestamp() {
        return newestBookingTimestamp;
    }

    public void setAccountAddresses(List<SpecialAddress> accountAddresses) {
        this.accountAddresses = accountAddresses;
    }

    public void setAddresses(List<SpecialAddress> addresses) {
        this.addresses = addresses;
    }

    public void setBookings(List<Booking> bookings) {
        this.bookings = bookings;
    }

    public void setJobExtras(List<BookingExtra> jobExtras) {
        this.jobExtras = jobExtras;
    }

    public void setAccountMops(List<PaymentType> accountMops) {
        this.accountMops = accountMops;
    }

    public void setJobRatingQuestions(List<RatingQuestionType> jobRatingQuestions) {
        this.jobRatingQuestions = jobRatingQuestions;
    }

    public void setReferenceTypes(List<ReferenceType> referenceTypes) {
        this.referenceTypes = referenceTypes;
    }

    /**
     * Replaces only accountServices, despite the parameter name. contactServices is left as it
     * was, so getAllServices still appends any contact services after these.
     */
    public void setAccountServices(List<BookingService> allServices) {
        this.accountServices = allServices;
    }

    public void setBookingSettings(List<BookingProperty> bookingSettings) {
        this.bookingSettings = bookingSettings;
    }

    public void setSpecialAddresses(List<SpecialAddress> specialAddresses) {
        this.specialAddresses = specialAddresses;
    }
}
