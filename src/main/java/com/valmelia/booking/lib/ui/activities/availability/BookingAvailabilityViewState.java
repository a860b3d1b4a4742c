/*
 * Records each BookingAvailabilityView call as a ViewCommand so it can be replayed, and forwards
 * the call to whatever views are attached. Each view method has its own nested command class,
 * whose public final fields keep the call's arguments and whose apply repeats the call on one
 * view. Every command is built with AddToEndStrategy, which in Moxy appends the command to the
 * stored queue during beforeApply. A view attached later therefore receives all earlier calls, in
 * the order they were made.
 */
package com.valmelia.booking.lib.ui.activities.availability;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.ResponseTimeRange;

/**
 * Every view method follows one shape. It builds a command holding the call's arguments, passes it
 * to mViewCommands.beforeApply, and returns early when no view is attached. Otherwise it calls each attached
 * view and then passes the same command to mViewCommands.afterApply.
 */
public class BookingAvailabilityViewState extends com.arellomobile.mvp.viewstate.MvpViewState<BookingAvailabilityView> implements BookingAvailabilityView {

    /**
     * Carries no arguments, so apply needs only the target view; the string passed to super is the
     * command's tag and equals the name of the view method it replays.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        HideProgressCommand() {
            // AddToEndStrategy keeps every instance instead of only the latest one, so each call
            // adds one more command to the queue.
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        com.arellomobile.mvp.viewstate.ViewCommand command = new HideProgressCommand();
        this.mViewCommands.beforeApply(command);

        // With no views (null or empty), the method returns here. mViewCommands.beforeApply has already
        // received the command, but mViewCommands.afterApply is skipped.
        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.hideProgress();
        }

        // afterApply is reached only after every attached view has been called; an exception
        // thrown by a view skips it.
        this.mViewCommands.afterApply(command);
    }

    /**
     * Paired with ShowWarningCommand, and neither removes the other: a view attached after
     * showWarning then hideWarning replays both calls and ends with the warning hidden.
     */
    public class HideWarningCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        HideWarningCommand() {
            super("hideWarning", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.hideWarning();
        }
    }

    @Override
    public void hideWarning() {
        com.arellomobile.mvp.viewstate.ViewCommand command = new HideWarningCommand();
        this.mViewCommands.beforeApply(command);

        // Same early return as in hideProgress: without views, only mViewCommands.beforeApply sees the
        // command.
        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.hideWarning();
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Keeps the Address reference it is given rather than a copy, so a replay passes the same
     * object, including any changes made to it since.
     */
    public class OnAddressReceivedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        public final Address address;

        OnAddressReceivedCommand( Address address) {
            super("onAddressReceived", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.onAddressReceived(address);
        }
    }

    @Override
    public void onAddressReceived(Address address) {
        // The command is created and recorded before the view check, so an address received while
        // no view is attached is still queued and delivered to the next view that attaches.
        com.arellomobile.mvp.viewstate.ViewCommand command = new OnAddressReceivedCommand(address);
        this.mViewCommands.beforeApply(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.onAddressReceived(address);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * setAvailable and setNotAvailable are separate commands and neither clears the other from the
     * queue. After the calls setAvailable, setNotAvailable, setAvailable, a newly attached view
     * replays all three and ends available.
     */
    public class SetAvailableCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        SetAvailableCommand() {
            super("setAvailable", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.setAvailable();
        }
    }

    @Override
    public void setAvailable() {
        com.arellomobile.mvp.viewstate.ViewCommand command = new SetAvailableCommand();
        this.mViewCommands.beforeApply(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.setAvailable();
        }

        this.mViewCommands.afterApply(command);
    }

    public class SetNotAvailableCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        SetNotAvailableCommand() {
            super("setNotAvailable", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.setNotAvailable();
        }
    }

    @Override
    public void setNotAvailable() {
        com.arellomobile.mvp.viewstate.ViewCommand command = new SetNotAvailableCommand();
        this.mViewCommands.beforeApply(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.setNotAvailable();
        }

        this.mViewCommands.afterApply(command);
    }

    public class SetResponseTimeRangeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        public final ResponseTimeRange range;

        SetResponseTimeRangeCommand( ResponseTimeRange range) {
            super("setResponseTimeRange", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            // The range is stored unchanged, so a null range is queued and replayed as null.
            this.range = range;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.setResponseTimeRange(range);
        }
    }

    @Override
    public void setResponseTimeRange(ResponseTimeRange range) {
        com.arellomobile.mvp.viewstate.ViewCommand command = new SetResponseTimeRangeCommand(range);
        this.mViewCommands.beforeApply(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.setResponseTimeRange(range);
        }

        this.mViewCommands.afterApply(command);
    }

    public class SetTimeValueTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        public final String text;

        /**
         * The command constructors are package-private, so commands are created here, each by its
         * matching view method.
         */
        SetTimeValueTextCommand( String text) {
            super("setTimeValueText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.setTimeValueText(text);
        }
    }

    @Override
    public void setTimeValueText(String text) {
        com.arellomobile.mvp.viewstate.ViewCommand command = new SetTimeValueTextCommand(text);
        this.mViewCommands.beforeApply(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.setTimeValueText(text);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * The tag passed to super is showCheckBookingAvailabilityError, the view method's name, not
     * the class name. Calls with true and with false are both queued, so true followed by false
     * replays as show then hide and ends hidden.
     */
    public class ShowAvailabilityErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        public final boolean show;

        ShowAvailabilityErrorCommand(boolean show) {
            super("showCheckBookingAvailabilityError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.showCheckBookingAvailabilityError(show);
        }
    }

    @Override
    public void showCheckBookingAvailabilityError(boolean show) {
        com.arellomobile.mvp.viewstate.ViewCommand command = new ShowAvailabilityErrorCommand(show);
        this.mViewCommands.beforeApply(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.showCheckBookingAvailabilityError(show);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Replays showError, which comes from BookingView rather than BookingAvailabilityView, with
     * the same BookingException object.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        public final BookingException error;

        ShowErrorCommand( BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(BookingException error) {
        com.arellomobile.mvp.viewstate.ViewCommand command = new ShowErrorCommand(error);
        this.mViewCommands.beforeApply(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.showError(error);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * showProgress and hideProgress each add their own command, so replay follows call order: if
     * showProgress was queued last, a newly attached view shows progress until the next
     * hideProgress.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        com.arellomobile.mvp.viewstate.ViewCommand command = new ShowProgressCommand();
        this.mViewCommands.beforeApply(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.showProgress();
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Keeps both arguments so that a replay restores the warning with the same closable setting.
     */
    public class ShowWarningCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingAvailabilityView> {

        public final String message;

        public final boolean closable;

        ShowWarningCommand( String message, boolean closable) {
            super("showWarning", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.message = message;
            this.closable = closable;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.showWarning(message, closable);
        }
    }

    @Override
    public void showWarning(String message, boolean closable) {
        com.arellomobile.mvp.viewstate.ViewCommand command = new ShowWarningCommand(message, closable);
        this.mViewCommands.beforeApply(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.showWarning(message, closable);
        }

        this.mViewCommands.afterApply(command);
    }
}
