/*
 * Keeps the pickup map's vehicle markers current for the zone carried by incoming
 * BookingAvailabilityArgs. onCreate subscribes to a subject of those arguments: each enabled one
 * is pushed into zoneBehaviorSubject, and a 10-second timer re-pushes the latest zone unless a
 * change has just arrived. onFirstViewAttach subscribes to zoneBehaviorSubject. Between onStart
 * and onStop, each zone triggers a server load whose result goes to the view and then to
 * vehiclesBehaviorSubject. init must supply the WsClient before any zone reaches the load, and
 * onDestroy ends both subscriptions.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.AbstractStorableEntity;
import com.valmelia.booking.lib.model.VehicleInfo;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.activities.availability.BookingAvailabilityArgs;
import com.valmelia.booking.lib.model.GeoPoint;
import com.valmelia.booking.lib.utils.SubscriptionUtils;
import com.valmelia.booking.lib.utils.reactive.RxErrorActions;

import com.arellomobile.mvp.MvpPresenter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.BooleanUtils;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class VehiclesPresenter extends MvpPresenter<PickupScreenView> {

    private WsClient wsClient;

    /**
     * Serves as both the first delay and the period of the refresh timer, so the first refresh can
     * come 10 seconds after onCreate.
     */
    private static final int INTERVAL_LOAD_VEHICLES_SEC = 10;

    private Subscription subscription;

    private Subscription vehiclesSubscription;

    /**
     * Set by each enabled zone change and cleared by the next timer tick. It is an AtomicBoolean
     * because the timer ticks on an RxJava scheduler thread while zone changes may arrive on
     * another thread.
     */
    private AtomicBoolean skipTimerTick = new AtomicBoolean(false);
    /**
     * Starts true, so zones emitted before onStart are dropped by isStarted.
     */
    private AtomicBoolean stopped = new AtomicBoolean(true);
    /**
     * Keeps the last zone, so refreshZone can re-emit it and the view-state subscription receives
     * it at once.
     */
    private BehaviorSubject<BookingAvailabilityArgs> zoneBehaviorSubject = BehaviorSubject.create();
    /**
     * Replays the most recent vehicle list to any new subscriber of getVehiclesObservable.
     */
    private BehaviorSubject<List<VehicleInfo>> vehiclesBehaviorSubject = BehaviorSubject.create();

    public void init(WsClient wsClient) {
        this.wsClient = wsClient;
    }

    /**
     * Calling this again cancels the earlier zone and timer subscriptions before making new ones.
     */
    public void onCreate(BehaviorSubject<BookingAvailabilityArgs> helperBehaviorSubject) {
        subscribeToZones(helperBehaviorSubject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Ends the vehicle-loading chain, so an in-flight request result no longer reaches the
        // view.
        SubscriptionUtils.unsubscribe(vehiclesSubscription);
    }

    @Override
    protected void onFirstViewAttach() {
        // The subject hands over its latest zone as soon as this subscribes. That zone is dropped
        // if onStart has not run yet, and it then loads on the next change or timer tick.
        vehiclesSubscription = zoneBehaviorSubject
                .filter(this::isStarted)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(loadVehicles())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        this::onVehiclesLoaded,
                        this::onLoadError
                );
    }

    public Observable<List<VehicleInfo>> getVehiclesObservable() {
        return vehiclesBehaviorSubject;
    }

    private Observable.Transformer<BookingAvailabilityArgs, List<VehicleInfo>> loadVehicles() {
        return this::switchToVehicles;
    }

    private Observable<List<VehicleInfo>> switchToVehicles(Observable<BookingAvailabilityArgs> observable) {
        return observable
                .filter(args -> args != null)
                .switchMap(args -> {
                    GeoPoint position = args.getHelper();

                    AbstractStorableEntity type = args.getService();
                    return wsClient
                            .loadVehicles(position.getLatitude(), position.getLongitude(), type.getRemoteId())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .onErrorReturn(throwable -> Collections.emptyList())
                            ;
                })
                .onErrorReturn(throwable -> Collections.emptyList())
                ;
    }

    private void onVehiclesLoaded(List<VehicleInfo> vehicleInfo) {
        // The view is updated first, then other subscribers get the same list through
        // vehiclesBehaviorSubject.
        getViewState().showVehicles(vehicleInfo);
        vehiclesBehaviorSubject.onNext(vehicleInfo);
    }

    private void onLoadError(Throwable throwable) {
        getViewState().showError(new BookingException(throwable));
    }

    private void subscribeToZones(BehaviorSubject<BookingAvailabilityArgs> helperBehaviorSubject) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Subscriptions.from wraps both subscriptions in one composite, so a single unsubscribe
        // stops both the zone listener and the timer.
        subscription = rx.subscriptions.Subscriptions.from(
                helperBehaviorSubject
                        // as soon zone changed - cancel timer tick and reload zone
                        .filter(args -> BooleanUtils.isTrue(args.isEnabled()))
                        .doOnNext(args -> skipNextTick(args))
                        .subscribe(args -> pushZone(args), RxErrorActions.errorLogger())
                ,
                //refresh time
                Observable
                        .interval(INTERVAL_LOAD_VEHICLES_SEC, INTERVAL_LOAD_VEHICLES_SEC, TimeUnit.SECONDS)
                        // clear flag when new timer event from queue
                        .map(this::consumeSkipTick)
                        .filter(skipped -> !skipped)
                        .filter(skipped -> helperBehaviorSubject.getValue() != null)
                        .filter(skipped -> BooleanUtils.isTrue(helperBehaviorSubject.getValue().isEnabled()))
                        .doOnNext(skipped -> refreshZone(skipped))
                        .subscribe()
        );
    }

    private void refreshZone(Boolean skipped) {
        // The timer's filters checked only helperBehaviorSubject, so what is emitted here is
        // whatever zone was last pushed.
        zoneBehaviorSubject.onNext(zoneBehaviorSubject.getValue());
    }

    private void skipNextTick(BookingAvailabilityArgs args) {
        skipTimerTick.set(true);
    }

    private void pushZone(BookingAvailabilityArgs args) {
        zoneBehaviorSubject.onNext(args);
    }

    /**
     * Reads the flag, then clears it. A zone change at 7 s sets it, so the tick at 10 s returns
     * true and is dropped, and the tick at 20 s returns false and refreshes.
     */
    private Boolean consumeSkipTick(Long tick) {
        boolean result = this.skipTimerTick.get();
        this.skipTimerTick.set(false);

        return result;
    }

    /**
     * Opens the isStarted gate; the timer keeps ticking regardless, and only the loads are gated.
     */
    public void onStart() {
        stopped.set(false);
    }

    public void onStop() {
        stopped.set(true);
    }

    private Boolean isStarted(BookingAvailabilityArgs bookingAvailabilityArgs) {
        // The argument is not read; the answer depends only on the stopped flag.
        return !stopped.get();
    }
}
