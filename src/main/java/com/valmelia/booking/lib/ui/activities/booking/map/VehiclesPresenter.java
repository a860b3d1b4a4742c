package com.valmelia.booking.lib.ui.activities.booking.map;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.AbstractStorableEntity;
import com.valmelia.booking.lib.model.VehicleInfo;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.activities.availability.BookingAvailabilityArgs;
import com.valmelia.booking.lib.utils.GeoPoint;
import com.valmelia.booking.lib.utils.reactive.RxErrorActions;

import e.a.a.d_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.b;

import rx.c_2;
import rx.j;
import rx.subjects.a;

/**
 * Loads vehicles when a zone arrives and again on a timer, but only while started.
 */
public class VehiclesPresenter extends d_2<PickupScreenView> {

    private WsClient wsClient;

    /**
     * Used as both timing arguments below, in seconds.
     */
    private static final int INTERVAL_LOAD_VEHICLES_SEC = 10;

    private j subscription;

    /**
     * Set on each zone push and cleared by every timer tick. The first tick after a zone change is
     * therefore dropped, so the same zone is not reloaded twice.
     */
    private AtomicBoolean skipTimerTick = new AtomicBoolean(false);
    /**
     * Starts true, so isStarted returns false until onStart is called.
     */
    private AtomicBoolean stopped = new AtomicBoolean(true);
    private a<BookingAvailabilityArgs> zoneBehaviorSubject = a.H0();
    private a<List<VehicleInfo>> vehiclesBehaviorSubject = a.H0();

    /**
     * Must run before the first zone reaches switchToVehicles, which reads wsClient.
     */
    public void init(WsClient wsClient) {
        this.wsClient = wsClient;
    }

    public void onCreate(a<BookingAvailabilityArgs> helperBehaviorSubject) {
        subscribeToZones(helperBehaviorSubject);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onFirstViewAttach() {
        zoneBehaviorSubject
                .y(this::isStarted)
                .q0(rx.n.a.c())
                .e(loadVehicles())
                .S(rx.k.c.a.b())
                .p0(
                        this::onVehiclesLoaded,
                        this::onLoadError
                );
    }

    public c_2<List<VehicleInfo>> getVehiclesObservable() {
        return vehiclesBehaviorSubject;
    }

    private c_2.c_3<BookingAvailabilityArgs, List<VehicleInfo>> loadVehicles() {
        return this::switchToVehicles;
    }

    private c_2<List<VehicleInfo>> switchToVehicles(c_2<BookingAvailabilityArgs> observable) {
        return observable
                .y(args -> args != null)
                .s0(args -> {
                    GeoPoint position = args.getHelper();

                    AbstractStorableEntity type = args.getService();
                    return wsClient
                            .loadVehicles(position.getLatitude(), position.getLongitude(), type.getRemoteId())
                            .q0(rx.n.a.c())
                            ;
                })
                .W(throwable -> Collections.emptyList())
                ;
    }

    /**
     * The view is updated before vehiclesBehaviorSubject gets the same list.
     */
    private void onVehiclesLoaded(List<VehicleInfo> vehicleInfo) {
        getViewState().showVehicles(vehicleInfo);
        vehiclesBehaviorSubject.onNext(vehicleInfo);
    }

    private void onLoadError(Throwable throwable) {
        getViewState().showError(new BookingException(throwable));
    }

    /**
     * Unsubscribes any earlier subscription first, so calling onCreate again does not leave two
     * timers running.
     */
    private void subscribeToZones(a<BookingAvailabilityArgs> helperBehaviorSubject) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = rx.subscriptions.d_2.c(
                helperBehaviorSubject
                        // as soon zone changed - cancel timer tick and reload zone
                        .y(args -> b.b(args.isEnabled()))
                        .s(args -> skipNextTick(args))
                        .p0(args -> pushZone(args), RxErrorActions.errorLogger())
                ,
                //refresh time
                c_2
                        .I(INTERVAL_LOAD_VEHICLES_SEC, INTERVAL_LOAD_VEHICLES_SEC, TimeUnit.SECONDS)
                        // clear flag when new timer event from queue
                        .O(this::consumeSkipTick)
                        .y(skipped -> !skipped)
                        .y(skipped -> helperBehaviorSubject.J0() != null)
                        .y(skipped -> b.b(helperBehaviorSubject.J0().isEnabled()))
                        .s(skipped -> refreshZone(skipped))
                        .k0()
        );
    }

    /**
     * Re-pushes into zoneBehaviorSubject a value taken from zoneBehaviorSubject itself; skipped is
     * unused.
     */
    private void refreshZone(Boolean skipped) {
        zoneBehaviorSubject.onNext(zoneBehaviorSubject.J0());
    }

    private void skipNextTick(BookingAvailabilityArgs args) {
        skipTimerTick.set(true);
    }

    private void pushZone(BookingAvailabilityArgs args) {
        zoneBehaviorSubject.onNext(args);
    }

    /**
     * Reads and clears the flag, so it reports true at most once, even if several pushes came
     * between two ticks.
     */
    private Boolean consumeSkipTick(Long tick) {
        boolean result = this.skipTimerTick.get();
        this.skipTimerTick.set(false);

        return result;
    }

    public void onStart() {
        stopped.set(false);
    }

    public void onStop() {
        stopped.set(true);
    }

    private Boolean isStarted(BookingAvailabilityArgs bookingAvailabilityArgs) {
        return !stopped.get();
    }
}
