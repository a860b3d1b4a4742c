/*
 * Stands between the presenter and any number of attached PickupTimeView instances. Each interface
 * call is wrapped in a command, offered to mViewCommands, forwarded to every attached view, and
 * then reported as applied. The command's strategy decides what the queue keeps. AddToEndStrategy
 * commands stay and are replayed in call order to a view that attaches later, while
 * OneExecutionStateStrategy commands are removed once they have run. A call made with no view
 * attached still enters the queue, so a later view receives it. Every method repeats these four
 * steps, so a new view method needs a matching command class and method here.
 */
package com.valmelia.booking.lib.ui.activities.booking.time;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;
import java.util.Calendar;
import java.util.Date;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The inner command classes are non-static, so each command object keeps a reference to this view
 * state for as long as it sits in the queue.
 */
public class PickupTimeViewState extends MvpViewState<PickupTimeView> implements PickupTimeView {
    @Override
    public void openFlightDetails(BookingStop stop, Date arrivalDate) {
        // The command captures the arguments now so that the same call can be replayed later from
        // the queue.
        OpenFlightDetailsCommand command = new OpenFlightDetailsCommand(stop, arrivalDate);
        // beforeApply runs first and unconditionally. For OneExecutionStateStrategy it puts the
        // command in the queue, which lets a flight-details request made while detached reach the
        // next view.
        mViewCommands.beforeApply(command);

        // Returning here skips afterApply, so a one-shot command stays queued until a view
        // attaches and receives it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Views are called directly with the arguments. The command's apply method is used only
        // when the queue is replayed.
        for (PickupTimeView view : mViews) {
            view.openFlightDetails(stop, arrivalDate);
        }

        // For OneExecutionStateStrategy this removes the command again, so a view recreated after
        // the flight details were opened does not open them a second time. If a view throws inside
        // the loop, this line is not reached and the command stays queued.
        mViewCommands.afterApply(command);
    }

    @Override
    public void setAddressVisible(boolean visible) {
        // AddToEndStrategy makes every call add a command. For example, setAddressVisible(true)
        // then setAddressVisible(false) leaves two entries, replayed in that order, so a new view
        // ends with the address hidden.
        SetAddressVisibleCommand command = new SetAddressVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setAddressVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setFlightCheckButtonVisible(boolean visible) {
        // Replayed like setAddressVisible. Its calls and those of setFlightCheckLayoutVisible
        // interleave in the queue in the order they were made.
        SetFlightCheckButtonVisibleCommand command = new SetFlightCheckButtonVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setFlightCheckButtonVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setFlightCheckLayoutVisible(boolean visible) {
        SetFlightCheckLayoutVisibleCommand command = new SetFlightCheckLayoutVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setFlightCheckLayoutVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showExtraTimeText(String flightNumber) {
        // The flight number string is stored as given, null included, and passed unchanged on
        // every replay.
        ShowExtraTimeTextCommand command = new ShowExtraTimeTextCommand(flightNumber);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.showExtraTimeText(flightNumber);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showAddress(String address, double lat, double lon) {
        // lat and lon are copied as primitive values when the command is built, so replay shows
        // the coordinates of this particular call.
        ShowAddressCommand command = new ShowAddressCommand(address, lat, lon);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.showAddress(address, lat, lon);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setFlightNumber(String number) {
        // Unlike applyBookingDate, which also carries a flight number, this call is replayed on
        // every re-attach.
        SetFlightNumberCommand command = new SetFlightNumberCommand(number);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setFlightNumber(number);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showHoldOff(String date) {
        // The hold-off text arrives already formatted as a String, and nothing here parses it.
        ShowHoldOffCommand command = new ShowHoldOffCommand(date);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.showHoldOff(date);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideHoldOff() {
        // showHoldOff and hideHoldOff do not cancel each other in the queue. After showHoldOff(a),
        // hideHoldOff(), showHoldOff(b), a new view gets all three in order and ends showing b.
        HideHoldOffCommand command = new HideHoldOffCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.hideHoldOff();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void applyBookingDate(BookingDate bookingDate, int timeDiffMinutes, boolean autoTime, String flightNumber, BookingStop stop, String flightDepartureAiport) {
        // OneExecutionStateStrategy delivers the booking date once, either now or to the first
        // view that attaches, so a recreated view does not receive it again.
        ApplyBookingDateCommand command = new ApplyBookingDateCommand(bookingDate, timeDiffMinutes, autoTime, flightNumber, stop, flightDepartureAiport);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.applyBookingDate(bookingDate, timeDiffMinutes, autoTime, flightNumber, stop, flightDepartureAiport);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showBookingError(BookingException exception, boolean needRetry) {
        // needRetry travels with the exception. As a one-shot command, the error is shown once and
        // not repeated after re-attach.
        ShowBookingErrorCommand command = new ShowBookingErrorCommand(exception, needRetry);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.showBookingError(exception, needRetry);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setPickerLimits(Calendar minDate, Calendar date, Calendar maxDate) {
        // The three Calendar objects are kept by reference, and Calendar is mutable, so changing
        // them after this call changes what a replay shows.
        SetPickerLimitsCommand command = new SetPickerLimitsCommand(minDate, date, maxDate);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setPickerLimits(minDate, date, maxDate);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException e) {
        // Same one-shot handling as showBookingError, without the retry flag.
        ShowErrorCommand command = new ShowErrorCommand(e);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.showError(e);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setAddressText(String address) {
        // Text-only update. showAddress also carries coordinates, and both kinds of command remain
        // in the queue.
        SetAddressTextCommand command = new SetAddressTextCommand(address);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setAddressText(address);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Replayed in order, so after setSubmitEnabled(false) then setSubmitEnabled(true) a newly
        // attached view ends with submit enabled.
        SetSubmitEnabledCommand command = new SetSubmitEnabledCommand(enabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setSubmitEnabled(enabled);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setToggled(boolean isPrebookActive) {
        // The parameter is the prebook state, and every value set is replayed in order.
        SetToggledCommand command = new SetToggledCommand(isPrebookActive);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setToggled(isPrebookActive);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress both use AddToEndStrategy, so a show without a later hide
        // leaves a new view showing progress after replay.
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // A hide after a show makes replay end hidden: the sequence show, hide gives a view that
        // runs both and finishes without progress.
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setFlightStatusVisible(boolean visible) {
        // Visibility and text of the flight status are separate commands. Replay runs the text
        // call before or after the visibility call, matching the original order.
        SetFlightStatusVisibleCommand command = new SetFlightStatusVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setFlightStatusVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setFlightStatus(String delay) {
        SetFlightStatusCommand command = new SetFlightStatusCommand(delay);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.setFlightStatus(delay);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showPrebook() {
        // showPrebook and showMapMode take no arguments, and whichever was called last is applied
        // last on replay.
        ShowPrebookCommand command = new ShowPrebookCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.showPrebook();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showMapMode() {
        // Called with no view attached, this still lands in the queue, so the first view to attach
        // switches to map mode on replay.
        ShowMapModeCommand command = new ShowMapModeCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.showMapMode();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openExtraTimePicker(int extraTime) {
        // Opens the picker once with the given extraTime. The int is copied into the command, so a
        // later call with another value makes a separate command.
        OpenExtraTimePickerCommand command = new OpenExtraTimePickerCommand(extraTime);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PickupTimeView view : mViews) {
            view.openExtraTimePicker(extraTime);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Holds stop and arrivalDate as final public fields. The Date is the caller's object, so
     * changes to it after the call are seen if the command is replayed.
     */
    public class OpenFlightDetailsCommand extends ViewCommand<PickupTimeView> {
        public final BookingStop stop;
        public final Date arrivalDate;

        OpenFlightDetailsCommand(BookingStop stop, Date arrivalDate) {
            // The tag equals the method name. OneExecutionStateStrategy means the command leaves
            // the queue after its first apply.
            super("openFlightDetails", OneExecutionStateStrategy.class);
            this.stop = stop;
            this.arrivalDate = arrivalDate;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            // Used only when the queue replays the command to a view. The live call goes through
            // the loop in openFlightDetails.
            mvpView.openFlightDetails(stop, arrivalDate);
        }
    }

    public class SetAddressVisibleCommand extends ViewCommand<PickupTimeView> {
        public final boolean visible;

        SetAddressVisibleCommand(boolean visible) {
            // AddToEndStrategy keeps this command in the queue after it has run.
            super("setAddressVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setAddressVisible(visible);
        }
    }

    public class SetFlightCheckButtonVisibleCommand extends ViewCommand<PickupTimeView> {
        public final boolean visible;

        SetFlightCheckButtonVisibleCommand(boolean visible) {
            super("setFlightCheckButtonVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setFlightCheckButtonVisible(visible);
        }
    }

    public class SetFlightCheckLayoutVisibleCommand extends ViewCommand<PickupTimeView> {
        public final boolean visible;

        SetFlightCheckLayoutVisibleCommand(boolean visible) {
            super("setFlightCheckLayoutVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setFlightCheckLayoutVisible(visible);
        }
    }

    /**
     * Holds the flight number used by showExtraTimeText and passes it through exactly as given.
     */
    public class ShowExtraTimeTextCommand extends ViewCommand<PickupTimeView> {
        public final String flightNumber;

        ShowExtraTimeTextCommand(String flightNumber) {
            super("showExtraTimeText", AddToEndStrategy.class);
            this.flightNumber = flightNumber;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.showExtraTimeText(flightNumber);
        }
    }

    public class ShowAddressCommand extends ViewCommand<PickupTimeView> {
        public final String address;
        public final double lat;
        public final double lon;

        ShowAddressCommand(String address, double lat, double lon) {
            super("showAddress", AddToEndStrategy.class);
            this.address = address;
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.showAddress(address, lat, lon);
        }
    }

    public class SetFlightNumberCommand extends ViewCommand<PickupTimeView> {
        public final String number;

        SetFlightNumberCommand(String number) {
            super("setFlightNumber", AddToEndStrategy.class);
            this.number = number;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setFlightNumber(number);
        }
    }

    public class ShowHoldOffCommand extends ViewCommand<PickupTimeView> {
        public final String date;

        ShowHoldOffCommand(String date) {
            super("showHoldOff", AddToEndStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.showHoldOff(date);
        }
    }

    /**
     * No fields, because hiding needs no data, yet the command still takes a queue slot on every
     * call.
     */
    public class HideHoldOffCommand extends ViewCommand<PickupTimeView> {
        HideHoldOffCommand() {
            super("hideHoldOff", AddToEndStrategy.class);
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.hideHoldOff();
        }
    }

    /**
     * The six fields mirror the six parameters of applyBookingDate in the same order, and apply
     * must pass them in that order too.
     */
    public class ApplyBookingDateCommand extends ViewCommand<PickupTimeView> {
        public final BookingDate bookingDate;
        public final int timeDiffMinutes;
        public final boolean autoTime;
        public final String flightNumber;
        public final BookingStop stop;
        public final String flightDepartureAiport;

        ApplyBookingDateCommand(BookingDate bookingDate, int timeDiffMinutes, boolean autoTime, String flightNumber, BookingStop stop, String flightDepartureAiport) {
            // OneExecutionStateStrategy, like openFlightDetails, showBookingError, showError and
            // openExtraTimePicker. All other commands here use AddToEndStrategy.
            super("applyBookingDate", OneExecutionStateStrategy.class);
            this.bookingDate = bookingDate;
            this.timeDiffMinutes = timeDiffMinutes;
            this.autoTime = autoTime;
            this.flightNumber = flightNumber;
            this.stop = stop;
            this.flightDepartureAiport = flightDepartureAiport;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.applyBookingDate(bookingDate, timeDiffMinutes, autoTime, flightNumber, stop, flightDepartureAiport);
        }
    }

    public class ShowBookingErrorCommand extends ViewCommand<PickupTimeView> {
        public final BookingException exception;
        public final boolean needRetry;

        ShowBookingErrorCommand(BookingException exception, boolean needRetry) {
            // needRetry is stored beside the exception, so a one-shot replay to a later view uses
            // the same retry choice as the live call.
            super("showBookingError", OneExecutionStateStrategy.class);
            this.exception = exception;
            this.needRetry = needRetry;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.showBookingError(exception, needRetry);
        }
    }

    public class SetPickerLimitsCommand extends ViewCommand<PickupTimeView> {
        public final Calendar minDate;
        public final Calendar date;
        public final Calendar maxDate;

        SetPickerLimitsCommand(Calendar minDate, Calendar date, Calendar maxDate) {
            // AddToEndStrategy, so each set of limits is replayed, and the limits from the latest
            // call are applied last.
            super("setPickerLimits", AddToEndStrategy.class);
            this.minDate = minDate;
            this.date = date;
            this.maxDate = maxDate;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setPickerLimits(minDate, date, maxDate);
        }
    }

    public class ShowErrorCommand extends ViewCommand<PickupTimeView> {
        public final BookingException e;

        ShowErrorCommand(BookingException e) {
            // One-shot, unlike the replayed showError in the flight details view state.
            super("showError", OneExecutionStateStrategy.class);
            this.e = e;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.showError(e);
        }
    }

    public class SetAddressTextCommand extends ViewCommand<PickupTimeView> {
        public final String address;

        SetAddressTextCommand(String address) {
            super("setAddressText", AddToEndStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setAddressText(address);
        }
    }

    public class SetSubmitEnabledCommand extends ViewCommand<PickupTimeView> {
        public final boolean enabled;

        SetSubmitEnabledCommand(boolean enabled) {
            // Holds one boolean. A session of repeated toggling adds one command per call, and
            // every one of them is replayed to a new view.
            super("setSubmitEnabled", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setSubmitEnabled(enabled);
        }
    }

    public class SetToggledCommand extends ViewCommand<PickupTimeView> {
        public final boolean isPrebookActive;

        SetToggledCommand(boolean isPrebookActive) {
            super("setToggled", AddToEndStrategy.class);
            this.isPrebookActive = isPrebookActive;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setToggled(isPrebookActive);
        }
    }

    /**
     * ShowProgressCommand and HideProgressCommand are separate classes with separate tags, but
     * AddToEndStrategy keeps them in one ordered queue.
     */
    public class ShowProgressCommand extends ViewCommand<PickupTimeView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<PickupTimeView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class SetFlightStatusVisibleCommand extends ViewCommand<PickupTimeView> {
        public final boolean visible;

        SetFlightStatusVisibleCommand(boolean visible) {
            super("setFlightStatusVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setFlightStatusVisible(visible);
        }
    }

    public class SetFlightStatusCommand extends ViewCommand<PickupTimeView> {
        /**
         * The flight status arrives as a String named delay and is passed through unchanged.
         */
        public final String delay;

        SetFlightStatusCommand(String delay) {
            super("setFlightStatus", AddToEndStrategy.class);
            this.delay = delay;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.setFlightStatus(delay);
        }
    }

    public class ShowPrebookCommand extends ViewCommand<PickupTimeView> {
        ShowPrebookCommand() {
            super("showPrebook", AddToEndStrategy.class);
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.showPrebook();
        }
    }

    public class ShowMapModeCommand extends ViewCommand<PickupTimeView> {
        ShowMapModeCommand() {
            super("showMapMode", AddToEndStrategy.class);
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            mvpView.showMapMode();
        }
    }

    public class OpenExtraTimePickerCommand extends ViewCommand<PickupTimeView> {
        public final int extraTime;

        OpenExtraTimePickerCommand(int extraTime) {
            super("openExtraTimePicker", OneExecutionStateStrategy.class);
            this.extraTime = extraTime;
        }

        @Override
        public void apply(PickupTimeView mvpView) {
            // Replay path only. When a view is attached at call time, the loop in
            // openExtraTimePicker calls it directly instead.
            mvpView.openExtraTimePicker(extraTime);
        }
    }
}
