/*
 * Request body asking whether a booking can be made for a service at a point and time, optionally
 * asking for the address as well. The constructor stores its arguments as given, except the
 * extras, which it reduces to a list of their names because only names are sent as
 * jobExtrasValues.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.lib.model.BookingExtraValue;

import java.util.ArrayList;
import java.util.List;

public class CheckBookingAvailabilityRequest extends EndpointDependentRequest {

    @SerializedName("serviceId")
    private Long serviceId;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("isAsap")
    private Boolean isAsap;

    @SerializedName("jobDate")
    private String jobDate;

    @SerializedName("needAddress")
    private Boolean needAddress;

    @SerializedName("jobExtrasValues")
    private List<String> jobExtrasValues;

    public CheckBookingAvailabilityRequest(Double latitude, Double longitude, Long serviceId, Boolean asap, String jobDate, Boolean needAddress, List<BookingExtraValue> jobExtrasValues) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.serviceId = serviceId;
        this.isAsap = asap;
        this.jobDate = jobDate;
        this.needAddress = needAddress;
        this.jobExtrasValues = getValues(jobExtrasValues);
    }

    /**
     * Maps each extra to its name, keeping their order; e.g. extras named A and B give ["A", "B"].
     * The list must not be null, and an empty list gives an empty list.
     */
    private List<String> getValues(List<BookingExtraValue> jobExtrasValues) {
        List<String> names = new ArrayList<>(jobExtrasValues.size());
        for (BookingExtraValue value : jobExtrasValues) {
            names.add(value.getName());
        }

        return names;
    }
}
