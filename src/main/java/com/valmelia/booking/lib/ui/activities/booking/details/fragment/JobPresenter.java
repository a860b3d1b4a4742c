/*
 * Drives the booking details screen. It loads one booking from the local database, pushes its
 * state into the view state, and keeps it current with several RxJava streams. loadBooking leads
 * to onBookingReceived, which stores the booking in the shared booking field, renders it through
 * refreshViewState, and starts three streams: database reloads driven by refreshSignal, 30-second
 * echo polling that merges server changes into the database and then fires refreshSignal, and
 * route loading fed by bookingLoads. refreshViewState ends in updateViewsForStatus, which starts
 * vehicle-info polling with a period taken from refreshRequests. init, withNavigator and
 * withListener must run before a booking arrives; onPause stops the server polling streams,
 * onResume restarts them, and onDestroy drops the rest.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.BookerConnectSettingType;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.EchoStatus;
import com.valmelia.booking.lib.model.GeoPoint;
import com.valmelia.booking.lib.model.MapPoint;
import com.valmelia.booking.lib.model.MeetingActionType;
import com.valmelia.booking.lib.model.PickupEstimate;
import com.valmelia.booking.lib.model.PriceVisibleType;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.request.RoutePointRecord;
import com.valmelia.booking.lib.network.http.response.BookingVehicleInfoResponse;
import com.valmelia.booking.lib.network.http.response.CancellationResultResponse;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.merge.AbstractMerger;
import com.valmelia.booking.lib.services.merge.MergeProcessor;
import com.valmelia.booking.lib.services.merge.MergerFactory;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.availability.BookingCreatedCallback;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsPresenter;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.comparator.ReferenceComparator;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;
import com.valmelia.booking.lib.utils.AnalyticsParams;

import com.arellomobile.mvp.MvpPresenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

import rx.Subscription;

/**
 * The booking field is replaced on each load and mutated in place by server results. Most methods
 * dereference it, so the public actions other than loadBooking, init and the with-methods assume a
 * booking has already been received.
 */
public class JobPresenter extends MvpPresenter<BookingDetailsView> {
    private static final String TAG = "JobPresenter";
    /**
     * Receives onBookingAccepted for the first load and for every later database reload, so it
     * must be set through withListener before loadBooking completes.
     */
    private BookingCreatedCallback listener;
    private FormatUtilities formatter;
    private WsClient wsClient;
    private MergeProcessor mergeProcessor;
    private BookingDatabaseHelper database;
    private SyncProcessor syncProcessor;
    private LoginManager loginManager;
    private BookingPropertiesProvider propertiesProvider;
    /**
     * Each start method checks its own subscription for null or unsubscribed before building a new
     * stream, so repeated calls do not stack duplicate polling chains.
     */
    private Subscription vehicleInfoSubscription;
    private Subscription routeSubscription;
    private Subscription echoSubscription;
    private Subscription bookingSubscription;
    private Subscription suggestedSubscription;
    private Subscription mapSubscription;
    /**
     * Carries the vehicle-info polling period in seconds. Because it is a BehaviorSubject, a
     * period emitted before the polling stream subscribes, or before it is resubscribed after
     * onResume, is replayed to it.
     */
    private rx.subjects.BehaviorSubject<Long> refreshRequests = rx.subjects.BehaviorSubject.create();
    private Booking booking;
    /**
     * Computed by updateCallDriverState during each render and read later by callDriver to choose
     * which phone number to show.
     */
    private boolean driverCallEnabled;
    /**
     * Each emission (its value is always null) makes startBookingUpdates reload the booking row
     * from the database. It is fired by echo-poll merges, echo-status changes,
     * onRatingPromptRequested and onResume.
     */
    private rx.subjects.BehaviorSubject<Void> refreshSignal = rx.subjects.BehaviorSubject.create();
    private AppConfig settings;
    /**
     * Pushed by updateTrackingState and consumed by startRouteUpdates. The last booking is
     * replayed to a new subscriber, so restarting the route stream fetches a route right away.
     */
    private rx.subjects.BehaviorSubject<Booking> bookingLoads = rx.subjects.BehaviorSubject.create();
    /**
     * Pushed only in onBookingReceived, so redrawMap sees the booking from the initial load and
     * not from later database reloads.
     */
    private rx.subjects.BehaviorSubject<Booking> bookingChanges = rx.subjects.BehaviorSubject.create();
    /**
     * Latest reloaded booking for suggested-driver polling. combineLatest in startSuggestedPolling
     * waits for at least one value here before any request is made.
     */
    private rx.subjects.BehaviorSubject<Booking> suggestedUpdates = rx.subjects.BehaviorSubject.create();
    /**
     * Lets updateTrackingState publish a booking once when it enters a non-trackable stage, then
     * only animate markers on later renders until the status becomes trackable again.
     */
    private boolean trackingActive = false;
    private BookingDetailsPresenter navigator;

    /**
     * The price block appears only after the booking leaves the active stage, has a pricing result
     * and its visibility type is not DO_NOT_SHOW. This is the opposite of updateFareText on
     * isActive, so at most one of the two blocks is visible.
     */
    private void updatePriceViews() {
        boolean hasPrice = !BookingStatus.isActive(booking.getStatus())
                && booking.hasPricingResult()
                && booking.getPriceVisibleType() != PriceVisibleType.DO_NOT_SHOW;
        getViewState().setPriceVisible(hasPrice);
        if (hasPrice) {
            // resolvePriceVisibility substitutes the app-wide visibility type when the booking has
            // none, and the suffix is built from that type.
            String priceText = formatter.formatAmount(booking.getPriceWithPromo()) + formatter.formatPriceSuffix(resolvePriceVisibility(booking.getPriceVisibleType()));
            getViewState().showPrice(priceText);

            // A positive loyalty card amount is passed negated, so it is formatted as a deduction.
            // For example, an amount of 5 is formatted from -5.
            if (booking.getLoyaltyCardAmount() > 0) {
                getViewState().setPaymentVisible(true);
                getViewState().setLoyaltyText(formatter.formatLoyaltyAmount(booking, booking.getStatus(), -booking.getLoyaltyCardAmount()));
            } else {
                getViewState().setPaymentVisible(false);
            }
        }
    }

    /**
     * Wraps any load failure in a BookingException and titles the dialog with the booking number.
     */
    private void showLoadError(Throwable error) {
        getViewState().showBookingError(new BookingException(error), FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
    }

    /**
     * Reads the stored row for the old booking's remote id and then merges the server copy. The
     * emitted integer is the merge result, which onRefreshTick turns into a reload signal.
     */
    private rx.Observable<Integer> fetchAndMerge(Booking oldBooking, Booking newBooking) {
        return database.getBookingAsync(oldBooking.getRemoteId())
                .map(dbBooking -> mergeBookings(newBooking, oldBooking, dbBooking));
    }

    /**
     * With the suggested-driver feature off, the dispatch container shows only when the echo
     * status is ACCEPTED and the driver search workflow is on. With the feature on, this method
     * leaves visibility to the suggested polling stream.
     */
    private void updateSuggestedDriver() {
        if (!booking.isSuggestedDriverEnabled()) {
            getViewState().setDispatchContainerVisible(EchoStatus.ACCEPTED == booking.getEchoStatus() && propertiesProvider.isDriverSearchWorkflowEnabled());
        }
    }

    /**
     * A trackable status redraws the markers without animation and republishes on every render,
     * and it clears the flag. Otherwise the first render draws and publishes, and later renders
     * only animate the markers, so the route stream is not re-triggered on each reload.
     */
    private void updateTrackingState() {
        if (BookingStatus.isTrackable(booking.getStatus())) {
            updateMapMarkers(booking, false);
            publishBooking(booking);
            trackingActive = false;
        } else {
            if (!trackingActive) {
                updateMapMarkers(booking, false);
                publishBooking(booking);
                trackingActive = true;
            } else {
                updateMapMarkers(booking, true);
            }
        }
    }

    /**
     * Shows the prepaid fare only while the booking is active, has a pricing result, prepaid fare
     * is enabled in the app config and the price may be shown. The text is formatted with a
     * formatter obtained from FormatUtilitiesFactory, not the injected one.
     */
    private void updateFareText() {
        boolean visible = BookingStatus.isActive(booking.getStatus())
                && booking.hasPricingResult()
                && settings.isPrepaidFareEnabled()
                && booking.getPriceVisibleType() != PriceVisibleType.DO_NOT_SHOW;
        getViewState().setFareContainerVisible(visible);
        if (visible) {
            String priceStringPrepaid = FormatUtilitiesFactory.getInstance().getFormatter().formatPrice(booking, null);

            getViewState().showCouponCode(FormatUtilities.formatString(StringIds.fareFormat, priceStringPrepaid));
        }
    }

    /**
     * The merge count is ignored. Any successful echo merge simply asks for a database reload so
     * the screen shows the merged row.
     */
    private void onRefreshTick(Integer tick) {
        refreshSignal.onNext(null);
    }

    /**
     * The promo container is hidden on every render. A valid voucher is then shown; otherwise the
     * content area is hidden.
     */
    private void updateVoucher() {
        getViewState().setPromoContainerVisible(false);

        if (booking.hasValidVoucher()) {
            getViewState().showVoucher(booking.getVoucher());
        } else {
            getViewState().setContentVisible(false);
        }
    }

    /**
     * Both flags need rating enabled and a rateable booking. Without answers the rate button
     * shows; with answers the score shows instead, so the two never appear together.
     */
    private void updateRating() {
        boolean showRatingButton = propertiesProvider.isDriverRatingEnabled() && booking.isRateable() && !booking.hasRatingAnswers();
        boolean canShowRating = propertiesProvider.isDriverRatingEnabled() && booking.isRateable() && booking.hasRatingAnswers();

        getViewState().setTertiaryButtonVisible(showRatingButton);
        getViewState().setProgressVisible(canShowRating);
        if (canShowRating) {
            getViewState().setRatingScore(booking.getAverageRating(), booking.getRatingComment());
        }
    }

    /**
     * Hands the server booking to the merge processor. A SQLException becomes 0, so the echo
     * stream still emits and triggers a reload instead of failing.
     */
    private Integer mergeBookings(Booking newBooking, Booking currentBooking, Booking dbBooking) {
        try {
            return mergeProcessor.merge(Booking.class, CollectionsKt.emptyList(), CollectionsKt.listOf(newBooking));
        } catch (SQLException e) {
            return 0;
        }
    }

    /**
     * References show only when the booking has filled references and the current user has the
     * BUSINESS profile. They are sorted with ReferenceComparator before display; any other case
     * hides the details section.
     */
    private void updateReferences() {
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(booking.getFilledReferences()) && loginManager.getCurrentUser().getProfile() == Profile.BUSINESS) {
            List userFacingReferences = booking.getFilledReferences();

            Collections.sort(userFacingReferences, new ReferenceComparator());

            getViewState().showReferences(userFacingReferences);
            getViewState().setDetailsVisible(true);
        } else {
            getViewState().setDetailsVisible(false);
        }
    }

    /**
     * The tick value is ignored. Route data is requested alongside the vehicle info only when
     * route display is configured and the status is trackable.
     */
    private rx.Observable<BookingVehicleInfoResponse> fetchVehicleInfo(Object tick) {
        return wsClient.getVehicleInfo(booking.getRemoteId(),
                propertiesProvider.isDisplayRoute() && BookingStatus.isTrackable(booking.getStatus()));
    }

    private void setShareTrackingVisible(boolean visible) {
        getViewState().setShareEnabled(visible);
    }

    /**
     * Sets the toolbar title to the formatted booking number built from the remote id.
     */
    private void showBookingId() {
        getViewState().setToolbarTitle(FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
    }

    /**
     * Called for each bookingChanges emission after redrawMap; it always animates the markers.
     */
    private void refreshMap(Booking updated) {
        updateMapMarkers(updated, true);
    }

    /**
     * Runs the server-only merge for the cancelled booking on the caller's scheduler (io in
     * processCancellation) and re-emits the same instance. A SQLException becomes an error that
     * processCancellation sends to showLoadError.
     */
    private rx.Observable<? extends Booking> mergeServerBooking(Booking cancelledBooking) {
        try {
            AbstractMerger merger = MergerFactory.getInstance().createMerger(Booking.class);
            merger.init(null, database);
            merger.processServerOnly(CollectionUtils.asList(cancelledBooking));
            return rx.Observable.just(cancelledBooking);
        } catch (SQLException e) {
            return rx.Observable.error(e);
        }
    }

    /**
     * Applies one vehicle-info poll result in a fixed order: ETA, echo status, vehicle position,
     * marker redraw, optional route, then status checks. Each step reads the booking fields set by
     * the steps before it.
     */
    private void applyVehicleInfo(BookingVehicleInfoResponse response) {
        if (response.getEta() != null) {
            booking.setEta(response.getEta());
        }

        // A changed echo status is persisted, echo polling is started if it is not running, and a
        // database reload is signalled. A failed database write is only logged, and the reload
        // still happens.
        if (response.getEchoStatus() != booking.getEchoStatus()) {
            booking.setEchoStatus(response.getEchoStatus());
            try {
                database.updateBooking(booking);
            } catch (SQLException e) {
                ApplicationLog.d(TAG, e.getLocalizedMessage(), e);
            }
            startEchoPolling(booking);
            refreshSignal.onNext(null);
        }

        // Without a reported position the previous map point is kept; otherwise it is replaced
        // with the new latitude, longitude and heading.
        GeoPoint currentPosition = response.getVehiclePosition();
        if (currentPosition != null) {
            booking.setMapPoint(new MapPoint(currentPosition.getLatitude(),
                    currentPosition.getLongitude(), response.getHeading()));
        }

        updateMapMarkers(booking, false);

        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(response.getBookingRoute())) {
            drawRoute(response.getBookingRoute());
        }

        // The server status string is compared case-insensitively with the local status's JSON
        // name. A difference restarts echo polling if it had stopped, so the local row catches up
        // with the server.
        String newStatus = response.getStatus();
        if (!booking.getStatus().getJsonName().equalsIgnoreCase(newStatus)) {
            startEchoPolling(booking);
        }
        handleStatusChange(newStatus);
    }

    /**
     * Converts each server route point into a Maps LatLng in order and hands the polyline to the
     * view together with a stops list.
     */
    private void drawRoute(List<RoutePointRecord> routeResponse) {
        List<BookingStop> stops = booking.getStops();
        ArrayList<com.google.android.gms.maps.model.LatLng> googleStops = new ArrayList<>(stops.size());

        final List<com.google.android.gms.maps.model.LatLng> route = new ArrayList<>(stops.size());
        for (RoutePointRecord routePointRecord : routeResponse) {
            route.add(new com.google.android.gms.maps.model.LatLng(routePointRecord.lat, routePointRecord.lng));
        }

        getViewState().showRoute(googleStops, route);
    }

    /**
     * The server response is not inspected. The new date is applied to the in-memory booking only,
     * and the navigator is told so the parent screen can refresh.
     */
    private void applyPickupTimeUpdate(BookingDate date, WsResponse response) {
        booking.setBookingDate(date);

        navigator.onBookingUpdated(booking);
    }

    /**
     * Clears the map's current state first so markers from the previous status do not remain, then
     * draws the markers for the current status.
     */
    private void updateMapMarkers(Booking booking, boolean animate) {
        getViewState().showEmptyState();
        showStopsOnMap(booking, animate);
    }

    /**
     * Shows the cancellation notice only for a CANCELLED status string when the driver search
     * workflow is enabled; other statuses do nothing here.
     */
    private void handleStatusChange(String status) {
        if (BookingStatus.CANCELLED.getJsonName().equalsIgnoreCase(status)
                && propertiesProvider.isDriverSearchWorkflowEnabled()) {
            getViewState().showDriverInfo(FormatUtilities.getString(StringIds.bookingCancelledTitle),
                    FormatUtilities.getString(StringIds.bookingCancelledMessage),
                    booking.getRemoteId());
        }
    }

    /**
     * Reports a failed pickup-time update with the booking number as the title.
     */
    private void showUpdateError(Throwable error) {
        getViewState().showBookingError(new BookingException(error), FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
    }

    /**
     * combineLatest emits on every timer tick once a booking has arrived, and also at once
     * whenever a new booking is pushed, so a reload triggers an extra request. For example, with a
     * 60-second period requests go out at 0, 60 and 120 seconds, plus one per reload.
     */
    private void startSuggestedPolling() {
        if (suggestedSubscription == null || suggestedSubscription.isUnsubscribed()) {
            // Re-evaluates the latest booking on every tick of the suggested request period
            suggestedSubscription = rx.Observable.combineLatest(rx.Observable.interval(0L, propertiesProvider.getSuggestedRequestPeriod(), TimeUnit.SECONDS),
                            suggestedUpdates, (tick, updated) -> updated)
                    .flatMap(updated -> fetchSuggestedInfo(updated))
                    .map(response -> {
                        // A null text from a missing estimate reaches handleSuggestedInfo, which
                        // hides the dispatch container.
                        return getDriverEtaText(response);
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::handleSuggestedInfo, error -> ApplicationLog.e(TAG, error));
        }
    }

    /**
     * A confirmed cancellation is logged to analytics and processed locally. A refusal shows the
     * server's message in an error dialog, and the local status is left as it was.
     */
    private void onCancellationResult(CancellationResultResponse response) {
        if (response.isCancelled()) {
            logAnalyticsEvent("CancelBooking", null);
            processCancellation(response);
        } else {
            getViewState().showBookingError(new BookingException(response.getMessage()), FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
        }
    }

    /**
     * Each refresh signal is dropped until a booking is loaded and then reloads the row by remote
     * id. refreshSignal is a BehaviorSubject and booking is set just before this runs, so a signal
     * sent earlier (for example by onResume) triggers an immediate reload. An error ends the
     * stream and closes the screen through onLoadFailed.
     */
    private void startBookingUpdates() {
        if (bookingSubscription == null || bookingSubscription.isUnsubscribed()) {
            bookingSubscription = refreshSignal.filter(this::isBookingLoaded)
                    .flatMap(this::fetchBookingByRemoteId)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onBookingLoaded, this::onLoadFailed);
        }
    }

    /**
     * The in-memory booking is flagged as checked in before the database write. A failed write
     * reaches showReadyError, while the flag stays set in memory.
     */
    private rx.Observable<Boolean> markCheckedIn(WsResponse response) {
        booking.setCheckedIn(true);
        try {
            database.updateBooking(booking);
            return rx.Observable.just(Boolean.TRUE);
        } catch (SQLException e) {
            ApplicationLog.d("Ready to go", "Error on update booking in database", e);
            return rx.Observable.error(e);
        }
    }

    /**
     * Fetches a route for each booking published on bookingLoads while route display is
     * configured. An error is only logged and ends this stream until startRouteUpdates runs again,
     * for example in onResume.
     */
    private void startRouteUpdates() {
        if (routeSubscription == null || routeSubscription.isUnsubscribed()) {
            routeSubscription = bookingLoads
                    .filter(this::shouldDisplayRoute)
                    .flatMap(this::fetchBookingRoute)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::drawRoute, error -> ApplicationLog.d(TAG, "Route load failed", error));
        }
    }

    private void showCancelError(Throwable error) {
        getViewState().showBookingError(new BookingException(error), FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
    }

    /**
     * Polls the server at once and then every 30 seconds for changes since the captured booking's
     * last update timestamp. Empty responses are filtered out and the rest are merged into the
     * database. On an error the chain is resubscribed after 30 seconds instead of ending. The
     * booking parameter is captured, so a later reload does not change the timestamp this stream
     * uses.
     */
    private void startEchoPolling(Booking booking) {
        if (echoSubscription == null || echoSubscription.isUnsubscribed()) {
            echoSubscription = rx.Observable.interval(0, 30, TimeUnit.SECONDS)
                    .flatMap(tick -> fetchBookingUpdate(booking, tick))
                    .map(WsResponse::getFirst)
                    .filter(updated -> updated != null)
                    .flatMap(updated -> fetchAndMerge(booking, updated))
                    .retryWhen(c_ -> c_.switchMap(error -> rx.Observable.interval(30, 30, TimeUnit.SECONDS)))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onRefreshTick, error -> ApplicationLog.e(TAG, error));
        }
    }

    /**
     * The result value is ignored. Disabling save matches what updateCheckInState does for a
     * checked-in booking.
     */
    private void onBookingReadyConfirmed(Boolean result) {
        getViewState().setSaveEnabled(false);
    }

    /**
     * switchMap restarts the timer whenever a new period arrives, and interval waits one full
     * period before the first tick. For example, ON_ROUTE with a configured interval of 5 polls
     * every 5 seconds, and other polled stages poll every 10. For non-network errors the retry
     * handler emits at once, so the chain is resubscribed. Network errors pass through
     * ViewTransformers.filterTrue, and its output decides whether a resubscription follows.
     */
    private void startVehicleInfoPolling() {
        if (vehicleInfoSubscription == null || vehicleInfoSubscription.isUnsubscribed()) {
            vehicleInfoSubscription = refreshRequests
                    .switchMap(interval -> rx.Observable.interval(interval, TimeUnit.SECONDS))
                    .flatMap(this::fetchVehicleInfo)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .retryWhen(c_ -> c_.flatMap((error -> {
                        if (error instanceof CommunicationException && ((CommunicationException) error).isNetworkError()) {
                            return rx.Observable.just(null).compose(ViewTransformers.filterTrue());
                        } else {
                            return rx.Observable.just(null);
                        }
                    })), rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::applyVehicleInfo, error -> ApplicationLog.d(TAG, "getVehicleInfo failed", error));
        }
    }

    /**
     * Feeds the route stream; see startRouteUpdates.
     */
    private void publishBooking(Booking booking) {
        bookingLoads.onNext(booking);
    }

    /**
     * first() takes a single response, so the result handlers run at most once per call.
     */
    private void sendCancelRequest() {
        wsClient.cancelBooking(booking).first()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCancellationResult, this::showCancelError);
    }

    private void showReadyError(Throwable e) {
        getViewState().showBookingError(new BookingException(e), FormatUtilities.getString(StringIds.readyErrorTitle));
        ApplicationLog.d(TAG, "Ready failed", e);
    }

    /**
     * Reads the first and last stop, so the booking needs at least one stop; with a single stop
     * both fields hold the same address. Null strings become empty through defaultString, and the
     * extras count is 0 when the list is null. The option entry is added only when it is not null.
     */
    private void logAnalyticsEvent(String name, String option) {
        AnalyticsParams params = new AnalyticsParams();

        params.putString("service", org.apache.commons.lang3.StringUtils.defaultString(booking.getServiceName()));
        params.putLong("response_time", booking.getResponseTime());
        params.putLong("response_time_lower", booking.getResponseTimeLower());
        params.putLong("job_id", booking.getRemoteId());
        params.putInt("count_of_stops", booking.getStops().size());
        params.putInt("count_of_extras", booking.getBookingExtras() != null ? booking.getBookingExtras().size() : 0);
        params.putInt("count_of_pax", booking.getNotZeroPassengerCount());
        params.putString("mop", formatter.formatPaymentMethod(booking.getMethodOfPayment()));
        params.putString("value", formatter.formatPrice(booking, null));
        params.putString("first_stop", org.apache.commons.lang3.StringUtils.defaultString(booking.getStops().get(0).getAddress()));
        params.putString("last_stop", org.apache.commons.lang3.StringUtils.defaultString(booking.getStops().get(booking.getStops().size() - 1).getAddress()));
        params.putIfNotNull("option", option);

        AnalyticsEvents.logEvent(name, params.build());
    }

    /**
     * Null and already-stopped subscriptions are ignored, so the lifecycle methods can call this
     * for any stream.
     */
    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * True only for a rateable booking that has no answers yet, when rating is enabled and the
     * prompt has not been shown before. refreshViewState marks the prompt as shown as soon as this
     * returns true.
     */
    private boolean shouldShowRatingScreen() {
        return !booking.isShowedRatingScreen()
                && propertiesProvider.isDriverRatingEnabled()
                && booking.isRateable()
                && !booking.hasRatingAnswers();
    }

    /**
     * The BOOKED status is applied and rendered before the asynchronous database write. The
     * write's result is ignored and its failure is only logged.
     */
    private void onTryAgainResult(WsResponse response) {
        booking.setStatus(BookingStatus.BOOKED);

        refreshViewState();

        database.updateBookingAsync(booking).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(rows -> {}, error -> ApplicationLog.e(TAG, error));
    }

    /**
     * Suggested-driver info is requested only for a BOOKED booking with the feature enabled,
     * inside the window computed by isWithinSuggestedWindow.
     */
    private boolean isSuggestedDriverPending(Booking updated) {
        return updated.isSuggestedDriverEnabled()
                && BookingStatus.BOOKED.equals(updated.getStatus())
                && isWithinSuggestedWindow(updated);
    }

    private void showTryAgainError(Throwable error) {
        getViewState().showBookingError(new BookingException(error), FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
    }

    /**
     * The flag is true when the database holds any couriers. With the courier option off, the
     * warning is hidden. For a non-courier service the info text depends on courier availability.
     * For a courier service a fixed text shows, and the warning appears when couriers exist.
     */
    private void updateCourierState(Boolean courrier) {
        getViewState().setTipsEnabled(courrier);
        if (!settings.isCourierEnabled()) {
            getViewState().setWarningVisible(false);
        } else {
            if (!booking.getServiceRecord().isCourrier()) {
                getViewState().showSecondaryInfo(FormatUtilities.getString(courrier ? StringIds.courierInfoAvailable : StringIds.courierInfoUnavailable));
            } else {
                getViewState().showSecondaryInfo(FormatUtilities.getString(StringIds.courierServiceInfo));
                getViewState().setWarningVisible(courrier);
            }
        }
    }

    /**
     * The updated row count is ignored; the prompt opens after the booking has been marked as
     * having shown its rating screen.
     */
    private void showRatingPrompt(Integer updatedRow) {
        getViewState().showDuration(booking.getRemoteId());
    }

    /**
     * Mutates the given booking in place, copying only status and pricing result from the server's
     * booking, and returns the same instance.
     */
    private Booking applyCancellationResult(CancellationResultResponse response, Booking cancelledBooking) {
        cancelledBooking.setStatus(response.getBooking().getStatus());
        cancelledBooking.setPricingResult(response.getBooking().getPricingResult());
        return cancelledBooking;
    }

    /**
     * Outside the pending state this hides the container and returns an empty observable. The
     * stream then produces no text for that tick, and the hidden state stays.
     */
    private rx.Observable<WsResponse<PickupEstimate>> fetchSuggestedInfo(Booking updated) {
        if (isSuggestedDriverPending(updated)) {
            return wsClient.getSuggestedInfo(updated.getRemoteId());
        } else {
            hideSuggestedInfo();
            return rx.Observable.empty();
        }
    }

    /**
     * Takes the first estimate from the response. A missing estimate gives a null text.
     */
    private String getDriverEtaText(WsResponse response) {
        PickupEstimate estimate = (PickupEstimate) response.getFirst();
        return buildDriverArrivalText(estimate);
    }

    /**
     * The primary button shows when check-in is enabled for a BOOKED booking whose meeting action
     * is ARRIVAL. Save stays enabled until the booking is checked in.
     */
    private void updateCheckInState() {
        getViewState().setPrimaryButtonVisible(settings.isCheckInEnabled()
                && booking.getStatus() == BookingStatus.BOOKED
                && booking.getMeetingActionType() == MeetingActionType.ARRIVAL);
        getViewState().setIconVisible(booking.isEgatePassed());
        getViewState().setSaveEnabled(!booking.isCheckedIn());
    }

    /**
     * The presenter's own booking is mutated and merged on an io thread. The result is switched to
     * the main thread for handleCancelledOrCoa, and failures go to showLoadError.
     */
    private void processCancellation(CancellationResultResponse response) {
        rx.Observable.fromCallable(() -> applyCancellationAndGet(response))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(this::mergeServerBooking)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleCancelledOrCoa, this::showLoadError);
    }

    /**
     * Null text hides the container; any other text shows it with that text.
     */
    private void handleSuggestedInfo(String arrivalText) {
        if (arrivalText != null) {
            showSuggestedInfo(arrivalText);
        } else {
            hideSuggestedInfo();
        }
    }

    private void hideSuggestedInfo() {
        getViewState().setDispatchContainerVisible(false);
    }

    /**
     * Falls back to the app-wide setting when the booking carries no visibility type.
     */
    private PriceVisibleType resolvePriceVisibility(PriceVisibleType priceVisibility) {
        return priceVisibility == null ? propertiesProvider.getPriceVisibleType() : priceVisibility;
    }

    /**
     * Pickup time plus the configured minutes after pickup. For example, a 10:00 pickup with a
     * setting of 15 gives 10:15 in milliseconds.
     */
    private long getPuWarningTimeMillis(Booking updated) {
        return updated.getBookingDate().getTimeInMillis() + TimeUnit.MINUTES.toMillis(propertiesProvider.afterPUWarningTime());
    }

    /**
     * Used as the filter in startBookingUpdates so refresh signals sent before the first load are
     * ignored.
     */
    private Boolean isBookingLoaded(Void refresh) {
        return booking != null;
    }

    /**
     * Converts seconds to minutes, rounding up any remainder. For example, 61 gives "2", 120 gives
     * "2" and 0 gives "0". Negative input rounds toward zero: -30 gives "0" and -90 gives -1,
     * which is shown as "?".
     */
    private String formatMinutes(int seconds) {
        int minutes = seconds / 60;

        int remainderInSeconds = seconds % 60;
        if (remainderInSeconds > 0) {
            minutes += 1;
        }

        return minutes >= 0 ? String.valueOf(minutes) : "?";
    }

    /**
     * A missing estimate or pickup date returns null. Until the configured minutes before pickup
     * the driver counts as on time. After that, the delay is the estimate minus the booked time in
     * whole minutes, truncated. For example, with a 10:00 booking, a 20-minute warning, a
     * 10-minute late threshold and a 10:12 estimate, 12 minutes meets the threshold and the late
     * text shows 12. An earlier estimate gives a negative delay and the on-time text.
     */
    private String buildDriverArrivalText(PickupEstimate estimate) {
        String arrivalText = null;

        if (estimate != null && estimate.getPickupDate() != null) {
            long bookingDateMillis = FormatUtilities.toDate(booking.getBookingDate().getDate()).getTime();

            long updateThreshold = bookingDateMillis - TimeUnit.MINUTES.toMillis(propertiesProvider.beforePUWarningTime());
            long nowMillis = new java.util.Date().getTime();

            if (nowMillis <= updateThreshold) {
                return FormatUtilities.getString(StringIds.driverOnTime);
            }

            Date updatedPu = estimate.getPickupDate();

            Long delayMinutes = null;
            if (updatedPu != null) {
                delayMinutes = TimeUnit.MILLISECONDS.toMinutes(updatedPu.getTime() - bookingDateMillis);
            }

            if (delayMinutes != null && delayMinutes >= propertiesProvider.driverLateThreshold()) {
                arrivalText = FormatUtilities.formatString(StringIds.driverLateMinutes, TimeUnit.MILLISECONDS.toMinutes(updatedPu.getTime() - bookingDateMillis));
            } else {
                arrivalText = FormatUtilities.getString(StringIds.driverOnTime);
            }
        }

        return arrivalText;
    }

    /**
     * The trigger value is ignored; the row is looked up by the current booking's remote id.
     */
    private rx.Observable<Booking> fetchBookingByRemoteId(Void trigger) {
        return database.getBookingAsync(booking.getRemoteId());
    }

    /**
     * Active bookings get echo polling. Bookings in an active stage, or BOOKED with the driver
     * search workflow on, get vehicle-info polling with a new period. Every other status stops
     * vehicle-info polling and passes its status to handleStatusChange.
     */
    private void updateViewsForStatus() {
        if (BookingStatus.isActive(booking.getStatus())) {
            startEchoPolling(booking);
        }

        if (BookingStatus.isInActiveStage(booking.getStatus()) ||
                (booking.getStatus() == BookingStatus.BOOKED && propertiesProvider.isDriverSearchWorkflowEnabled())) {
            startVehicleInfoPolling();
            long requestDelay;
            if (booking.getStatus() == BookingStatus.ON_ROUTE) {
                requestDelay = propertiesProvider.getVehicleInfoInterval();
            } else {
                // The fixed 10-second period covers every polled status other than ON_ROUTE, for
                // example ARRIVED or BOOKED while a driver is being searched for.
                requestDelay = 10;
            }
            refreshRequests.onNext(requestDelay);
        } else {
            unsubscribeQuietly(vehicleInfoSubscription);
            handleStatusChange(booking.getStatus().getJsonName());
        }
    }

    /**
     * ARRIVED shows the vehicle and the pickup stop; IN_PROGRESS shows the vehicle if known and
     * the next stop; ON_ROUTE shows the driver with the pickup ETA in minutes. All other statuses,
     * including a null status, put every stop on the path. ON_ROUTE leaves the path list empty.
     */
    private void showStopsOnMap(Booking booking, boolean animated) {
        List<com.google.android.gms.maps.model.LatLng> mapStops = new ArrayList<>(booking.getStops().size());

        BookingStop pickupStop = booking.getPickupStop();

        if (booking.getStatus() != null) {
            switch (booking.getStatus()) {
                case ARRIVED:
                    getViewState().showPickupPoint(booking.getMapPoint());
                    mapStops.add(new com.google.android.gms.maps.model.LatLng(pickupStop.getLatitude(), pickupStop.getLongitude()));
                    break;
                case IN_PROGRESS:
                    Address nextStop = booking.getNextStop();

                    if (booking.getMapPoint() != null) {
                        getViewState().showPickupPoint(booking.getMapPoint());
                    }
                    if (nextStop != null) {
                        mapStops.add(new com.google.android.gms.maps.model.LatLng(nextStop.getLatitude(), nextStop.getLongitude()));
                    }
                    break;
                case ON_ROUTE:
                    getViewState().showDriverLocation(formatMinutes(pickupStop.getEta()),
                            booking.getMapPoint(),
                            pickupStop.getLatitude(), pickupStop.getLongitude());
                    break;
                default:
                    for (Address address : booking.getStops()) {
                        mapStops.add(new com.google.android.gms.maps.model.LatLng(address.getLatitude(), address.getLongitude()));
                    }
                    getViewState().hideContent();
                    break;
            }
        } else {
            for (Address address : booking.getStops()) {
                mapStops.add(new com.google.android.gms.maps.model.LatLng(address.getLatitude(), address.getLongitude()));
            }
        }

        getViewState().showPath(mapStops, animated);
    }

    /**
     * A null row means the booking is no longer in the database, so the screen closes. Otherwise
     * the new booking replaces the field, suggested polling is started or stopped to match the
     * feature flag, and the screen is re-rendered.
     */
    private void onBookingLoaded(Booking received) {
        if (received == null) {
            ApplicationLog.logError(TAG, "ECHO-17029");
            getViewState().showBookingCancelled();
        } else {
            booking = received;
            if (booking.isSuggestedDriverEnabled()) {
                startSuggestedPolling();
                suggestedUpdates.onNext(received);
            } else {
                unsubscribeQuietly(suggestedSubscription);
                hideSuggestedInfo();
            }
            listener.onBookingAccepted(received);
            refreshViewState();
        }
    }

    /**
     * Cash bookings allow a receipt only once COMPLETED; credit bookings allow one once no longer
     * active. Each is further gated by its own email setting, and any other payment method gets
     * none.
     */
    private boolean shouldSendReceipt(Booking booking) {
        switch (booking.getMethodOfPayment()) {
            case CASH:
                return booking.getStatus() == BookingStatus.COMPLETED && propertiesProvider.isCashReceiptEmailSendEnabled();

            case CREDIT:
                return !BookingStatus.isActive(booking.getStatus()) && propertiesProvider.isInvoiceReceiptEmailSendEnabled();

            default:
                return false;
        }
    }

    /**
     * A failed database reload ends the reload stream, so the screen is closed instead of showing
     * stale data.
     */
    private void onLoadFailed(Throwable error) {
        ApplicationLog.e(TAG, error);
        getViewState().showBookingCancelled();
    }

    /**
     * The window runs from the configured minutes before pickup to the warning time after pickup,
     * and both ends are inclusive. For example, a 10:00 pickup with 30 minutes before and 15 after
     * gives 09:30 to 10:15.
     */
    private boolean isWithinSuggestedWindow(Booking updated) {
        long startMillis = updated.getBookingDate().getTimeInMillis() - TimeUnit.MINUTES.toMillis(propertiesProvider.beforePURequestDuration());
        long endMillis = getPuWarningTimeMillis(updated);
        long nowMillis = new Date().getTime();

        return nowMillis >= startMillis && nowMillis <= endMillis;
    }

    /**
     * The field must be set before refreshViewState and the streams start, because they all read
     * it. A null row throws inside the subscriber, and RxJava routes the exception to the error
     * callback passed in loadBooking.
     */
    private void onBookingReceived(Booking received) {
        if (received == null) {
            throw new IllegalStateException("booking is null. ECHO-26195");
        }
        booking = received;
        bookingChanges.onNext(received);
        listener.onBookingAccepted(booking);
        refreshViewState();
        startBookingUpdates();
        startEchoPolling(received);
        startRouteUpdates();
        logAnalyticsEvent("JobScreen", null);
    }

    /**
     * The booking argument is ignored; only the route display setting decides.
     */
    private Boolean shouldDisplayRoute(Booking update) {
        return propertiesProvider.isDisplayRoute();
    }

    /**
     * Courier availability is resolved asynchronously and applied later by updateCourierState.
     * Extras are hidden for courier services, sorted in natural order and joined one per line, or
     * replaced by the no-extras text when empty.
     */
    private void updateBookingDetails() {
        database.getCouriers().map(org.apache.commons.collections4.CollectionUtils::isNotEmpty).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::updateCourierState);

        getViewState().setExtrasVisible(!booking.getServiceRecord().isCourrier());

        List extras = booking.getBookingExtras();
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(extras)) {
            Collections.sort(extras);
            getViewState().setExtraDetail(org.apache.commons.lang3.StringUtils.join(extras, "\n"));
        } else {
            getViewState().setExtraDetail(FormatUtilities.getString(StringIds.noExtras));
        }
    }

    /**
     * The status title and its colour pair are set only when shown. ON_ROUTE and ARRIVED have
     * their own background and text colours, and every other status uses the default pair.
     */
    private void updateStatusLabels(boolean show) {
        getViewState().setVoucherVisible(show);

        if (show) {
            getViewState().showTitle(booking.getStatusString());

            int titleColor;
            int subtitleColor;
            switch (booking.getStatus()) {
                case ON_ROUTE:
                    titleColor = ColorIds.statusOnRouteBackground;
                    subtitleColor = ColorIds.statusOnRouteText;
                    break;
                case ARRIVED:
                    titleColor = ColorIds.statusArrivedBackground;
                    subtitleColor = ColorIds.statusArrivedText;
                    break;
                default:
                    titleColor = ColorIds.statusDefaultBackground;
                    subtitleColor = ColorIds.statusDefaultText;
                    break;
            }
            getViewState().showRating(titleColor);
            getViewState().showSeatCount(subtitleColor);
        }
    }

    /**
     * Serves as the error handler for loadBooking. The message is logged, with an empty string for
     * a null message, and the screen is closed.
     */
    private void onVehicleInfoError(Throwable error) {
        ApplicationLog.logError(TAG, org.apache.commons.lang3.StringUtils.defaultString(error.getLocalizedMessage()));
        getViewState().showBookingCancelled();
    }

    private rx.Observable<List<RoutePointRecord>> fetchBookingRoute(Booking updated) {
        return wsClient.getBookingRoute(updated.getRemoteId());
    }

    /**
     * Calling the driver directly requires a status that allows it and a connect setting of DRIVER
     * or DRIVER_DC. The call button shows for active bookings when either driver calls or the
     * call-us option is available. Its visibility is returned for the layout decisions in
     * refreshViewState.
     */
    private boolean updateCallDriverState() {
        boolean callDriverEnabled = BookingStatus.callDriver(booking.getStatus());
        driverCallEnabled = callDriverEnabled
                && (propertiesProvider.getDriverConnectStatus().equals(BookerConnectSettingType.DRIVER)
                || propertiesProvider.getDriverConnectStatus().equals(BookerConnectSettingType.DRIVER_DC));

        getViewState().showNote(driverCallEnabled ? FormatUtilities.getString(StringIds.callDriver)
                : FormatUtilities.getString(StringIds.callUs));

        boolean callVisible = BookingStatus.isActive(booking.getStatus())
                && (driverCallEnabled || propertiesProvider.isCallUsEnabled());
        getViewState().setSecondaryButtonVisible(callVisible);

        return callVisible;
    }

    /**
     * The cancel reason shows only for cancelled statuses, with the text formatted from the status
     * itself.
     */
    private void updateCancelledState() {
        boolean cancelled = BookingStatus.isCancelled(booking.getStatus());
        getViewState().setCancelReasonVisible(cancelled);

        if (cancelled) {
            getViewState().setCancelReason(formatter.formatStatus(booking.getStatus()));
        }
    }

    /**
     * Returns the presenter's current booking after copying the server's cancellation result into
     * it, so later renders see the new status.
     */
    private Booking applyCancellationAndGet(CancellationResultResponse response) throws Exception {
        Booking cancelledBooking = booking;
        applyCancellationResult(response, cancelledBooking);
        return cancelledBooking;
    }

    /**
     * The navigator receives the booking before any other step. When the rating prompt is due, the
     * booking is marked, persisted and the prompt opened, and the rest of the render is skipped
     * for this pass.
     */
    private void refreshViewState() {
        navigator.setBooking(booking, false);

        boolean showRatingScreen = shouldShowRatingScreen();
        if (showRatingScreen) {
            booking.setShowedRatingScreen(true);
            database.updateBookingAsync(booking).subscribe(this::showRatingPrompt, error -> ApplicationLog.e(TAG, error));
        } else {
            // The update order matters: updateTrackingState may publish to the route stream, and
            // updateCallDriverState must run before the action-row flags below use its result.
            updateCheckInState();
            updateTrackingState();

            updateDriverInfo();
            updatePriceViews();

            updateRating();
            updateCancelledState();
            updateFareText();

            updateBookingDetails();
            showBookingId();
            updateReferences();
            updateSuggestedDriver();
            updateVoucher();

            // The pickup time row shows only for BOOKED bookings under the driver search workflow.
            boolean showPuTime = booking.getStatus() == BookingStatus.BOOKED && propertiesProvider.isDriverSearchWorkflowEnabled();
            getViewState().setPickupTimeVisible(showPuTime);

            boolean callVisible = updateCallDriverState();

            boolean shareTrackingShown = BookingStatus.isShareTrackingShown(booking.getStatus())
                    && org.apache.commons.lang3.StringUtils.isNotEmpty(booking.getTrackingLink())
                    && settings.isShareTrackingEnabled();

            // The status label shows for ON_ROUTE and ARRIVED, for BOOKED without the search
            // workflow, and for BOOKED with it once the echo status is ACCEPTED.
            boolean showStatusIcon = booking.getStatus() == BookingStatus.ON_ROUTE
                    || (booking.getStatus() == BookingStatus.BOOKED && !propertiesProvider.isDriverSearchWorkflowEnabled())
                    || (booking.getStatus() == BookingStatus.BOOKED && propertiesProvider.isDriverSearchWorkflowEnabled()
                    && EchoStatus.ACCEPTED == booking.getEchoStatus())
                    || booking.getStatus() == BookingStatus.ARRIVED;

            setShareTrackingVisible(shareTrackingShown);
            updateStatusLabels(showStatusIcon);

            // The pickup-time text shows only when the status label is hidden, so the two never
            // compete for the same space.
            boolean showEta = showPuTime && !showStatusIcon;

            getViewState().setPickupTimeTextVisible(showEta);
            getViewState().setCallEnabled(callVisible && !showStatusIcon);
            // The actions row shows when share tracking is available and either the call button is
            // visible or the status label is hidden.
            getViewState().setActionsVisible(shareTrackingShown && (callVisible || !showStatusIcon));
            getViewState().setLoadingVisible(false);
            // Under the driver search workflow a BOOKED booking hides the photo until its echo
            // status is ACCEPTED; every other case shows it.
            getViewState().setPhotoVisible(!propertiesProvider.isDriverSearchWorkflowEnabled()
                    || booking.getStatus() != BookingStatus.BOOKED || EchoStatus.ACCEPTED == booking.getEchoStatus());

            // Runs last so polling starts or stops only after the view reflects the current
            // status.
            updateViewsForStatus();
        }
    }

    /**
     * The tick value is ignored; the request asks for changes after the given booking's last
     * update timestamp.
     */
    private rx.Observable<WsResponse<Booking>> fetchBookingUpdate(Booking booking, Long interval) {
        return wsClient.getBookingUpdate(booking.getLastUpdateTimestamp(), booking.getRemoteId());
    }

    /**
     * A partner shows a partner label while active. A BOOKED booking without an accepted echo
     * shows a searching message with a warning under the workflow, or else an ASAP-pending or
     * not-assigned text. Otherwise the real driver, vehicle and registration are shown, with
     * driver details passed as hidden when the service requires it.
     */
    private void updateDriverInfo() {
        boolean partnerInfoVisible = BookingStatus.isActive(booking.getStatus()) && booking.hasPartner();
        boolean driverNameVisible = true;
        boolean warnTextVisible = false;
        String vehicleInfo = "";
        String registrationNumber = "";
        String driverNameText;

        if (partnerInfoVisible) {
            driverNameText = FormatUtilities.getString(StringIds.partnerDriver);
        } else {
            if (BookingStatus.BOOKED.equals(booking.getStatus()) && EchoStatus.ACCEPTED != booking.getEchoStatus()) {
                if (propertiesProvider.isDriverSearchWorkflowEnabled()) {
                    driverNameText = FormatUtilities.getString(StringIds.searchingDriver);
                    warnTextVisible = true;
                } else {
                    if (booking.isAsap()) {
                        driverNameText = FormatUtilities.getString(StringIds.asapDriverPending);
                    } else {
                        driverNameText = FormatUtilities.getString(StringIds.driverNotAssigned);
                    }

                    // A blank resource string hides the driver row instead of showing an empty
                    // label.
                    driverNameVisible = org.apache.commons.lang3.StringUtils.isNotBlank(driverNameText);
                }

            } else {
                driverNameText = booking.getDriverName(!booking.getServiceRecord().isHideDriverInfo());
                vehicleInfo = booking.getBokingDetailsVehicleDescription();
                registrationNumber = booking.getVehicleRegNumber();
            }
        }

        getViewState().setVehicleModel(vehicleInfo);
        getViewState().setNoteText(registrationNumber);
        getViewState().setDriverVisible(driverNameVisible);
        getViewState().showDriverName(driverNameText);

        getViewState().setAlertVisible(warnTextVisible);
    }

    /**
     * CANCELLED closes the screen. COA opens the rating prompt when rating is enabled and closes
     * otherwise. Any other status returned by the server does nothing here.
     */
    private void handleCancelledOrCoa(Booking booking) {
        switch (booking.getStatus()) {
            case CANCELLED:
                getViewState().showBookingCancelled();
                break;
            case COA:
                if (propertiesProvider.isDriverRatingEnabled()) {
                    getViewState().showDuration(booking.getRemoteId());
                } else {
                    getViewState().showBookingCancelled();
                }
                break;
        }
    }

    private void showSuggestedInfo(String arrivalText) {
        if (arrivalText != null) {
            getViewState().setDispatchContainerVisible(true);
            getViewState().setDispatchStatus(arrivalText);
        } else {
            getViewState().setDispatchContainerVisible(false);
        }
    }

    /**
     * DRIVER dials the driver's own phone, and DRIVER_DC dials the configured connect number, in
     * both cases only when driverCallEnabled was set by the last render. Otherwise, and for any
     * other setting, the company phone is used.
     */
    public void callDriver() {
        String phoneNumber;

        switch (propertiesProvider.getDriverConnectStatus()) {
            case DRIVER:
                phoneNumber = driverCallEnabled
                        ? booking.getDriverPhone()
                        : propertiesProvider.getCompanyPhone();
                break;
            case DRIVER_DC:
                phoneNumber = driverCallEnabled
                        ? propertiesProvider.getDriverConnectPhone()
                        : propertiesProvider.getCompanyPhone();
                break;
            default:
                phoneNumber = propertiesProvider.getCompanyPhone();
        }

        getViewState().showPhone(phoneNumber);
    }

    /**
     * Only an unavailable result produces a dialog; an available result needs no action.
     */
    public void onAvailabilityChecked(boolean available) {
        if (!available) {
            getViewState().showBookingError(
                    new BookingException(FormatUtilities.getString(StringIds.unavailableMessage)),
                    FormatUtilities.getString(StringIds.unavailableTitle));
        }
    }

    /**
     * The validation must pass before the cancel is logged and the confirmation text is shown. A
     * ValidationException is shown with the booking number as the dialog title.
     */
    public void validateCancel() {
        try {
            BookingBusinessLogic.validateBookingChangesAbility(booking, 2);

            logAnalyticsEvent("booking_operations_option_selected", "cancel");

            getViewState().showDescription(FormatUtilities.getString(StringIds.cancelConfirmation));
        } catch (ValidationException e) {
            getViewState().showBookingError(e, FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
        }
    }

    /**
     * Marks the booking COA locally before sending the request. A successful server result then
     * overwrites the status in applyCancellationResult.
     */
    public void confirmCancel() {
        booking.setStatus(BookingStatus.COA);
        sendCancelRequest();
    }

    /**
     * Sends the cancel request without changing the local status first.
     */
    public void cancelBooking() {
        sendCancelRequest();
    }

    /**
     * Validates the same way as validateCancel and shows the same confirmation text, without
     * logging to analytics.
     */
    public void validateEdit() {
        try {
            BookingBusinessLogic.validateBookingChangesAbility(booking, 2);
            getViewState().showDescription(FormatUtilities.getString(StringIds.cancelConfirmation));
        } catch (ValidationException e) {
            getViewState().showBookingError(e, FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
        }
    }

    public void closeScreen() {
        getViewState().showBookingCancelled();
    }

    /**
     * Entry point: the row is read on an io thread and delivered on the main thread. init,
     * withListener and withNavigator must already have run, because onBookingReceived uses all
     * three.
     */
    public void loadBooking(long id) {
        database.getBookingAsync(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBookingReceived, this::onVehicleInfoError);
    }

    /**
     * Builds the edited booking through BookingBusinessLogic and logs the edit only if that
     * succeeds; a ValidationException is shown instead.
     */
    public void editBooking() {
        try {
            getViewState().showEditedBooking(BookingBusinessLogic.editBooking(loginManager.getCurrentUser(), booking, database));
            logAnalyticsEvent("booking_operations_option_selected", "edit");
        } catch (ValidationException e) {
            getViewState().showBookingError(e, FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
        }
    }

    /**
     * Fluent setter. The navigator is used on every render, so it must be set before the first
     * booking arrives.
     */
    public JobPresenter withNavigator(BookingDetailsPresenter navigator) {
        this.navigator = navigator;
        return this;
    }

    /**
     * Uses the argument rather than the stored booking.
     */
    public void displayBooking(Booking booking) {
        getViewState().showBookingStatus(booking);
    }

    /**
     * Fluent setter for the callback notified on every load and reload.
     */
    public JobPresenter withListener(BookingCreatedCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Same validation and logging as editBooking, but opens the booking editor instead.
     */
    public void startEdit() {
        try {
            getViewState().openBookingEditor(BookingBusinessLogic.editBooking(loginManager.getCurrentUser(), booking, database));
            logAnalyticsEvent("booking_operations_option_selected", "edit");
        } catch (ValidationException e) {
            getViewState().showBookingError(e, FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
        }
    }

    /**
     * The picker gets the allowed start and end pickup dates computed by BookingBusinessLogic,
     * with the current booking date as the initial value.
     */
    public void pickTime() {
        PickupTimeArguments.Builder builder = PickupTimeArguments.builder();
        builder.setStartDate(BookingBusinessLogic.getStartPickupDate(booking));
        builder.setBookingDate(booking.getBookingDate());
        builder.setEndDate(BookingBusinessLogic.getEndPickupDate(booking));
        PickupTimeArguments arguments = builder.build();

        getViewState().openDateTimeScreen(arguments);
    }

    /**
     * Replaces any earlier map subscription. bookingChanges replays its last booking, so the map
     * is redrawn with animation at once.
     */
    public void redrawMap() {
        unsubscribeQuietly(mapSubscription);
        mapSubscription = bookingChanges.subscribe(this::refreshMap);
    }

    /**
     * With the edit menu enabled, the edit and cancel buttons follow the timing rules in
     * BookingBusinessLogic. Otherwise the actions depend on receipt eligibility, whether the
     * booking is active, and whether it is cash.
     */
    public void showMenu() {
        AnalyticsEvents.logEvent("JobScreenMenu", null);

        if (settings.isBookingEditMenuEnabled()) {
            getViewState().setButtonsState(BookingBusinessLogic.isAvailableEditTime(booking),
                    BookingBusinessLogic.isAvailableCancelBooking(booking));
        } else {
            getViewState().setActionsState(shouldSendReceipt(booking),
                    BookingStatus.isActive(booking.getStatus()), booking.isCash());
        }
    }

    /**
     * first() takes one server response. The new date is applied locally only after the server
     * accepts it, and failures show an update error.
     */
    public void updatePickupTime(BookingDate date) {
        wsClient.updatePickupTime(booking.getRemoteId(), date).first()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    applyPickupTimeUpdate(date, response);
                }, this::showUpdateError);
    }

    /**
     * Opens the same view as the rating prompt for the current booking id.
     */
    public void requestRefresh() {
        getViewState().showDuration(booking.getRemoteId());
    }

    /**
     * The server ready call comes first, then the local check-in is saved. Save is disabled only
     * if both succeed; either failure goes to showReadyError.
     */
    public void markBookingReady() {
        wsClient.bookingReady(booking.getRemoteId()).first()
                .switchMap(this::markCheckedIn)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBookingReadyConfirmed, this::showReadyError);
    }

    /**
     * Triggers a database reload through refreshSignal; while no booking is loaded, the signal is
     * filtered out by the reload stream.
     */
    public void onRatingPromptRequested() {
        refreshSignal.onNext(null);
    }

    /**
     * Creates a new booking from the current one and logs the repeat only if BookingBusinessLogic
     * accepts it.
     */
    public void repeatBooking() {
        try {
            getViewState().showCreatedBooking(BookingBusinessLogic.repeatBooking(loginManager.getCurrentUser(), booking, database));
            logAnalyticsEvent("booking_operations_option_selected", "repeat");
        } catch (ValidationException e) {
            getViewState().showBookingError(e, FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
        }
    }

    /**
     * Drops the reload, suggested-driver and map streams, which onPause leaves running. The server
     * polling streams are already stopped in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unsubscribeQuietly(bookingSubscription);
        unsubscribeQuietly(suggestedSubscription);
        unsubscribeQuietly(mapSubscription);
    }

    /**
     * Stops the sync processor and the three server-polling streams so no network requests run
     * while the screen is paused.
     */
    public void onPause() {
        syncProcessor.postStop();

        unsubscribeQuietly(vehicleInfoSubscription);
        unsubscribeQuietly(routeSubscription);
        unsubscribeQuietly(echoSubscription);
    }

    /**
     * Requests a reload first, then restarts status-based polling and route loading if a booking
     * is already loaded. Before the first load only the reload signal is sent, and the reload
     * stream filters it out.
     */
    public void onResume() {
        onRatingPromptRequested();
        if (booking != null) {
            updateViewsForStatus();
            startRouteUpdates();
        }
    }

    /**
     * Creates a return booking from the current one and logs it only when BookingBusinessLogic
     * accepts it.
     */
    public void returnBooking() {
        try {
            getViewState().showCreatedBooking(BookingBusinessLogic.returnBooking(loginManager.getCurrentUser(), booking, database));
            logAnalyticsEvent("booking_operations_option_selected", "return");
        } catch (ValidationException e) {
            getViewState().showBookingError(e, FormatUtilities.formatString(StringIds.bookingNumberTitle, String.valueOf(booking.getRemoteId())));
        }
    }

    /**
     * Must run before loadBooking, because every stream and renderer uses these dependencies. The
     * merge processor is created over the same database helper.
     */
    public void init(LoginManager loginManager, WsClient wsClient,
                     BookingDatabaseHelper database, SyncProcessor syncProcessor,
                     BookingPropertiesProvider propertiesProvider,
                     FormatUtilities formatter,
                     AppConfig settings) {
        this.loginManager = loginManager;
        this.wsClient = wsClient;
        this.database = database;
        this.syncProcessor = syncProcessor;
        this.propertiesProvider = propertiesProvider;
        this.formatter = formatter;
        this.settings = settings;
        this.mergeProcessor = new MergeProcessor(database);
    }

    /**
     * Logs the choice and asks the view to send a receipt to the current user's email for this
     * booking.
     */
    public void sendReceipt() {
        logAnalyticsEvent("booking_operations_option_selected", "send_receipt");

        getViewState().showVehicle(loginManager.getCurrentUser().getEmail(), booking.getRemoteId(), booking.isCash());
    }

    /**
     * Does nothing when the tracking link is blank; otherwise the intro text and link are
     * formatted into one share message.
     */
    public void shareTrackingLink() {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(booking.getTrackingLink())) {
            String emailIntro = FormatUtilities.getString(StringIds.trackingIntro);

            getViewState().shareTracking(FormatUtilities.formatString(StringIds.shareTrackingFormat, emailIntro, booking.getTrackingLink()));
        }
    }

    /**
     * Unlike the cancel and ready requests there is no first(), so each response emitted by the
     * request reruns onTryAgainResult.
     */
    public void tryAgain() {
        wsClient.tryAgain(booking.getRemoteId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTryAgainResult, this::showTryAgainError);
    }

    public void doNothing() {}

    /**
     * Gives the booking the remote id the server assigned to it (BookingSaveAction).
     */
    static void applyBookingId(Long remoteId, Booking booking) {
        // Sets the remote id on the given booking only; the presenter's own booking field is not
        // touched.
        booking.setRemoteId(remoteId);
    }
}
