/*
 * Injected client through which the app reaches the booking web service. Each public method builds
 * a request object, gets a retrofit Call from one of the injected WsUser, WsBooking, WsCard or
 * WsAddresses interfaces, and runs it through the inherited executeRequest. Blocking methods
 * return or unwrap the WsResponse and throw CommunicationException. Reactive methods wrap the same
 * execution in an RxJava Observable or Single, usually mapping the response to its first item or
 * data list. Requests needing credentials go through getEverything, which can run
 * makeAutoAuthentication first, and the access token is copied into each TokenInterceptor on the
 * shared OkHttpClient.
 */
package com.valmelia.booking.lib.network;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.valmelia.booking.lib.exception.AuthenticationException;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.model.ProfileInfo;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.model.CheckBookingAvailabilityResponse;
import com.valmelia.booking.lib.model.CheckDropAvailabilityResponse;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.FlightDatesResponse;
import com.valmelia.booking.lib.model.FlightResponse;
import com.valmelia.booking.lib.model.LoginCredentials;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.QueryCorrectionAddress;
import com.valmelia.booking.lib.model.ResponseTime;
import com.valmelia.booking.lib.model.PickupEstimate;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.model.VehicleInfo;
import com.valmelia.booking.lib.network.http.request.AccountValidationRequest;
import com.valmelia.booking.lib.network.http.request.AddCreditCardRequest;
import com.valmelia.booking.lib.network.http.request.AddressRequest;
import com.valmelia.booking.lib.network.http.request.AddressesForLocationRequest;
import com.valmelia.booking.lib.network.http.request.BookingRequest;
import com.valmelia.booking.lib.network.http.request.BookingVehicleInfoRequest;
import com.valmelia.booking.lib.network.http.request.CapacityManagementCheckRequest;
import com.valmelia.booking.lib.network.http.request.ChangePasswordRequest;
import com.valmelia.booking.lib.network.http.request.CheckBookingAvailabilityRequest;
import com.valmelia.booking.lib.network.http.request.CheckStopAvailabilityRequest;
import com.valmelia.booking.lib.network.http.request.ConfirmPersonalRegistrationRequest;
import com.valmelia.booking.lib.network.http.request.EmailValidationRequest;
import com.valmelia.booking.lib.network.http.request.EverythingRequest;
import com.valmelia.booking.lib.network.http.request.FlightDatesRequest;
import com.valmelia.booking.lib.network.http.request.FlightDetailsReq;
import com.valmelia.booking.lib.network.http.request.FlightDetailsValidationRequest;
import com.valmelia.booking.lib.network.http.request.GetResponseTimeRequest;
import com.valmelia.booking.lib.network.http.request.IdListRequest;
import com.valmelia.booking.lib.network.http.request.IdRequest;
import com.valmelia.booking.lib.network.http.request.PhoneValidationRequest;
import com.valmelia.booking.lib.network.http.request.PrivateRegistrationRequest;
import com.valmelia.booking.lib.network.http.request.ReadyRequest;
import com.valmelia.booking.lib.network.http.request.ReceiptRequest;
import com.valmelia.booking.lib.network.http.request.ReferencesRequest;
import com.valmelia.booking.lib.network.http.request.RegistrationRequest;
import com.valmelia.booking.lib.network.http.request.RemindPasswordRequest;
import com.valmelia.booking.lib.network.http.request.ResetPasswordRequest;
import com.valmelia.booking.lib.network.http.request.RouteListRequest;
import com.valmelia.booking.lib.network.http.request.RoutePointRecord;
import com.valmelia.booking.lib.network.http.request.SuggestedInfoRequest;
import com.valmelia.booking.lib.network.http.request.SurveyAnswerRecord;
import com.valmelia.booking.lib.network.http.request.SurveyRequest;
import com.valmelia.booking.lib.network.http.request.UpdatePickupTimeRequest;
import com.valmelia.booking.lib.network.http.request.UpdatePushNotificationStatusRequest;
import com.valmelia.booking.lib.network.http.response.BookingPhotosResponse;
import com.valmelia.booking.lib.network.http.response.BookingVehicleInfoResponse;
import com.valmelia.booking.lib.network.http.response.CancellationResultResponse;
import com.valmelia.booking.lib.network.http.response.CapacityManagementCheckResponse;
import com.valmelia.booking.lib.network.http.response.FlightValidationRecord;
import com.valmelia.booking.lib.network.http.response.ReferenceResponseResult;
import com.valmelia.booking.lib.network.http.response.ShortAccountRecord;
import com.valmelia.booking.lib.network.http.response.UserRegistrationResponse;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.network.services.WsAddresses;
import com.valmelia.booking.lib.network.services.WsBooking;
import com.valmelia.booking.lib.network.services.WsCard;
import com.valmelia.booking.lib.network.services.WsUser;
import com.valmelia.booking.lib.services.push.PushTokenManager;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.TokenInterceptor;

import java.net.CookieManager;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Singleton scope means every injection point shares one client, along with its access token and
 * the lock that makeAutoAuthentication takes on this instance.
 */
@Singleton
public class WsClient extends SessionHandler {

    /**
     * Shared HTTP client whose interceptor list setInterceptToken scans for TokenInterceptor
     * instances; the token is changed on those interceptors, not by rebuilding the client.
     */
    @Inject
    OkHttpClient httpClient;

    /**
     * Last value passed to setAccessToken; a non-null value lets makeAutoAuthentication attempt
     * authentication even when the stored credentials report no login or password.
     */
    private String accessToken;

    @Inject
    PushTokenManager pushTokenManager;

    /**
     * Cookie store emptied by clearCookies, which login calls before restoring a session, so
     * cookies left from an earlier session are not sent with the restore request.
     */
    @Inject
    private CookieManager cookieManager;

    @Inject
    public WsUser wsUser;

    @Inject
    WsBooking wsBooking;

    @Inject
    WsCard wsCard;

    @Inject
    WsAddresses wsAddresses;

    /**
     * Each fresh availability Call passes through this keeper's getNewCall before it is executed;
     * checkDropAvailability has its own keeper, while findAddressByPointAsObservable hits the same
     * drop endpoint without one.
     */
    @Inject
    private SingleCallKeeper<CheckBookingAvailabilityResponse> bookingAvailabilityResponseSingleCallKeeper;

    @Inject
    private SingleCallKeeper<CheckDropAvailabilityResponse> dropAvailabilityResponseSingleCallKeeper;

    /**
     * Created in the constructor rather than injected and given a reference back to this client;
     * makeAutoAuthentication uses it both to authenticate and to register a replacement anonymous
     * user.
     */
    private Authenticator authenticator;

    private static final String TAG = LogTags.createTag(WsClient.class);

    /**
     * Package-private so instances come from the injector; Guice field injection runs after the
     * constructor, so the injected fields are still null here and only the Authenticator is set
     * up.
     */
    WsClient() {
        authenticator = new Authenticator(this);
    }

    public ProfileInfo authenticate(LoginCredentials authInfo) throws CommunicationException {
        return authenticator.authenticate(authInfo);
    }

    /**
     * Body of the Callable used by observable(); any exception from executeRequest reaches
     * subscribers through onError.
     */
    private WsResponse executeCall(final Call call) throws Exception {
        return executeRequest(call);
    }

    /**
     * Emits one response and completes; a CommunicationException is delivered through onError
     * instead, and then neither onNext nor onCompleted is called.
     */
    private void executeAndEmit(final Call call, final Subscriber e) {
        try {
            e.onNext(executeRequest(call));
            e.onCompleted();
        } catch (CommunicationException exc) {
            e.onError(exc);
        }
    }

    /**
     * Same execution as executeCall, kept as the Callable body for single().
     */
    private WsResponse executeSingle(final Call call) throws Exception {
        return executeRequest(call);
    }

    /**
     * Returns the active credentials, authenticating them first when they are not verified yet;
     * throws IllegalStateException when no credentials are active.
     */
    private LoginCredentials makeAutoAuthentication() throws CommunicationException {
        LoginCredentials authInfo = loginManager.getActiveAuthenticationInfo();
        if (authInfo == null) {
            throw new IllegalStateException("Authentication info is null");
        } else if (!authInfo.isVerified()) {
            // Double-checked: isVerified is tested again under the lock, so a thread that waited
            // while another authenticated the same credentials skips authenticating again if they
            // now report verified.
            synchronized (this) {
                if (!authInfo.isVerified()) {
                    if (authenticator != null) {
                        try {
                            // Either stored login data or a previously set access token is enough
                            // to try; with neither, an AuthenticationException is thrown and
                            // handled by the catch below like a rejected login.
                            if (authInfo.hasCredentials() || accessToken != null) {
                                ProfileInfo info = authenticator.authenticate(authInfo);
                                // After a successful login the push token is refreshed with true,
                                // and the booker and customer account are logged, with 'personal
                                // account' written when the account is empty.
                                pushTokenManager.updateTokenIfNeeded(true);
                                ApplicationLog.logKeyValue("Booker", info.getBooker().toString());
                                ApplicationLog.logKeyValue("CustomerAccount", StringUtils.isNotEmpty(info.getCustomerAccount()) ? info.getCustomerAccount() : "personal account");
                            } else {
                                ApplicationLog.logError(TAG, "login or password is empty or null");
                                throw new AuthenticationException("login or password is empty or null");
                            }
                        } catch (AuthenticationException e) {
                            // An anonymous profile that can no longer log in is replaced by a newly registered one
                            if (authInfo.getProfile() == Profile.ANONYMOUS) {
                                // The replacement credentials are saved before they are
                                // authenticated, and authInfo is reassigned so they are what this
                                // method returns; a failure of this second authenticate propagates
                                // to the caller.
                                loginManager.clearProfile(authInfo.getProfile());
                                authInfo = authenticator.registerAnonymous();
                                loginManager.saveAuthenticationInfo(authInfo);
                                authenticator.authenticate(authInfo);
                            } else {
                                // For any profile other than ANONYMOUS the AuthenticationException
                                // is rethrown unchanged.
                                throw e;
                            }
                        }
                    } else {
                        // With no authenticator the unverified credentials are only logged about
                        // and still returned.
                        ApplicationLog.logError(TAG, "Can't authenticate user automatically, because authenticator is null");
                    }
                }
            }
        }
        return authInfo;
    }

    /**
     * Defers executeCall until subscription and runs it on Schedulers.io(); callers then unwrap
     * the typed WsResponse with getFirst or getData.
     */
    private <T> Observable<WsResponse<T>> observable(final Call<WsResponse<T>> call) {
        return Observable
                .<WsResponse<T>>fromCallable(() -> executeCall(call))
                .subscribeOn(Schedulers.io());
    }

    @Deprecated
    private Observable<WsResponse> observableNotCast(final Call call) {
        // Unlike observable(), no scheduler is applied, so the request runs on whichever thread
        // subscribes unless the caller adds subscribeOn; the response is emitted untyped.
        return Observable.create(e -> executeAndEmit(call, e));
    }

    /**
     * Every TokenInterceptor in the client's application interceptor list receives the token; null
     * clears it, and with no such interceptor installed nothing changes.
     */
    private void setInterceptToken(String token) {
        for (Interceptor interceptor : httpClient.interceptors()) {
            if (interceptor instanceof TokenInterceptor) {
                TokenInterceptor tokenInterceptor = (TokenInterceptor) interceptor;
                tokenInterceptor.setToken(token);
            }
        }
    }

    /**
     * Single counterpart of observable(), also deferred and run on Schedulers.io(); addCreditCard
     * is its only caller.
     */
    private <T> Single<WsResponse<T>> single(final Call<WsResponse<T>> call) {
        return Single
                .<WsResponse<T>>fromCallable(() -> executeSingle(call))
                .subscribeOn(Schedulers.io());
    }

    public Single<CreditCard> addCreditCard(CreditCard creditCard) {
        // Unwraps the first item of the response as the resulting CreditCard.
        return single(wsCard.addCreditCard(new AddCreditCardRequest(creditCard)))
                .map(WsResponse::getFirst);
    }

    public Observable<WsResponse> bookingReady(Long bookingId) {
        return observableNotCast(wsBooking.ready(new ReadyRequest(bookingId)));
    }

    public Observable<CancellationResultResponse> cancelBooking(final Booking booking) {
        return observable(wsBooking.cancelBooking(booking))
                .map(WsResponse::getFirst);
    }

    /**
     * Blocking variant; executeRequest gets false here, as in remind, loginRequest and
     * registerPseudoAnonymousUser, while most other blocking methods use the one-argument form.
     */
    public void changePassword(String currentPassword, String newPassword, String repeatNewPassword, String current) throws CommunicationException {
        ChangePasswordRequest req = new ChangePasswordRequest(currentPassword, newPassword, repeatNewPassword, current);
        executeRequest(wsUser.changePassword(req), false);
    }

    public Observable<WsResponse> changePasswordAsObservable(String currentPassword, String newPassword, String repeatNewPassword, String current) {
        ChangePasswordRequest req = new ChangePasswordRequest(currentPassword, newPassword, repeatNewPassword, current);
        return observableNotCast(wsUser.changePassword(req));
    }

    public Observable<CheckBookingAvailabilityResponse> checkBookingAvailability(Double lat,
                                                                          Double lng,
                                                                          Boolean isAsap,
                                                                          String jobDate,
                                                                          Boolean needAddress,
                                                                          Long serviceId,
                                                                          List<BookingExtraValue> extraValues) {
        // serviceId goes third in the request constructor, right after lat and lng, although it is
        // the sixth method parameter; the call passes through the keeper before observable()
        // executes it.
        return observable(bookingAvailabilityResponseSingleCallKeeper
                .getNewCall(wsBooking.checkBookingAvailability(new CheckBookingAvailabilityRequest(lat,
                        lng,
                        serviceId, isAsap, jobDate, needAddress, extraValues))))
                .map(WsResponse::getFirst);
    }

    /**
     * Returns the whole WsResponse and blocks; checkCapacityManagementAsObservable sends the same
     * request and unwraps only its first item.
     */
    public WsResponse<CapacityManagementCheckResponse> checkCapacityManagement(String flightNumber, Long pickupTime) throws CommunicationException {
        CapacityManagementCheckRequest request = new CapacityManagementCheckRequest(flightNumber, pickupTime);
        return executeRequest(wsBooking.checkCapacityManagement(request));
    }

    public Observable<CapacityManagementCheckResponse> checkCapacityManagementAsObservable(String flightNumber, Long pickupTime) {
        CapacityManagementCheckRequest request = new CapacityManagementCheckRequest(flightNumber, pickupTime);
        return observable(wsBooking.checkCapacityManagement(request)).map(WsResponse::getFirst);
    }

    public Observable<CheckDropAvailabilityResponse> checkDropAvailability(double lat, double lng, Long serviceId, boolean lastDrop) {
        return observable(
                dropAvailabilityResponseSingleCallKeeper.getNewCall(wsBooking.checkDropAvailability(
                        new CheckStopAvailabilityRequest(lat, lng, lastDrop, serviceId)
                ))).map(WsResponse::getFirst);
    }

    public void clearCookies() {
        cookieManager.getCookieStore().removeAll();
    }

    /**
     * Sends a confirmation request built by the caller; confirmRegistration builds the same type
     * from a code and an account.
     */
    public Observable<WsResponse> confirmOldRegistration(ConfirmPersonalRegistrationRequest req) {
        return observableNotCast(wsUser.confirmRegistration(req));
    }

    public Observable<WsResponse> confirmRegistration(final String confirmationCode, final String customerAccount) {
        // The request constructor takes the customer account before the confirmation code, the
        // reverse of this method's parameter order.
        ConfirmPersonalRegistrationRequest confirmationRequest = new ConfirmPersonalRegistrationRequest(customerAccount, confirmationCode);
        return observableNotCast(wsUser.confirmRegistration(confirmationRequest));
    }

    /**
     * Sends the booking through the update endpoint and returns the first item of the response,
     * blocking the calling thread.
     */
    public Booking createBooking(Booking booking) throws CommunicationException {
        return executeRequest(wsBooking.update(booking)).getFirst();
    }

    public Observable<WsResponse> deleteCreditCard(CreditCard creditCard) {
        // A single card is deleted through the list endpoint by wrapping its remote id in a
        // one-element list under the key 'ids'; deleteCreditCards sends a caller-built list
        // instead.
        return observableNotCast(wsCard.deleteCreditCard(new IdListRequest(Collections.singletonList(creditCard.getRemoteId()), "ids")));
    }

    public void deleteCreditCards(IdListRequest idListRequest) throws CommunicationException {
        executeRequest(wsCard.deleteCreditCard(idListRequest));
    }

    public Observable<WsResponse> deleteFavourite(Address address) {
        return observableNotCast(wsAddresses.deleteAddress(address));
    }

    /**
     * Clears the token on the interceptors only; the accessToken field keeps its value, so
     * getAccessToken and makeAutoAuthentication still see it.
     */
    public void disableToken() {
        setInterceptToken(null);
    }

    public Observable<com.valmelia.booking.lib.model.Address> findAddressByPointAsObservable(double lat, double lng) {
        // Reuses the drop-availability endpoint with lastDrop and serviceId left null and keeps
        // only the address of the first item, without going through the drop keeper.
        CheckStopAvailabilityRequest req = new CheckStopAvailabilityRequest(lat, lng, null, null);
        return observable(wsBooking.checkDropAvailability(req))
                .map(addressResponse -> addressResponse.getFirst().getAddress());
    }

    public Observable<List<com.valmelia.booking.lib.model.Address>> findAddressesByPointAsObservable(double lat, double lng) {
        return observable(wsAddresses.findAddressesByPoint(
                new AddressesForLocationRequest(lat, lng))).map(WsResponse::getData);
    }

    public Observable<QueryCorrectionAddress> findAddressesWithCorrectionByPatternAsObservable(String streetName, Double maxRes, Double minRes) {
        // maxRes and minRes go to the constructor, and the street name is set as the search
        // pattern afterwards.
        AddressRequest req = new AddressRequest(maxRes, minRes);
        req.setPattern(streetName);
        return observable(wsAddresses.searchListWithCorrection(req)).map(WsResponse::getFirst);
    }

    public Observable<List<ReferenceResponseResult>> findReferences(long typeId) {
        // The second request field is always sent as an empty string.
        return observable(wsBooking.findReferences(new ReferencesRequest(typeId, "")))
                .map(WsResponse::getData);
    }

    public Observable<List<RoutePointRecord>> findRoute(List<RoutePointRecord> list) {
        return observable(wsBooking.findRoute(new RouteListRequest(list))).map(WsResponse::getData);
    }

    public Observable<FlightResponse> flightDetails(String flightNumber) {
        return observable(wsBooking.flightDetails(new FlightDetailsReq(flightNumber)))
                .map(WsResponse::getFirst);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Observable<BookingPhotosResponse> getBookingPhotos(Long bookingId) {
        return observable(wsBooking.getBookingPhotos(new IdRequest(bookingId)))
                .map(WsResponse::getFirst);
    }

    public Observable<Booking> getBookingPriceAsObservable(final Booking targetBooking) {
        return observable(wsBooking.getBookingPrice(targetBooking)).map(WsResponse::getFirst);
    }

    public Observable<List<RoutePointRecord>> getBookingRoute(long bookingId) {
        return observable(wsBooking.getBookingRoute(new IdRequest(bookingId)))
                .map(WsResponse::getData);
    }

    /**
     * Returns the whole WsResponse instead of unwrapping its first item.
     */
    public Observable<WsResponse<Booking>> getBookingUpdate(long bookingId, long currentTime) {
        return observable(wsBooking.updateBooking(bookingId, currentTime));
    }

    /**
     * endIndex is exclusive: the count is endIndex minus startIndex, so 10 and 30 ask for 20
     * bookings starting at index 10; getEverything with true may authenticate before the request
     * is sent.
     */
    public List<Booking> getBookings(int startIndex, int endIndex) throws CommunicationException {
        BookingRequest bookingRequest = EverythingRequest.Builder.createBookingHistoryRequest();
        bookingRequest.setStartIndex(startIndex);
        bookingRequest.setCount(endIndex - startIndex);
        return getEverything(new EverythingRequest.Builder().requestBookings(bookingRequest).build(), true)
                .getFirst()
                .getBookings();
    }

    /**
     * The public entry always attaches auto-authenticated credentials; only the private overload
     * can skip that.
     */
    public WsResponse<AccountData> getEverything(EverythingRequest everythingRequest) throws CommunicationException {
        return getEverything(everythingRequest, true);
    }

    public Observable<FlightDatesResponse> getFlightDates(String flightNumber, String flightDate) {
        return observable(wsBooking.getFlightDates(new FlightDatesRequest(flightNumber, flightDate)))
                .map(WsResponse::getFirst);
    }

    public ResponseTime getResponseTime(double latitude, double longitude, long date) throws CommunicationException {
        GetResponseTimeRequest req = new GetResponseTimeRequest(latitude, longitude, date);
        return executeRequest(this.wsBooking.getResponseTime(req)).getFirst();
    }

    public Observable<WsResponse<PickupEstimate>> getSuggestedInfo(long bookingId) {
        return observable(wsBooking.getSuggestedInfo(new SuggestedInfoRequest(bookingId)));
    }

    public Observable<BookingVehicleInfoResponse> getVehicleInfo(long bookingId, boolean inAirport) {
        return this.observable(this.wsBooking.getVehicleInfo(new BookingVehicleInfoRequest(bookingId, inAirport)))
                .map(WsResponse::getFirst);
    }

    /**
     * Reuses GetResponseTimeRequest, putting the wait start timestamp where getResponseTime puts
     * its date.
     */
    public Observable<List<VehicleInfo>> loadVehicles(double latitude, double longitude, long startWaitTimeStamp) {
        return observable(wsBooking.loadVehicles(new GetResponseTimeRequest(latitude, longitude, startWaitTimeStamp)))
                .map(WsResponse::getData);
    }

    /**
     * Cookies are cleared before the session is restored; on RestoreSessionException the current
     * user's profile is logged out and the exception is rethrown.
     */
    public void login(LoginCredentials loginCredentials) throws CommunicationException {
        clearCookies();
        try {
            tryRestoreSession(loginCredentials);
        } catch (RestoreSessionException ex) {
            loginManager.logout(loginManager.getCurrentUser().getProfile());
            throw ex;
        }
    }

    /**
     * Reference types are requested only when requestLegacyServices is true; profile, services and
     * booking settings are always requested with the given credentials, and the first item of the
     * response is returned.
     */
    public AccountData loginRequest(LoginCredentials authInfo, boolean requestLegacyServices) throws CommunicationException {
        EverythingRequest.Builder builder = new EverythingRequest.Builder();
        if (requestLegacyServices) {
            builder.requestReferenceTypes(EverythingRequest.Builder.createReferenceTypeRequest());
        }
        EverythingRequest request = builder
                .authenticationInfo(authInfo)
                .requestProfile()
                .requestServices()
                .requestBookingSettings()
                .build();
        return executeRequest(wsUser.getEverything(request), false).getFirst();
    }

    public void logout() throws CommunicationException {
        // Posts an empty map as the logout body.
        this.executeRequest(this.wsUser.logout(Collections.emptyMap()));
    }


    public Observable<String> prepareForPrivateUserRegistration(String lastName, String customerAccount, String mobileNumber) {
        PrivateRegistrationRequest req = new PrivateRegistrationRequest(lastName, customerAccount, mobileNumber);
        // Only the mobile notification text template from the first item is emitted, as in
        // register.
        return observable(wsUser.prepareForPrivateUserRegistration(req)).map(
                userRegistrationResponse -> userRegistrationResponse.getFirst().mobileNotificationTextTemplate);
    }

    public Observable<String> register(UserSession userSession, String brand) {
        return observable(wsUser.register(new RegistrationRequest(userSession, brand))).map(
                userRegistrationResponse -> userRegistrationResponse.getFirst().mobileNotificationTextTemplate);
    }

    protected LoginCredentials registerPseudoAnonymousUser() throws CommunicationException {
        // Blocking; returns the generated credentials from the first item of the response, without
        // attaching any existing ones.
        return executeRequest(this.wsUser.generate(), false).getFirst();
    }

    public void remind(RemindPasswordRequest req) throws CommunicationException {
        executeRequest(wsUser.remind(req), false);
    }

    public Observable<WsResponse> remindPasswordViaSms(String customerAccountNumber) {
        // The first constructor slot, which takes a customer id in remind(String, String), is null
        // here and the account number goes in the second slot.
        RemindPasswordRequest remindPasswordRequest = new RemindPasswordRequest(null, customerAccountNumber);
        return observableNotCast(wsUser.remindPasswordViaSms(remindPasswordRequest));
    }

    public Observable<WsResponse> resetPassword(String resetPasswordId, String newPassword) {
        return observableNotCast(wsUser.resetPassword(new ResetPasswordRequest(resetPasswordId, newPassword)));
    }

    protected ProfileInfo sendAuthRequest(LoginCredentials authInfo) throws CommunicationException {
        // Requests only the profile with the given credentials and passes false to getEverything,
        // so makeAutoAuthentication is not invoked and authInfo is not replaced.
        EverythingRequest request = new EverythingRequest.Builder().authenticationInfo(authInfo).requestProfile().build();
        return getEverything(request, false).getFirst().getProfile();
    }

    private WsResponse<AccountData> getEverything(EverythingRequest request, boolean setAuthInfo) throws CommunicationException {
        // When setAuthInfo is true the request's auth info is overwritten with the result of
        // makeAutoAuthentication, which may authenticate or register a new anonymous user before
        // this request is sent.
        if (setAuthInfo) {
            request.setAuthInfo(makeAutoAuthentication());
        }
        return executeRequest(wsUser.getEverything(request), true);
    }

    public Observable<WsResponse> sendRating(String commentsText, Long bookingId, List<SurveyAnswerRecord> surveyAnswerList) {
        return observableNotCast(wsBooking.sendRating(new SurveyRequest(bookingId, commentsText, surveyAnswerList)));
    }

    public Observable<WsResponse> sendReceipt(final String receiptEmail, final Long bookingId) {
        ReceiptRequest receiptRequest = new ReceiptRequest(receiptEmail, bookingId);
        return observableNotCast(wsBooking.sendReceipt(receiptRequest));
    }

    public void setAccessToken(String accessToken) {
        // The token is kept in the field as well as pushed to the interceptors, because
        // makeAutoAuthentication and getAccessToken read the field, not the interceptor copy.
        this.accessToken = accessToken;
        setInterceptToken(accessToken);
    }

    public Observable<WsResponse> setDefaultCreditCard(CreditCard defaultCreditCard) {
        return observableNotCast(wsCard.setDefaultCreditCard(new IdRequest(defaultCreditCard.getRemoteId())));
    }

    public Observable<WsResponse> tryAgain(final Long bookingId) {
        return observableNotCast(wsBooking.resumeWait(new IdRequest(bookingId)));
    }

    public Observable<WsResponse> remind(final String mobilePhone, final String customerId) {
        // customerId fills the first request slot and mobilePhone the second, the reverse of this
        // method's parameter order.
        RemindPasswordRequest remindRequest = new RemindPasswordRequest(customerId, mobilePhone);
        return observableNotCast(wsUser.remind(remindRequest));
    }

    public void updateContact(ProfileInfo accountInfo) throws CommunicationException {
        executeRequest(wsUser.updateContact(accountInfo));
    }

    public Observable<String> updateFavouriteAsObservable(Address address) {
        return observable(wsAddresses.updateAddresses(address)).map(WsResponse::getFirst);
    }

    public Observable<WsResponse> updatePickupTime(Long bookingId, BookingDate bookingDate) {
        // Only the raw time value of bookingDate is sent.
        return observableNotCast(wsBooking.updatePickupTime(new UpdatePickupTimeRequest(bookingId, bookingDate.getTime())));
    }

    public Observable<WsResponse> updatePushNotificationStatus(String customerId, String token) {
        return observableNotCast(wsBooking.updatePushNotificationStatus(new UpdatePushNotificationStatusRequest(customerId, token)));
    }

    public Observable<String> validateCustomerAccount(String customerAccount, boolean validateExisting) {
        // Emits just the account name from the first item of the response.
        return observable(wsUser.validateAccount(new AccountValidationRequest(customerAccount, validateExisting)))
                .map((shortAccountRecordWsResponse) -> shortAccountRecordWsResponse.getFirst().accountName);
    }

    public Observable<WsResponse> validateEmail(String email, String currentCustomerId) {
        return observableNotCast(wsUser.validateEmail(new EmailValidationRequest(email, currentCustomerId)));
    }

    public Observable<WsResponse<FlightValidationRecord>> validateFlightDetails(String flightNumber, String localeDate, String timeZoneId) {
        // The request takes localeDate and timeZoneId before flightNumber, unlike this method's
        // parameter order; the whole WsResponse is returned.
        return observable(wsBooking.validateFlightDate(new FlightDetailsValidationRequest(localeDate, timeZoneId, flightNumber)));
    }

    public Observable<WsResponse> validatePhone(String phone) {
        return observableNotCast(wsUser.validatePhone(new PhoneValidationRequest(phone)));
    }
}
