/*
 * Builds one combined request that can ask the server for many kinds of data at once: credentials,
 * account, general and special addresses, bookings, mops, reference types, profile, services,
 * booking settings, extras and job rating questions. A sub-request left null or a flag left false
 * marks a part that was not asked for. Callers get an instance only through Builder: they set
 * parts with its chainable methods and then call build. The static factories make sub-requests
 * with the shared default count and a fixed sort. Setting credentials also decides forceLogin.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.lib.model.LoginCredentials;

public class EverythingRequest extends EndpointDependentRequest implements RequestWithAuthInfo {
    /**
     * Passed as the first argument to every sub-request that the Builder's static factories
     * create.
     */
    private static final int ENTITIES_FROM_SERVER_BY_DEFAULT = 100;

    @SerializedName("authRequest")
    private LoginCredentials authInfo;

    @SerializedName("accountAddressesRequest")
    private WsRequest accountAddressRequest;

    @SerializedName("addressRequest")
    private WsRequest addressRequest;

    @SerializedName("specialAddressesRequest")
    private WsRequest specialAddressRequest;

    @SerializedName("bookingRequest")
    private BookingRequest bookingRequest;

    @SerializedName("needAccountMops")
    private boolean needAccountMops;

    @SerializedName("referenceTypeRequest")
    private WsRequest referenceTypeRequest;

    @SerializedName("needCurrentUserInfo")
    private boolean requestProfile;

    @SerializedName("needContactServices")
    private boolean requestContactServices;

    @SerializedName("needAccountServices")
    private boolean requestAccountServices;

    @SerializedName("needBookingSettings")
    private boolean requestBookingSettings;

    @SerializedName("needExtras")
    private boolean needExtras;

    @SerializedName("needJobRatingQuestions")
    private boolean needJobRatingQuestions;

    @SerializedName("forceLogin")
    private boolean forceLogin;

    public LoginCredentials getAuthInfo() {
        return authInfo;
    }

    public BookingRequest getBookingRequest() {
        return bookingRequest;
    }

    /**
     * Reports only whether a reference-type sub-request was set, not what it contains.
     */
    public boolean isReferenceTypeRequested() {
        return referenceTypeRequest != null;
    }

    @Override
    public void setAuthInfo(LoginCredentials authInfo) {
        this.authInfo = authInfo;

        // forceLogin is true only when the credentials carry both a login and a password; null
        // credentials or a missing part set it to false, so calling this again can clear it.
        forceLogin = authInfo != null &&
                authInfo.getLogin() != null && authInfo.getPassword() != null;
    }

    /**
     * Private, so instances come only from Builder, which as a nested class also writes the
     * private fields directly.
     */
    private EverythingRequest() {
    }

    /**
     * Holds one request from the moment it is created. Each call changes that request, and build
     * returns the same object, so later calls on the Builder would still alter a request already
     * returned.
     */
    public static class Builder {
        private EverythingRequest request = new EverythingRequest();

        /**
         * Current bookings sorted by job date ascending, so the earliest job comes first.
         */
        public static BookingRequest createBookingRequest() {
            BookingRequest request = new BookingRequest(ENTITIES_FROM_SERVER_BY_DEFAULT, WsRequest.SortField.JOB_DATE, WsRequest.SortType.ASC);
            request.setStatus(BookingRequest.StatusField.CURRENT);
            return request;
        }

        /**
         * Booking history sorted by job date descending, so the latest job comes first.
         */
        public static BookingRequest createBookingHistoryRequest() {
            BookingRequest request = new BookingRequest(ENTITIES_FROM_SERVER_BY_DEFAULT, WsRequest.SortField.JOB_DATE, WsRequest.SortType.DESC);
            request.setStatus(BookingRequest.StatusField.HISTORY);
            return request;
        }

        /**
         * Shared base for the three id-sorted factories; each call returns a new WsRequest, so
         * changing one never affects another.
         */
        private static WsRequest createRequestWithIdDesc() {
            return new WsRequest(ENTITIES_FROM_SERVER_BY_DEFAULT, WsRequest.SortField.ID, WsRequest.SortType.DESC);
        }

        public static WsRequest createAddressesRequest() {
            return createRequestWithIdDesc();
        }

        public static WsRequest createReferenceTypeRequest() {
            return createRequestWithIdDesc();
        }

        public static WsRequest createSpecialAddressesRequest() {
            return createRequestWithIdDesc();
        }

        /**
         * Goes through setAuthInfo so that forceLogin is derived as well.
         */
        public Builder authenticationInfo(LoginCredentials credentials) {
            request.setAuthInfo(credentials);
            return this;
        }

        public EverythingRequest build() {
            return request;
        }

        public Builder requestAccountAddresses(WsRequest wsRequest) {
            request.accountAddressRequest = wsRequest;
            return this;
        }

        public Builder requestAddresses(WsRequest wsRequest) {
            request.addressRequest = wsRequest;
            return this;
        }

        public Builder requestBookingSettings() {
            request.requestBookingSettings = true;
            return this;
        }

        public Builder requestBookings(BookingRequest bookingRequest) {
            request.bookingRequest = bookingRequest;
            return this;
        }

        public Builder requestExtras() {
            request.needExtras = true;
            return this;
        }

        public Builder requestJobRatingQuestions() {
            request.needJobRatingQuestions = true;
            return this;
        }

        public Builder requestMops() {
            request.needAccountMops = true;
            return this;
        }

        public Builder requestProfile() {
            request.requestProfile = true;
            return this;
        }

        /**
         * addAdditionalParam is called on the caller's WsRequest itself, not on a copy, so passing
         * null throws NullPointerException.
         */
        public Builder requestReferenceTypes(WsRequest wsRequest) {
            request.referenceTypeRequest = wsRequest;
            request.referenceTypeRequest.addAdditionalParam("includeReferences", "false");
            return this;
        }

        /**
         * Sets the account and contact service flags together; no method asks for only one of
         * them.
         */
        public Builder requestServices() {
            request.requestAccountServices = true;
            request.requestContactServices = true;
            return this;
        }

        public Builder requestSpecialAddresses(WsRequest wsRequest) {
            request.specialAddressRequest = wsRequest;
            return this;
        }
    }
}
