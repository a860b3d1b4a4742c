/*
 * Queues every FlightDetailsView call so that a view attaching later, for example after
 * re-creation, rebuilds the flight details screen by replaying them. All sixteen commands use
 * AddToEndStrategy, and none of the calls here removes one. The queue therefore keeps growing for
 * as long as this view state lives, and replay repeats every call in its original order, errors
 * and warnings included. Each public method builds its command, registers it, calls the attached
 * views directly and then reports the command as applied.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.FlightStatus;

import java.util.Date;

/**
 * View state for FlightDetailsView. Every view call becomes a command object, which is handed to
 * mViewCommands and then forwarded to each attached view.
 */
public class FlightDetailsMvpViewState extends com.arellomobile.mvp.viewstate.MvpViewState<FlightDetailsView> implements FlightDetailsView {
    /**
     * Inner, non-static class, so each command holds a reference to this view state. Its tag
     * "onFlightDateSelected" differs from the method name showFlightDetails.
     */
    public class OnFlightDateSelectedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        public final String flightNumber;
        /**
         * landingTime is a mutable Date held by reference, so later changes by the caller show on
         * replay.
         */
        public final Date landingTime;
        public final FlightStatus flightStatus;
        /**
         * May be null: the presenter passes null when no pick-up change was offered.
         */
        public final Address arrivalAddress;
        public final String departureAirportName;
        /**
         * flightDelay is a primitive int, copied when the command is built.
         */
        public final int flightDelay;

        /**
         * Parameters arrive in the same order as the showFlightDetails parameters and are stored
         * unchanged.
         */
        OnFlightDateSelectedCommand(String flightNumber, Date landingTime, FlightStatus flightStatus, Address arrivalAddress, String departureAirportName, int flightDelay) {
            super("onFlightDateSelected", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.flightNumber = flightNumber;
            this.landingTime = landingTime;
            this.flightStatus = flightStatus;
            this.arrivalAddress = arrivalAddress;
            this.departureAirportName = departureAirportName;
            this.flightDelay = flightDelay;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            // Called only on replay, with the fields in the same order as the showFlightDetails
            // parameters.
            mViewInstance.showFlightDetails(flightNumber, landingTime, flightStatus, arrivalAddress, departureAirportName, flightDelay);
        }
    }

    /**
     * Two argument positions hold Strings, flightNumber first and departureAirportName fifth, so
     * swapped arguments would still compile.
     */
    @Override public void showFlightDetails(String flightNumber, Date landingTime, FlightStatus flightStatus, Address arrivalAddress, String departureAirportName, int flightDelay) {
        final OnFlightDateSelectedCommand command = new OnFlightDateSelectedCommand(flightNumber, landingTime, flightStatus, arrivalAddress, departureAirportName, flightDelay);
        // The command is handed to mViewCommands before any check, so it is recorded even when no
        // view is attached.
        mViewCommands.beforeApply(command);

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
        mViewCommands.afterApply(command);
    }

    /**
     * Separate from OnFlightDateSelectedCommand, which also carries a flight number. The two are
     * queued independently and replay in whichever order the calls came.
     */
    public class SetFlightNumberCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        public final String flightNumber;

        SetFlightNumberCommand(String flightNumber) {
            // The tag matches the view method name, unlike the tag in OnFlightDateSelectedCommand.
            super("setFlightNumber", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.flightNumber = flightNumber;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            // Used only for replay. Live calls reach the views through the loop in
            // setFlightNumber.
            mViewInstance.setFlightNumber(flightNumber);
        }
    }

    @Override public void setFlightNumber(String flightNumber) {
        // With AddToEndStrategy, changing the flight number three times leaves three commands, and
        // a new view replays all three, ending on the last number.
        final SetFlightNumberCommand command = new SetFlightNumberCommand(flightNumber);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.setFlightNumber(flightNumber);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Queued before or after ShowResultCommand entries exactly as called. Nothing here ties an
     * index to a particular array.
     */
    public class SetPickerCurrentItemCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * Index into the string array last passed to showResult.
         */
        public final int pickerItem;

        SetPickerCurrentItemCommand(int pickerItem) {
            // The index is passed through unchecked, so an index outside the showResult array
            // reaches the view as is.
            super("setPickerCurrentItem", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.pickerItem = pickerItem;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.setPickerCurrentItem(pickerItem);
        }
    }

    /**
     * Direct call for attached views. Later views get this call through
     * SetPickerCurrentItemCommand.apply during replay.
     */
    @Override public void setPickerCurrentItem(int pickerItem) {
        // Replay keeps call order, so a showResult followed by setPickerCurrentItem(2) gives a new
        // view the list first and then index 2 of it.
        final SetPickerCurrentItemCommand command = new SetPickerCurrentItemCommand(pickerItem);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.setPickerCurrentItem(pickerItem);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * ShowModalErrorCommand and ShowErrorCommand hold the same kind of data but call different
     * view methods, and each keeps its own entries in the queue.
     */
    public class ShowModalErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * Error for the modal path. handleError picks between this and ShowErrorCommand.
         */
        public final BookingException error;

        ShowModalErrorCommand(BookingException error) {
            // AddToEndStrategy, unlike the one-shot showError of PickupTimeViewState, so a modal
            // error is shown again to every view that attaches later.
            super("showModalError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showModalError(error);
        }
    }

    /**
     * With no view attached, the modal error waits in the queue and appears when a view attaches.
     */
    @Override public void showModalError(BookingException error) {
        final ShowModalErrorCommand command = new ShowModalErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showModalError(error);
        }

        mViewCommands.afterApply(command);
    }

    public class HideErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * No state is carried; the command only repeats the call.
         */
        HideErrorCommand() {
            super("hideError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.hideError();
        }
    }

    /**
     * Hiding only adds a command. The earlier error commands stay queued, so a new view still
     * replays the error before hiding it.
     */
    @Override public void hideError() {
        final HideErrorCommand command = new HideErrorCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.hideError();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * One command is queued per change. Toggling select on and off ten times leaves ten commands,
     * all replayed.
     */
    public class SetSelectEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * Pairs with SetLandingTimeVisibleCommand. The presenter sets both true after a load and
         * both false for a flight number that fails the check.
         */
        public final boolean selectEnabled;

        SetSelectEnabledCommand(boolean selectEnabled) {
            super("setSelectEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.selectEnabled = selectEnabled;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            // Replay sets the select state from the stored boolean, so the view receives exactly
            // the value of the original call.
            mViewInstance.setSelectEnabled(selectEnabled);
        }
    }

    @Override public void setSelectEnabled(boolean selectEnabled) {
        final SetSelectEnabledCommand command = new SetSelectEnabledCommand(selectEnabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.setSelectEnabled(selectEnabled);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowDepartureAirportCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * May be replaced later by onDepartureAirportSelected, which sends a new command with the
         * newly chosen name.
         */
        public final String departureAirportName;

        ShowDepartureAirportCommand(String departureAirportName) {
            // Earlier commands are not replaced in the queue. Replay applies the older name first
            // and the newest one last.
            super("showDepartureAirport", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.departureAirportName = departureAirportName;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showDepartureAirport(departureAirportName);
        }
    }

    @Override public void showDepartureAirport(String departureAirportName) {
        final ShowDepartureAirportCommand command = new ShowDepartureAirportCommand(departureAirportName);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showDepartureAirport(departureAirportName);
        }

        mViewCommands.afterApply(command);
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        HideProgressCommand() {
            // Calls hideProgress only. The flight-dates progress is shown and hidden through its
            // own pair of commands.
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.hideProgress();
        }
    }

    @Override public void hideProgress() {
        final HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }

    public class ShowResultCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * Holds the caller's array, not a copy, so later changes to that array show up whenever
         * the command is applied.
         */
        public final String[] formattedDates;

        ShowResultCommand(String[] formattedDates) {
            // Each showResult call keeps its array in the queue, so a long series of searches
            // keeps every array alive together with this view state.
            super("showResult", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.formattedDates = formattedDates;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showResult(formattedDates);
        }
    }

    /**
     * The same array reaches the attached views now and the queue for later, so both refer to one
     * shared object.
     */
    @Override public void showResult(String[] formattedDates) {
        final ShowResultCommand command = new ShowResultCommand(formattedDates);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showResult(formattedDates);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Carries nothing. It exists so that the clearFocus call joins the ordered replay.
     */
    public class ClearFocusCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        ClearFocusCommand() {
            // Focus clearing is replayed too, so a new view also has its focus cleared at the
            // point in the sequence where the call was made.
            super("clearFocus", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.clearFocus();
        }
    }

    @Override public void clearFocus() {
        final ClearFocusCommand command = new ClearFocusCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.clearFocus();
        }

        mViewCommands.afterApply(command);
    }

    public class ShowWarningCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * Fields keep the order positive, negative, message, matching the showWarning parameters
         * the presenter fills from Warning.
         */
        public final String positiveButton;
        public final String negativeButton;
        public final String message;

        /**
         * Texts are stored as given, and a null button text is passed through unchanged on every
         * replay.
         */
        ShowWarningCommand(String positiveButton, String negativeButton, String message) {
            // AddToEndStrategy means the warning dialog is requested again from every view that
            // attaches later, with the same three texts.
            super("showWarning", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.positiveButton = positiveButton;
            this.negativeButton = negativeButton;
            this.message = message;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showWarning(positiveButton, negativeButton, message);
        }
    }

    /**
     * With no view attached, the warning is only queued, so the first view to attach shows it
     * during replay rather than at call time.
     */
    @Override public void showWarning(String positiveButton, String negativeButton, String message) {
        final ShowWarningCommand command = new ShowWarningCommand(positiveButton, negativeButton, message);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showWarning(positiveButton, negativeButton, message);
        }

        mViewCommands.afterApply(command);
    }

    public class SetLandingTimeVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * false when there is no usable flight number, true once dates have loaded.
         */
        public final boolean landingTimeVisible;

        SetLandingTimeVisibleCommand(boolean landingTimeVisible) {
            // A false after a true leaves both in the queue. Replay applies them in that order,
            // ending with the landing time hidden.
            super("setLandingTimeVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.landingTimeVisible = landingTimeVisible;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.setLandingTimeVisible(landingTimeVisible);
        }
    }

    @Override public void setLandingTimeVisible(boolean landingTimeVisible) {
        final SetLandingTimeVisibleCommand command = new SetLandingTimeVisibleCommand(landingTimeVisible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.setLandingTimeVisible(landingTimeVisible);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Declared after ShowModalErrorCommand but independent of it. Replay follows call order, not
     * declaration order.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * Non-modal error, used for all failures that are not routed to showModalError.
         */
        public final BookingException error;

        /**
         * The exception object itself is kept, so anything it references stays in memory as long
         * as the queue holds the command.
         */
        ShowErrorCommand(BookingException error) {
            // Same strategy as ShowModalErrorCommand, so this error is also shown again on each
            // later attach.
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showError(error);
        }
    }

    @Override public void showError(BookingException error) {
        final ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * Covers the validation request. Date loading uses the separate flight-dates progress
         * commands.
         */
        ShowProgressCommand() {
            // Replayed show and hide calls keep their order, so an unmatched showProgress leaves a
            // newly attached view showing progress.
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showProgress();
        }
    }

    /**
     * As with its hide counterpart, one command is added per call, so repeated shows pile up in
     * the queue.
     */
    @Override public void showProgress() {
        final ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    public class HideFlightDatesProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * Sent from onFlightDatesComplete after a date load ends.
         */
        HideFlightDatesProgressCommand() {
            // If a load ends while no view is attached, this hide still joins the queue. The next
            // view then ends without date-loading progress once the show before it has been
            // replayed.
            super("hideFlightDatesProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            // Only replay uses this. The live path is the loop in hideFlightDatesProgress.
            mViewInstance.hideFlightDatesProgress();
        }
    }

    @Override public void hideFlightDatesProgress() {
        final HideFlightDatesProgressCommand command = new HideFlightDatesProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.hideFlightDatesProgress();
        }

        mViewCommands.afterApply(command);
    }

    public class ShowFlightDatesProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FlightDetailsView> {
        /**
         * Sent only when a date load actually starts.
         */
        ShowFlightDatesProgressCommand() {
            // A load that starts but never ends leaves this as the last date-progress command, and
            // each attaching view then shows date-loading progress.
            super("showFlightDatesProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FlightDetailsView mViewInstance) {
            mViewInstance.showFlightDatesProgress();
        }
    }

    /**
     * Direct path for attached views. A view that attaches later gets this call from
     * ShowFlightDatesProgressCommand.apply during replay.
     */
    @Override public void showFlightDatesProgress() {
        final ShowFlightDatesProgressCommand command = new ShowFlightDatesProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FlightDetailsView view : mViews) {
            view.showFlightDatesProgress();
        }

        mViewCommands.afterApply(command);
    }
}
