/*
 * Stands between VehiclesPresenter and any attached PickupScreenView. Each view method builds a
 * command object, lets the mViewCommands queue record it, forwards the call to every attached
 * view, and lets the command's strategy decide whether the command stays queued. Every method
 * follows the same order: build the command, call beforeApply, return early if no view is
 * attached, call the views, then call afterApply. A view that attaches later is brought up to date
 * by running the queued commands' apply methods on it. So between attachments the queue, not the
 * views, holds what the screen should show.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.model.VehicleInfo;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.List;
import java.util.Set;

/**
 * Implements PickupScreenView so the presenter can call it like a view; mViews and mViewCommands
 * come from MvpViewState.
 */
public class PickupScreenView$$State extends MvpViewState<PickupScreenView> implements PickupScreenView {
    @Override
    public void hideProgress() {
        // HideProgressCommand uses AddToEndStrategy, so each call is appended and replayed in call
        // order with the showProgress calls. A view that reattaches after a show followed by a
        // hide gets both calls and ends with progress hidden.
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        // beforeApply runs before the empty check so the command is queued even while no view is
        // attached. Moving it below the return would lose calls made while the screen is detached.
        mViewCommands.beforeApply(hideProgressCommand);

        // With no view attached the method returns before afterApply. A OneExecutionStateStrategy
        // command therefore stays queued and runs once on the next attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.hideProgress();
        }

        // afterApply is where OneExecutionStateStrategy removes the command once it has run on the
        // views; AddToEndStrategy leaves the queue as it is.
        mViewCommands.afterApply(hideProgressCommand);
    }

    @Override
    public void movePickerToLocation(Double latitude, Double longitude) {
        MovePickerToLocationCommand movePickerToLocationCommand = new MovePickerToLocationCommand(latitude, longitude);
        mViewCommands.beforeApply(movePickerToLocationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            // Because this command is one-shot, a view that attaches later does not repeat the
            // move, unless the move was made while no view was attached.
            pickupscreenview.movePickerToLocation(latitude, longitude);
        }

        mViewCommands.afterApply(movePickerToLocationCommand);
    }

    @Override
    public void moveToCurrentLocation(boolean location) {
        // The boolean arrives as location and is stored as the command's requestLocation. It is
        // replayed on every reattach, because the command uses AddToEndStrategy.
        MoveToCurrentLocationCommand moveToCurrentLocationCommand = new MoveToCurrentLocationCommand(location);
        mViewCommands.beforeApply(moveToCurrentLocationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.moveToCurrentLocation(location);
        }

        mViewCommands.afterApply(moveToCurrentLocationCommand);
    }

    @Override
    public void openAddressPick(Booking booking, boolean isModifyPickup) {
        // isModifyPickup is kept in the command under the name pickupPicked.
        OpenAddressPickCommand openAddressPickCommand = new OpenAddressPickCommand(booking, isModifyPickup);
        mViewCommands.beforeApply(openAddressPickCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            // Navigation happens once. If a view is attached it opens now and afterApply drops the
            // command; if not, it opens on the next attach.
            pickupscreenview.openAddressPick(booking, isModifyPickup);
        }

        mViewCommands.afterApply(openAddressPickCommand);
    }

    @Override
    public void openBookingDetails(Booking booking, ResponseTimeRange response) {
        // response is kept in the command under the name expectedTimeArrival.
        OpenBookingDetailsCommand openBookingDetailsCommand = new OpenBookingDetailsCommand(booking, response);
        mViewCommands.beforeApply(openBookingDetailsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.openBookingDetails(booking, response);
        }

        mViewCommands.afterApply(openBookingDetailsCommand);
    }

    @Override
    public void setAddressText(String text) {
        // Every text set is queued, and on reattach the texts are applied in call order, so the
        // view ends on the last one.
        SetAddressTextCommand setAddressTextCommand = new SetAddressTextCommand(text);
        mViewCommands.beforeApply(setAddressTextCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.setAddressText(text);
        }

        mViewCommands.afterApply(setAddressTextCommand);
    }

    @Override
    public void setPickupLaterVisible(boolean visible) {
        // Like the address text, each visibility change is kept and replayed in order, so the last
        // value wins on reattach.
        SetPickupLaterVisibleCommand setPickupLaterVisibleCommand = new SetPickupLaterVisibleCommand(visible);
        mViewCommands.beforeApply(setPickupLaterVisibleCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.setPickupLaterVisible(visible);
        }

        mViewCommands.afterApply(setPickupLaterVisibleCommand);
    }

    @Override
    public void setPickupTime(int minutes, long serviceId) {
        // minutes and serviceId are kept as expectedTimeArrival and bookingServiceId. The one-shot
        // strategy means a reattached view is not given the time again.
        SetPickupTimeCommand setPickupTimeCommand = new SetPickupTimeCommand(minutes, serviceId);
        mViewCommands.beforeApply(setPickupTimeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.setPickupTime(minutes, serviceId);
        }

        mViewCommands.afterApply(setPickupTimeCommand);
    }

    @Override
    public void showBookingServices(List<BookingService> bookingServices) {
        // The list reference is stored in the command and handed to views on each replay; no copy
        // is made here.
        ShowBookingServicesCommand showBookingServicesCommand = new ShowBookingServicesCommand(bookingServices);
        mViewCommands.beforeApply(showBookingServicesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.showBookingServices(bookingServices);
        }

        mViewCommands.afterApply(showBookingServicesCommand);
    }

    @Override
    public void showError(BookingException e) {
        // Errors use AddToEndStrategy, so each queued error is handed to the view again whenever a
        // view attaches.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.showError(e);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.showProgress();
        }

        mViewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showVehicles(List<VehicleInfo> vehicleInfoList) {
        // VehiclesPresenter calls this after every vehicle load, so each loaded list joins the
        // queue.
        ShowVehiclesCommand showVehiclesCommand = new ShowVehiclesCommand(vehicleInfoList);
        mViewCommands.beforeApply(showVehiclesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.showVehicles(vehicleInfoList);
        }

        mViewCommands.afterApply(showVehiclesCommand);
    }

    /**
     * Carries no data; apply only repeats hideProgress on the view being restored.
     */
    public class HideProgressCommand extends ViewCommand<PickupScreenView> {

        HideProgressCommand() {
            // The first argument is the command's tag, the method name; the second is the strategy
            // that decides how the queue treats the command.
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.hideProgress();
        }
    }

    public class MoveToCurrentLocationCommand extends ViewCommand<PickupScreenView> {

        /**
         * Holds the boolean given to moveToCurrentLocation; the name differs from the interface
         * parameter, but the value is the same.
         */
        public final boolean requestLocation;

        MoveToCurrentLocationCommand(boolean requestLocation) {
            super("moveToCurrentLocation", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.requestLocation = requestLocation;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.moveToCurrentLocation(requestLocation);
        }
    }

    public class MovePickerToLocationCommand extends ViewCommand<PickupScreenView> {

        /**
         * Boxed Doubles, so either may be null; apply passes them on to the view without unboxing.
         */
        public final Double latitude;
        public final Double longitude;

        MovePickerToLocationCommand(Double latitude, Double longitude) {
            // Passes OneExecutionStateStrategy.class where most commands pass com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class. OpenAddressPick,
            // OpenBookingDetails and SetPickupTime make the same choice, so changing it moves this
            // command out of that group.
            super("movePickerToLocation", OneExecutionStateStrategy.class);
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.movePickerToLocation(latitude, longitude);
        }
    }

    public class OpenAddressPickCommand extends ViewCommand<PickupScreenView> {

        public final Booking booking;
        /**
         * Holds the isModifyPickup argument of openAddressPick.
         */
        public final boolean pickupPicked;

        OpenAddressPickCommand(Booking booking, boolean pickupPicked) {
            super("openAddressPick", OneExecutionStateStrategy.class);
            this.booking = booking;
            this.pickupPicked = pickupPicked;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.openAddressPick(booking, pickupPicked);
        }
    }

    public class OpenBookingDetailsCommand extends ViewCommand<PickupScreenView> {

        public final Booking booking;
        /**
         * Holds the ResponseTimeRange given to openBookingDetails as response.
         */
        public final ResponseTimeRange expectedTimeArrival;

        OpenBookingDetailsCommand(Booking booking, ResponseTimeRange expectedTimeArrival) {
            super("openBookingDetails", OneExecutionStateStrategy.class);
            this.booking = booking;
            this.expectedTimeArrival = expectedTimeArrival;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.openBookingDetails(booking, expectedTimeArrival);
        }
    }

    public class SetAddressTextCommand extends ViewCommand<PickupScreenView> {

        /**
         * Text passed to setAddressText, replayed as is on reattach.
         */
        public final String address;

        SetAddressTextCommand(String address) {
            super("setAddressText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.setAddressText(address);
        }
    }

    public class SetPickupLaterVisibleCommand extends ViewCommand<PickupScreenView> {

        public final boolean visible;

        SetPickupLaterVisibleCommand(boolean visible) {
            super("setPickupLaterVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.setPickupLaterVisible(visible);
        }
    }

    public class SetPickupTimeCommand extends ViewCommand<PickupScreenView> {

        /**
         * Holds the minutes argument of setPickupTime under this name.
         */
        public final int expectedTimeArrival;
        /**
         * Holds the serviceId argument of setPickupTime.
         */
        public final long bookingServiceId;

        SetPickupTimeCommand(int expectedTimeArrival, long bookingServiceId) {
            super("setPickupTime", OneExecutionStateStrategy.class);
            this.expectedTimeArrival = expectedTimeArrival;
            this.bookingServiceId = bookingServiceId;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.setPickupTime(expectedTimeArrival, bookingServiceId);
        }
    }

    public class ShowBookingServicesCommand extends ViewCommand<PickupScreenView> {

        /**
         * Reference to the caller's list, handed to the view again on each replay.
         */
        public final List<BookingService> services;

        ShowBookingServicesCommand(List<BookingService> services) {
            super("showBookingServices", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.services = services;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.showBookingServices(services);
        }
    }

    public class ShowErrorCommand extends ViewCommand<PickupScreenView> {

        /**
         * The exception given to showError; apply passes it to the view unchanged.
         */
        public final BookingException e;

        ShowErrorCommand(BookingException e) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.e = e;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.showError(e);
        }
    }

    /**
     * Counterpart of HideProgressCommand; both pass com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class.
     */
    public class ShowProgressCommand extends ViewCommand<PickupScreenView> {

        /**
         * Like HideProgressCommand, it carries no data and only repeats the call.
         */
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.showProgress();
        }
    }

    public class ShowVehiclesCommand extends ViewCommand<PickupScreenView> {

        /**
         * Reference to the list passed to showVehicles, handed to the view again on each replay.
         */
        public final List<VehicleInfo> vehicleInfo;

        ShowVehiclesCommand(List<VehicleInfo> vehicleInfo) {
            super("showVehicles", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.vehicleInfo = vehicleInfo;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.showVehicles(vehicleInfo);
        }
    }
}
