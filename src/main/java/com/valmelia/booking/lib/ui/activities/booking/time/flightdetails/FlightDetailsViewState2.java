package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.FlightStatus;

import java.util.Date;

/**
 * View state for FlightDetailsView. Every view call becomes a command object, which is handed to
 * mViewCommands and then forwarded to each attached view.
 */
public class FlightDetailsViewState2 extends e.a.a.l.a<FlightDetailsView> implements FlightDetailsView {
    /**
     * Inner, non-static class, so each command holds a reference to this view state. Its tag
     * "onFlightDateSelected" differs from the method name showFlightDetails.
     */
    public class OnFlightDateSelectedCommand extends e.a.a.l.b<FlightDetailsView> {
        public final String flightNumber;
        public final Date landingTime;
        public final FlightStatus flightStatus;
        /**
         * May be null: the presenter passes null when no pick-up change was offered.
         */
        public final Address arrivalAddress;
        public final String departureAirportName;
        public final int flightDelay;

        OnFlightDateSelectedCommand(String flightNumber, Date landingTime, FlightStatus flightStatus, Address arrivalAddress, String departureAirportName, int flightDelay) {
            super("onFlightDateSelected", e.a.a.l.d.b.class);
            this.flightNumber = flightNumber;
            this.landingTime = landingTime;
            this.flightStatus = flightStatus;
            this.arrivalAddress = arrivalAddress;
            this.departureAirportName = departureAirportName;
            this.flightDelay = flightDelay;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showFlightDetails(flightNumber, landingTime, flightStatus, arrivalAddress, departureAirportName, flightDelay);
        }
    }

    @Override public void showFlightDetails(String flightNumber, Date landingTime, FlightStatus flightStatus, Address arrivalAddress, String departureAirportName, int flightDelay) {
        final OnFlightDateSelectedCommand command = new OnFlightDateSelectedCommand(flightNumber, landingTime, flightStatus, arrivalAddress, departureAirportName, flightDelay);
        // The command is handed to mViewCommands before any check, so it is recorded even when no
        // view is attached.
        mViewCommands.b(command);

        // With no views attached, the method returns here and the second call on mViewCommands is
        // skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view receives the same arguments directly. apply is not used on this path.
        for (FlightDetailsView view : mViews) {
            view.showFlightDetails(flightNumber, landingTime, flightStatus, arrivalAddress, departureAirportName, flightDelay);
        }

        // Reached only after every attached view has been called. An exception from a view skips
        // it.
        mViewCommands.a(command);
    }

    public class SetFlightNumberCommand extends e.a.a.l.b<FlightDetailsView> {
        public final String flightNumber;

        SetFlightNumberCommand(String flightNumber) {
            // The tag matches the view method name, unlike the tag in OnFlightDateSelectedCommand.
            super("setFlightNumber", e.a.a.l.d.b.class);
            this.flightNumber = flightNumber;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.setFlightNumber(flightNumber);
        }
    }

    @Override public void setFlightNumber(String flightNumber) {
        final SetFlightNumberCommand command = new SetFlightNumberCommand(flightNumber);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.setFlightNumber(flightNumber);
        }

        mViewCommands.a(command);
    }

    public class SetPickerCurrentItemCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * Index into the string array last passed to showResult.
         */
        public final int pickerItem;

        SetPickerCurrentItemCommand(int pickerItem) {
            super("setPickerCurrentItem", e.a.a.l.d.b.class);
            this.pickerItem = pickerItem;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.setPickerCurrentItem(pickerItem);
        }
    }

    @Override public void setPickerCurrentItem(int pickerItem) {
        final SetPickerCurrentItemCommand command = new SetPickerCurrentItemCommand(pickerItem);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.setPickerCurrentItem(pickerItem);
        }

        mViewCommands.a(command);
    }

    public class ShowModalErrorCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * Error for the modal path. handleError picks between this and ShowErrorCommand.
         */
        public final BookingException error;

        ShowModalErrorCommand(BookingException error) {
            super("showModalError", e.a.a.l.d.b.class);
            this.error = error;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showModalError(error);
        }
    }

    @Override public void showModalError(BookingException error) {
        final ShowModalErrorCommand command = new ShowModalErrorCommand(error);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showModalError(error);
        }

        mViewCommands.a(command);
    }

    public class HideErrorCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * No state is carried; the command only repeats the call.
         */
        HideErrorCommand() {
            super("hideError", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.hideError();
        }
    }

    @Override public void hideError() {
        final HideErrorCommand command = new HideErrorCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.hideError();
        }

        mViewCommands.a(command);
    }

    public class SetSelectEnabledCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * Pairs with SetLandingTimeVisibleCommand. The presenter sets both true after a load and
         * both false for a flight number that fails the check.
         */
        public final boolean selectEnabled;

        SetSelectEnabledCommand(boolean selectEnabled) {
            super("setSelectEnabled", e.a.a.l.d.b.class);
            this.selectEnabled = selectEnabled;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.setSelectEnabled(selectEnabled);
        }
    }

    @Override public void setSelectEnabled(boolean selectEnabled) {
        final SetSelectEnabledCommand command = new SetSelectEnabledCommand(selectEnabled);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.setSelectEnabled(selectEnabled);
        }

        mViewCommands.a(command);
    }

    public class ShowDepartureAirportCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * May be replaced later by onDepartureAirportSelected, which sends a new command with the
         * newly chosen name.
         */
        public final String departureAirportName;

        ShowDepartureAirportCommand(String departureAirportName) {
            super("showDepartureAirport", e.a.a.l.d.b.class);
            this.departureAirportName = departureAirportName;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showDepartureAirport(departureAirportName);
        }
    }

    @Override public void showDepartureAirport(String departureAirportName) {
        final ShowDepartureAirportCommand command = new ShowDepartureAirportCommand(departureAirportName);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showDepartureAirport(departureAirportName);
        }

        mViewCommands.a(command);
    }

    public class HideProgressCommand extends e.a.a.l.b<FlightDetailsView> {
        HideProgressCommand() {
            super("hideProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.hideProgress();
        }
    }

    @Override public void hideProgress() {
        final HideProgressCommand command = new HideProgressCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.a(command);
    }

    public class ShowResultCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * Holds the caller's array, not a copy, so later changes to that array show up whenever
         * the command is applied.
         */
        public final String[] formattedDates;

        ShowResultCommand(String[] formattedDates) {
            super("showResult", e.a.a.l.d.b.class);
            this.formattedDates = formattedDates;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showResult(formattedDates);
        }
    }

    @Override public void showResult(String[] formattedDates) {
        final ShowResultCommand command = new ShowResultCommand(formattedDates);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showResult(formattedDates);
        }

        mViewCommands.a(command);
    }

    public class ClearFocusCommand extends e.a.a.l.b<FlightDetailsView> {
        ClearFocusCommand() {
            super("clearFocus", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.clearFocus();
        }
    }

    @Override public void clearFocus() {
        final ClearFocusCommand command = new ClearFocusCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.clearFocus();
        }

        mViewCommands.a(command);
    }

    public class ShowWarningCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * Fields keep the order positive, negative, message, matching the showWarning parameters
         * the presenter fills from Warning.
         */
        public final String positiveButton;
        public final String negativeButton;
        public final String message;

        ShowWarningCommand(String positiveButton, String negativeButton, String message) {
            super("showWarning", e.a.a.l.d.b.class);
            this.positiveButton = positiveButton;
            this.negativeButton = negativeButton;
            this.message = message;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showWarning(positiveButton, negativeButton, message);
        }
    }

    @Override public void showWarning(String positiveButton, String negativeButton, String message) {
        final ShowWarningCommand command = new ShowWarningCommand(positiveButton, negativeButton, message);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showWarning(positiveButton, negativeButton, message);
        }

        mViewCommands.a(command);
    }

    public class SetLandingTimeVisibleCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * false when there is no usable flight number, true once dates have loaded.
         */
        public final boolean landingTimeVisible;

        SetLandingTimeVisibleCommand(boolean landingTimeVisible) {
            super("setLandingTimeVisible", e.a.a.l.d.b.class);
            this.landingTimeVisible = landingTimeVisible;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.setLandingTimeVisible(landingTimeVisible);
        }
    }

    @Override public void setLandingTimeVisible(boolean landingTimeVisible) {
        final SetLandingTimeVisibleCommand command = new SetLandingTimeVisibleCommand(landingTimeVisible);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.setLandingTimeVisible(landingTimeVisible);
        }

        mViewCommands.a(command);
    }

    public class ShowErrorCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * Non-modal error, used for all failures that are not routed to showModalError.
         */
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", e.a.a.l.d.b.class);
            this.error = error;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showError(error);
        }
    }

    @Override public void showError(BookingException error) {
        final ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showError(error);
        }

        mViewCommands.a(command);
    }

    public class ShowProgressCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * Covers the validation request. Date loading uses the separate flight-dates progress
         * commands.
         */
        ShowProgressCommand() {
            super("showProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showProgress();
        }
    }

    @Override public void showProgress() {
        final ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showProgress();
        }

        mViewCommands.a(command);
    }

    public class HideFlightDatesProgressCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * Sent from onFlightDatesComplete after a date load ends.
         */
        HideFlightDatesProgressCommand() {
            super("hideFlightDatesProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.hideFlightDatesProgress();
        }
    }

    @Override public void hideFlightDatesProgress() {
        final HideFlightDatesProgressCommand command = new HideFlightDatesProgressCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.hideFlightDatesProgress();
        }

        mViewCommands.a(command);
    }

    public class ShowFlightDatesProgressCommand extends e.a.a.l.b<FlightDetailsView> {
        /**
         * Sent only when a date load actually starts.
         */
        ShowFlightDatesProgressCommand() {
            super("showFlightDatesProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showFlightDatesProgress();
        }
    }

    @Override public void showFlightDatesProgress() {
        final ShowFlightDatesProgressCommand command = new ShowFlightDatesProgressCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showFlightDatesProgress();
        }

        mViewCommands.a(command);
    }
}
