/*
 * Turns changes on the pickup screen into analytics events. init stores the login manager and then
 * subscribes to four streams. A service change stores the new name and logs a CalculationPU event
 * with action ServiceChange, and a picker move logs one with action PickerChange. A vehicle list
 * updates the car count, and a user session writes the account name to the application log. Every
 * event carries the action, service, car count and, once one has arrived, the response-time range,
 * and onDestroy ends all four subscriptions together.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.model.VehicleInfo;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.model.GeoPoint;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class BookingPickupAnalyticsPresenter extends MvpPresenter<MvpView> implements OnResponseTimeReceiveListener {

    /**
     * Stays 0 until the vehicles stream or applyVehiclesCount supplies a size, so events logged
     * before that report cars_count 0.
     */
    private int vehiclesCount;
    private String service;
    /**
     * Null until onResponseTimeReceived is called. While it is null, events leave out both
     * response_time fields.
     */
    private ResponseTimeRange responseTimeRange;
    private LoginManager loginManager;
    /**
     * Groups the four subscriptions made in subscribe, and stays null until init has run.
     */
    private Subscription subscription;


    @Override
    public void onResponseTimeReceived(ResponseTimeRange responseTimeRange) {
        this.responseTimeRange = responseTimeRange;
    }

    private void onBookingServiceChanged(BookingService service) {
        processServiceChanged(service.getName());
    }

    private void onVehiclesListChanged(List<VehicleInfo> vehicleInfo) {
        applyVehiclesCount(vehicleInfo.size());
    }

    public void init(Observable<BookingService> bookingService, Observable<GeoPoint> pickerObservable, Observable<List<VehicleInfo>> vehiclesObservable, LoginManager loginManager) {
        // Must be set before subscribe, which reads loginManager immediately.
        this.loginManager = loginManager;
        // The subscriptions start during this call, so any stream that emits on subscribe already
        // logs an event before init returns.
        subscribe(bookingService, pickerObservable, vehiclesObservable);
    }

    public void applyVehiclesCount(int vehiclesCount) {
        this.vehiclesCount = vehiclesCount;
    }

    @Override
    public void onDestroy() {
        // The null check covers onDestroy arriving before init, and the isUnsubscribed check
        // avoids unsubscribing twice.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void subscribe(Observable<BookingService> bookingServiceObservable,
                           Observable<GeoPoint> pickerObservable,
                           Observable<List<VehicleInfo>> vehiclesObservable) {
        // Subscriptions.from combines all four, so the single unsubscribe in onDestroy ends them
        // all. An account name that is null or empty is logged as "personal account".
        subscription = Subscriptions.from(
                bookingServiceObservable.subscribe(this::onBookingServiceChanged),
                loginManager.getCurrentUserAsObservable().subscribe(userSession -> ApplicationLog.logKeyValue("CustomerAccount", org.apache.commons.lang3.StringUtils.isNotEmpty(userSession.getAccountName()) ? userSession.getAccountName() : "personal account")),
                pickerObservable.subscribe(this::onPickerChanged),
                vehiclesObservable.subscribe(this::onVehiclesListChanged)
        );
    }

    public void logBookingPickupEvent(String action) {
        // This form always uses the event name CalculationPU, so only the action string tells
        // service and picker changes apart.
        logBookingPickupEvent("CalculationPU", action);
    }

    private void processServiceChanged(String service) {
        // The service is stored before logging, so the ServiceChange event already reports the new
        // name.
        this.service = service;
        logBookingPickupEvent("ServiceChange");
    }

    public void logBookingPickupEvent(String eventName, String action) {
        AnalyticsParams analyticsParams = new AnalyticsParams();
        // defaultString puts an empty string instead of null for a missing action or service.
        analyticsParams.putString("action", org.apache.commons.lang3.StringUtils.defaultString(action));
        analyticsParams.putString("service", org.apache.commons.lang3.StringUtils.defaultString(service));
        analyticsParams.putInt("cars_count", vehiclesCount);

        if (responseTimeRange != null) {
            // Both response-time values are sent as strings, while cars_count goes in as an int.
            analyticsParams.putString("response_time", String.valueOf(responseTimeRange.getResponseTime()));
            analyticsParams.putString("response_time_lower", String.valueOf(responseTimeRange.getResponseTimeLower()));
        }
        AnalyticsEvents.logEvent(eventName, analyticsParams.build());
    }

    private void onPickerChanged(GeoPoint location) {
        // The location itself is not logged, only the fact that the picker moved, together with
        // the current service, car count and response times.
        logBookingPickupEvent("PickerChange");
    }

}
