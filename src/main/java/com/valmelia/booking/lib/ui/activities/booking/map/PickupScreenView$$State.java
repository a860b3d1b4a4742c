package com.valmelia.booking.lib.ui.activities.booking.map;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.model.VehicleInfo;

import e.a.a.l.a;
import e.a.a.l.b;
import e.a.a.l.d.c_2;

import java.util.List;
import java.util.Set;

/**
 * Turns each view call into a command object, then forwards the call to every view in mViews.
 * Every method follows the same order, and new methods should keep it.
 */
public class PickupScreenView$$State extends a<PickupScreenView> implements PickupScreenView {
    @Override
    public void hideProgress() {
        // The command goes to mViewCommands before the view check, so it is recorded even when no
        // view is attached.
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        mViewCommands.b(hideProgressCommand);

        // With mViews null or empty the method returns here and skips the second mViewCommands
        // call. That call runs only after every attached view has had the call directly.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.hideProgress();
        }

        // Same command object as the first mViewCommands call, passed again only once every
        // attached view has handled it.
        mViewCommands.a(hideProgressCommand);
    }

    @Override
    public void movePickerToLocation(Double latitude, Double longitude) {
        // Latitude and longitude are boxed Doubles and may be null; they are stored and passed on
        // as they are.
        MovePickerToLocationCommand movePickerToLocationCommand = new MovePickerToLocationCommand(latitude, longitude);
        mViewCommands.b(movePickerToLocationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.movePickerToLocation(latitude, longitude);
        }

        mViewCommands.a(movePickerToLocationCommand);
    }

    @Override
    public void moveToCurrentLocation(boolean location) {
        MoveToCurrentLocationCommand moveToCurrentLocationCommand = new MoveToCurrentLocationCommand(location);
        mViewCommands.b(moveToCurrentLocationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.moveToCurrentLocation(location);
        }

        mViewCommands.a(moveToCurrentLocationCommand);
    }

    @Override
    public void openAddressPick(Booking booking, boolean isModifyPickup) {
        OpenAddressPickCommand openAddressPickCommand = new OpenAddressPickCommand(booking, isModifyPickup);
        mViewCommands.b(openAddressPickCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.openAddressPick(booking, isModifyPickup);
        }

        mViewCommands.a(openAddressPickCommand);
    }

    @Override
    public void openBookingDetails(Booking booking, ResponseTimeRange response) {
        OpenBookingDetailsCommand openBookingDetailsCommand = new OpenBookingDetailsCommand(booking, response);
        mViewCommands.b(openBookingDetailsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.openBookingDetails(booking, response);
        }

        mViewCommands.a(openBookingDetailsCommand);
    }

    @Override
    public void setAddressText(String text) {
        SetAddressTextCommand setAddressTextCommand = new SetAddressTextCommand(text);
        mViewCommands.b(setAddressTextCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.setAddressText(text);
        }

        mViewCommands.a(setAddressTextCommand);
    }

    @Override
    public void setPickupLaterVisible(boolean visible) {
        SetPickupLaterVisibleCommand setPickupLaterVisibleCommand = new SetPickupLaterVisibleCommand(visible);
        mViewCommands.b(setPickupLaterVisibleCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.setPickupLaterVisible(visible);
        }

        mViewCommands.a(setPickupLaterVisibleCommand);
    }

    @Override
    public void setPickupTime(int minutes, long serviceId) {
        SetPickupTimeCommand setPickupTimeCommand = new SetPickupTimeCommand(minutes, serviceId);
        mViewCommands.b(setPickupTimeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.setPickupTime(minutes, serviceId);
        }

        mViewCommands.a(setPickupTimeCommand);
    }

    @Override
    public void showBookingServices(List<BookingService> bookingServices) {
        ShowBookingServicesCommand showBookingServicesCommand = new ShowBookingServicesCommand(bookingServices);
        mViewCommands.b(showBookingServicesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.showBookingServices(bookingServices);
        }

        mViewCommands.a(showBookingServicesCommand);
    }

    @Override
    public void showError(BookingException e) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
        mViewCommands.b(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.showError(e);
        }

        mViewCommands.a(showErrorCommand);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.b(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.showProgress();
        }

        mViewCommands.a(showProgressCommand);
    }

    @Override
    public void showVehicles(List<VehicleInfo> vehicleInfoList) {
        ShowVehiclesCommand showVehiclesCommand = new ShowVehiclesCommand(vehicleInfoList);
        mViewCommands.b(showVehiclesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupScreenView pickupscreenview : mViews) {
            pickupscreenview.showVehicles(vehicleInfoList);
        }

        mViewCommands.a(showVehiclesCommand);
    }

    /**
     * Carries no arguments; applying it only repeats hideProgress on the given view.
     */
    public class HideProgressCommand extends b<PickupScreenView> {

        HideProgressCommand() {
            // The string matches the name of the interface method this command replays.
            super("hideProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.hideProgress();
        }
    }

    /**
     * requestLocation holds the value passed as location to moveToCurrentLocation.
     */
    public class MoveToCurrentLocationCommand extends b<PickupScreenView> {

        public final boolean requestLocation;

        MoveToCurrentLocationCommand(boolean requestLocation) {
            super("moveToCurrentLocation", e.a.a.l.d.b.class);
            this.requestLocation = requestLocation;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.moveToCurrentLocation(requestLocation);
        }
    }

    public class MovePickerToLocationCommand extends b<PickupScreenView> {

        public final Double latitude;
        public final Double longitude;

        MovePickerToLocationCommand(Double latitude, Double longitude) {
            // Passes c_2.class where most commands pass e.a.a.l.d.b.class. OpenAddressPick,
            // OpenBookingDetails and SetPickupTime make the same choice, so changing it moves this
            // command out of that group.
            super("movePickerToLocation", c_2.class);
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.movePickerToLocation(latitude, longitude);
        }
    }

    /**
     * pickupPicked holds the value passed as isModifyPickup.
     */
    public class OpenAddressPickCommand extends b<PickupScreenView> {

        public final Booking booking;
        public final boolean pickupPicked;

        OpenAddressPickCommand(Booking booking, boolean pickupPicked) {
            super("openAddressPick", c_2.class);
            this.booking = booking;
            this.pickupPicked = pickupPicked;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.openAddressPick(booking, pickupPicked);
        }
    }

    /**
     * expectedTimeArrival holds the ResponseTimeRange passed as response.
     */
    public class OpenBookingDetailsCommand extends b<PickupScreenView> {

        public final Booking booking;
        public final ResponseTimeRange expectedTimeArrival;

        OpenBookingDetailsCommand(Booking booking, ResponseTimeRange expectedTimeArrival) {
            super("openBookingDetails", c_2.class);
            this.booking = booking;
            this.expectedTimeArrival = expectedTimeArrival;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.openBookingDetails(booking, expectedTimeArrival);
        }
    }

    public class SetAddressTextCommand extends b<PickupScreenView> {

        public final String address;

        SetAddressTextCommand(String address) {
            super("setAddressText", e.a.a.l.d.b.class);
            this.address = address;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.setAddressText(address);
        }
    }

    public class SetPickupLaterVisibleCommand extends b<PickupScreenView> {

        public final boolean visible;

        SetPickupLaterVisibleCommand(boolean visible) {
            super("setPickupLaterVisible", e.a.a.l.d.b.class);
            this.visible = visible;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.setPickupLaterVisible(visible);
        }
    }

    /**
     * expectedTimeArrival holds the minute count passed as minutes, not a ResponseTimeRange as in
     * OpenBookingDetailsCommand.
     */
    public class SetPickupTimeCommand extends b<PickupScreenView> {

        public final int expectedTimeArrival;
        public final long bookingServiceId;

        SetPickupTimeCommand(int expectedTimeArrival, long bookingServiceId) {
            super("setPickupTime", c_2.class);
            this.expectedTimeArrival = expectedTimeArrival;
            this.bookingServiceId = bookingServiceId;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.setPickupTime(expectedTimeArrival, bookingServiceId);
        }
    }

    /**
     * Keeps the caller's list instance, not a copy, so later changes to that list show when the
     * command is applied.
     */
    public class ShowBookingServicesCommand extends b<PickupScreenView> {

        public final List<BookingService> services;

        ShowBookingServicesCommand(List<BookingService> services) {
            super("showBookingServices", e.a.a.l.d.b.class);
            this.services = services;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.showBookingServices(services);
        }
    }

    /**
     * The field named e holds the BookingException passed to showError and is handed on unchanged.
     */
    public class ShowErrorCommand extends b<PickupScreenView> {

        public final BookingException e;

        ShowErrorCommand(BookingException e) {
            super("showError", e.a.a.l.d.b.class);
            this.e = e;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.showError(e);
        }
    }

    /**
     * Counterpart of HideProgressCommand; both pass e.a.a.l.d.b.class.
     */
    public class ShowProgressCommand extends b<PickupScreenView> {

        ShowProgressCommand() {
            super("showProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.showProgress();
        }
    }

    /**
     * Like ShowBookingServicesCommand, this stores the caller's list reference, so applying it
     * later uses the list as it is at that time.
     */
    public class ShowVehiclesCommand extends b<PickupScreenView> {

        public final List<VehicleInfo> vehicleInfo;

        ShowVehiclesCommand(List<VehicleInfo> vehicleInfo) {
            super("showVehicles", e.a.a.l.d.b.class);
            this.vehicleInfo = vehicleInfo;
        }

        @Override
        public void apply(PickupScreenView pickupscreenview) {
            pickupscreenview.showVehicles(vehicleInfo);
        }
    }
}
