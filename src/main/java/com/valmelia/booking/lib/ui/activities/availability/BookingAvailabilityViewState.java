package com.valmelia.booking.lib.ui.activities.availability;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.ResponseTimeRange;

/**
 * Every view method follows one shape. It builds a command holding the call's arguments, passes it
 * to mViewCommands.b, and returns early when no view is attached. Otherwise it calls each attached
 * view and then passes the same command to mViewCommands.a.
 */
public class BookingAvailabilityViewState extends e.a.a.l.a<BookingAvailabilityView> implements BookingAvailabilityView {

    /**
     * Each command keeps its arguments in final fields so that apply repeats the exact call later.
     * The name given to super is the view method it stands for.
     */
    public class HideProgressCommand extends e.a.a.l.b<BookingAvailabilityView> {

        HideProgressCommand() {
            super("hideProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        // The command is built before any view is called, so it exists even when no view is
        // attached.
        e.a.a.l.b command = new HideProgressCommand();
        this.mViewCommands.b(command);

        // With no views (null or empty), the method returns here. mViewCommands.b has already
        // received the command, but mViewCommands.a is skipped.
        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.hideProgress();
        }

        // Reached only after every attached view has received the call.
        this.mViewCommands.a(command);
    }

    public class HideWarningCommand extends e.a.a.l.b<BookingAvailabilityView> {

        HideWarningCommand() {
            super("hideWarning", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.hideWarning();
        }
    }

    @Override
    public void hideWarning() {
        e.a.a.l.b command = new HideWarningCommand();
        this.mViewCommands.b(command);

        // Same early return as in hideProgress: without views, only mViewCommands.b sees the
        // command.
        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.hideWarning();
        }

        this.mViewCommands.a(command);
    }

    public class OnAddressReceivedCommand extends e.a.a.l.b<BookingAvailabilityView> {

        /**
         * Stored as given, null included. Apply hands it to the view unchanged.
         */
        public final Address address;

        OnAddressReceivedCommand( Address address) {
            super("onAddressReceived", e.a.a.l.d.b.class);
            this.address = address;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.onAddressReceived(address);
        }
    }

    @Override
    public void onAddressReceived(Address address) {
        e.a.a.l.b command = new OnAddressReceivedCommand(address);
        this.mViewCommands.b(command);

        // Without attached views the address is kept only inside the command, and no view sees it
        // now.
        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.onAddressReceived(address);
        }

        this.mViewCommands.a(command);
    }

    public class SetAvailableCommand extends e.a.a.l.b<BookingAvailabilityView> {

        SetAvailableCommand() {
            super("setAvailable", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.setAvailable();
        }
    }

    @Override
    public void setAvailable() {
        e.a.a.l.b command = new SetAvailableCommand();
        this.mViewCommands.b(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.setAvailable();
        }

        this.mViewCommands.a(command);
    }

    public class SetNotAvailableCommand extends e.a.a.l.b<BookingAvailabilityView> {

        SetNotAvailableCommand() {
            super("setNotAvailable", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.setNotAvailable();
        }
    }

    @Override
    public void setNotAvailable() {
        e.a.a.l.b command = new SetNotAvailableCommand();
        this.mViewCommands.b(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.setNotAvailable();
        }

        this.mViewCommands.a(command);
    }

    public class SetResponseTimeRangeCommand extends e.a.a.l.b<BookingAvailabilityView> {

        /**
         * A null range is kept and passed through as is. Nothing here checks it.
         */
        public final ResponseTimeRange range;

        SetResponseTimeRangeCommand( ResponseTimeRange range) {
            super("setResponseTimeRange", e.a.a.l.d.b.class);
            this.range = range;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.setResponseTimeRange(range);
        }
    }

    @Override
    public void setResponseTimeRange(ResponseTimeRange range) {
        e.a.a.l.b command = new SetResponseTimeRangeCommand(range);
        this.mViewCommands.b(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.setResponseTimeRange(range);
        }

        this.mViewCommands.a(command);
    }

    public class SetTimeValueTextCommand extends e.a.a.l.b<BookingAvailabilityView> {

        public final String text;

        SetTimeValueTextCommand( String text) {
            super("setTimeValueText", e.a.a.l.d.b.class);
            this.text = text;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.setTimeValueText(text);
        }
    }

    @Override
    public void setTimeValueText(String text) {
        e.a.a.l.b command = new SetTimeValueTextCommand(text);
        this.mViewCommands.b(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.setTimeValueText(text);
        }

        this.mViewCommands.a(command);
    }

    public class ShowAvailabilityErrorCommand extends e.a.a.l.b<BookingAvailabilityView> {

        /**
         * Captured per call, so a later true and a later false become two separate commands.
         */
        public final boolean show;

        ShowAvailabilityErrorCommand(boolean show) {
            // The command name is the view method's name, "showCheckBookingAvailabilityError", not
            // the shorter class name.
            super("showCheckBookingAvailabilityError", e.a.a.l.d.b.class);
            this.show = show;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.showCheckBookingAvailabilityError(show);
        }
    }

    @Override
    public void showCheckBookingAvailabilityError(boolean show) {
        e.a.a.l.b command = new ShowAvailabilityErrorCommand(show);
        this.mViewCommands.b(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.showCheckBookingAvailabilityError(show);
        }

        this.mViewCommands.a(command);
    }

    public class ShowErrorCommand extends e.a.a.l.b<BookingAvailabilityView> {

        public final BookingException error;

        ShowErrorCommand( BookingException error) {
            super("showError", e.a.a.l.d.b.class);
            this.error = error;
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(BookingException error) {
        e.a.a.l.b command = new ShowErrorCommand(error);
        this.mViewCommands.b(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.showError(error);
        }

        this.mViewCommands.a(command);
    }

    public class ShowProgressCommand extends e.a.a.l.b<BookingAvailabilityView> {

        ShowProgressCommand() {
            super("showProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(BookingAvailabilityView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        e.a.a.l.b command = new ShowProgressCommand();
        this.mViewCommands.b(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.showProgress();
        }

        this.mViewCommands.a(command);
    }

    public class ShowWarningCommand extends e.a.a.l.b<BookingAvailabilityView> {

        /**
         * Message and closable are captured together so apply reproduces both. Changing one field
         * without the other would replay a mismatched warning.
         */
        public final String message;

        public final boolean closable;

        ShowWarningCommand( String message, boolean closable) {
            super("showWarning", e.a.a.l.d.b.class);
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
        // Both arguments reach the command and the views unchanged, so a null message goes through
        // as is.
        e.a.a.l.b command = new ShowWarningCommand(message, closable);
        this.mViewCommands.b(command);

        if(mViews == null || mViews.isEmpty()) return;

        for(BookingAvailabilityView mView : mViews) {
            mView.showWarning(message, closable);
        }

        this.mViewCommands.a(command);
    }
}
