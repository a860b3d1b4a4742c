/*
 * Records and forwards every AirportFlightView call that a presenter makes. Each method builds a
 * command holding its arguments, gives it to the Moxy command queue through beforeApply, calls the
 * same method on each attached view, and then calls afterApply. When no view is attached, the
 * method stops after queuing, and the command waits to be replayed through its apply method once a
 * view attaches. Every command here uses AddToEndStrategy, so the queue keeps the calls in the
 * order made and replays them all, including paired calls such as showProgress followed by
 * hideProgress.
 */
package com.valmelia.booking.lib.ui.activities;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AirportTripType;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AirportFlightViewState extends com.arellomobile.mvp.viewstate.MvpViewState<AirportFlightView> implements AirportFlightView {

    @Override
    public void setFlightNumber(String flightNumber) {
        SetFlightNumberCommand command = new SetFlightNumberCommand(flightNumber);
        // Queuing comes first, so the call is kept even when the early return below fires for a
        // null or empty view set.
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.setFlightNumber(flightNumber);
        }
        // afterApply runs only when at least one view received the call, because the empty-view
        // return above bypasses it.
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setTransferLabel(String transferTitle) {
        SetTransferLabelCommand command = new SetTransferLabelCommand(transferTitle);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.setTransferLabel(transferTitle);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setDateLabel(String dateTitle) {
        // The date label text is forwarded unchanged, and a view that attaches after the call
        // still gets it from the queue.
        SetDateLabelCommand command = new SetDateLabelCommand(dateTitle);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.setDateLabel(dateTitle);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setAddressText(String address) {
        // Only address text is sent here; the structured Address goes through showFlightDetails
        // instead.
        SetAddressTextCommand command = new SetAddressTextCommand(address);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.setAddressText(address);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setLoading(boolean loading) {
        // With AddToEndStrategy, setLoading(true) and then setLoading(false) are both queued. A
        // replay runs them in order, so a reattached view ends in the not-loading state.
        SetLoadingCommand command = new SetLoadingCommand(loading);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.setLoading(loading);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void hideFlightDetailsProgress() {
        // Flight-details progress has its own command type, apart from showProgress and
        // hideProgress. Each command calls only its own view method, so hiding one kind of
        // progress does not hide the other at this layer.
        HideFlightDetailsProgressCommand command = new HideFlightDetailsProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.hideFlightDetailsProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showFlightDetailsProgress() {
        // This progress is shown and hidden independently of showProgress, through its own command
        // type.
        ShowFlightDetailsProgressCommand command = new ShowFlightDetailsProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.showFlightDetailsProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showTripChoice(String tripsFountAt, String arrivalStr, String departureStr) {
        // All three strings pass through unchanged, in the order tripsFountAt, arrivalStr,
        // departureStr, so the view gets them as the presenter formatted them.
        ShowTripChoiceCommand command = new ShowTripChoiceCommand(tripsFountAt, arrivalStr, departureStr);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.showTripChoice(tripsFountAt, arrivalStr, departureStr);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setCalendars(List<String> calendars) {
        // The command keeps the list reference it was given, not a copy, so any later change the
        // caller makes to that same list appears when the command is replayed.
        SetCalendarsCommand command = new SetCalendarsCommand(calendars);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.setCalendars(calendars);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSelectedCalendar(int index) {
        // AddToEndStrategy keeps call order, so this is replayed after any setCalendars command
        // queued before it. For example, setCalendars and then setSelectedCalendar(2) replay in
        // that order.
        SetSelectedCalendarCommand command = new SetSelectedCalendarCommand(index);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // Each attached view receives the same index, with no range check at this layer.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.setSelectedCalendar(index);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showFlightDetails(String flightNumber, Date date, Address address, AirportTripType type, String counterpartAirport) {
        // The five values are stored as given. date and address are object references, so the
        // command sees any later changes made to those same objects.
        ShowFlightDetailsCommand command = new ShowFlightDetailsCommand(flightNumber, date, address, type, counterpartAirport);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // Every attached view gets the same object references, so they all share one Date and one
        // Address.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.showFlightDetails(flightNumber, date, address, type, counterpartAirport);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException error) {
        // Errors are also added to the end of the queue, so a view that attaches later, or is
        // recreated, receives showError again on replay.
        ShowErrorCommand command = new ShowErrorCommand(error);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.showError(error);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // This pairs with hideProgress. A replay runs both in call order, so show followed by hide
        // leaves the progress hidden.
        ShowProgressCommand command = new ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.showProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // An attached view hides its progress now, and a later view hides it at this command's
        // point in the replay.
        HideProgressCommand command = new HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportFlightView view = (AirportFlightView) iterator.next();
            view.hideProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Holds the flight number for replay. apply calls setFlightNumber on whichever view Moxy
     * passes in, which may be one that was not attached when the call was made.
     */
    public class SetFlightNumberCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final String flightNumber;

        SetFlightNumberCommand(String flightNumber) {
            // The tag matches the view method name, and the strategy class decides how this
            // command is placed in the queue.
            super("setFlightNumber", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.flightNumber = flightNumber;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.setFlightNumber(this.flightNumber);
        }
    }

    /**
     * Each setTransferLabel call leaves its own command, so a replay sets the labels one after
     * another and ends with the most recent.
     */
    public class SetTransferLabelCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final String transferTitle;

        SetTransferLabelCommand(String transferTitle) {
            super("setTransferLabel", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.transferTitle = transferTitle;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.setTransferLabel(this.transferTitle);
        }
    }

    /**
     * The latest date label wins only because it is replayed last; earlier commands are not
     * dropped.
     */
    public class SetDateLabelCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final String dateTitle;

        SetDateLabelCommand(String dateTitle) {
            super("setDateLabel", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.dateTitle = dateTitle;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.setDateLabel(this.dateTitle);
        }
    }

    /**
     * Carries the address already turned into text, unlike ShowFlightDetailsCommand, which carries
     * the Address object.
     */
    public class SetAddressTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final String address;

        SetAddressTextCommand(String address) {
            super("setAddressText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.setAddressText(this.address);
        }
    }

    /**
     * Holds the flag for replay; true and false values are both queued and are not merged.
     */
    public class SetLoadingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final boolean loading;

        SetLoadingCommand(boolean loading) {
            super("setLoading", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.setLoading(this.loading);
        }
    }

    /**
     * Has no fields, because hideFlightDetailsProgress takes no arguments; only the command's
     * position in the queue matters.
     */
    public class HideFlightDetailsProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        HideFlightDetailsProgressCommand() {
            super("hideFlightDetailsProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.hideFlightDetailsProgress();
        }
    }

    /**
     * Replayed in order with HideFlightDetailsProgressCommand, so the last of the two calls made
     * decides what a reattached view shows.
     */
    public class ShowFlightDetailsProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        ShowFlightDetailsProgressCommand() {
            super("showFlightDetailsProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.showFlightDetailsProgress();
        }
    }

    /**
     * Keeps the three strings in separate fields, so that apply can call showTripChoice with the
     * same argument order.
     */
    public class ShowTripChoiceCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final String tripsFountAt;
        public final String arrivalStr;
        public final String departureStr;

        ShowTripChoiceCommand(String tripsFountAt, String arrivalStr, String departureStr) {
            super("showTripChoice", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.tripsFountAt = tripsFountAt;
            this.arrivalStr = arrivalStr;
            this.departureStr = departureStr;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.showTripChoice(this.tripsFountAt, this.arrivalStr, this.departureStr);
        }
    }

    public class SetCalendarsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final List<String> calendars;

        SetCalendarsCommand(List<String> calendars) {
            super("setCalendars", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.calendars = calendars;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.setCalendars(this.calendars);
        }
    }

    /**
     * Stores only the index, so a replay depends on the calendar list from an earlier
     * SetCalendarsCommand being applied first.
     */
    public class SetSelectedCalendarCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final int index;

        SetSelectedCalendarCommand(int index) {
            super("setSelectedCalendar", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.index = index;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.setSelectedCalendar(this.index);
        }
    }

    /**
     * The public final fields expose the stored arguments, and apply passes them back in the order
     * of the view method's parameters.
     */
    public class ShowFlightDetailsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final String flightNumber;
        public final Date date;
        public final Address address;
        public final AirportTripType type;
        public final String counterpartAirport;

        ShowFlightDetailsCommand(String flightNumber, Date date, Address address, AirportTripType type, String counterpartAirport) {
            super("showFlightDetails", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.flightNumber = flightNumber;
            this.date = date;
            this.address = address;
            this.type = type;
            this.counterpartAirport = counterpartAirport;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.showFlightDetails(this.flightNumber, this.date, this.address, this.type, this.counterpartAirport);
        }
    }

    /**
     * Keeps the BookingException itself, so the view builds its message when the command is
     * applied or replayed.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.showError(this.error);
        }
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * AddToEndStrategy does not remove the matching ShowProgressCommand, so the queue grows by one
     * entry for each progress call.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportFlightView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(AirportFlightView mvpView) {
            mvpView.hideProgress();
        }
    }
}
