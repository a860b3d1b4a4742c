/*
 * Sits between the presenter and the attached views and turns every call into a command object.
 * The object is recorded through beforeApply, applied to each attached view, and then passed to
 * afterApply. If no view is attached, the method returns after beforeApply, so the command is
 * still recorded for a view that attaches later. Each command's Moxy strategy decides how it is
 * kept. Most use AddToEndStrategy, which appends every call, so a re-attached view replays them in
 * order.
 */
package com.valmelia.booking.lib.ui.activities.bookinglist;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;

import java.util.List;

public class BookingListViewState extends com.arellomobile.mvp.viewstate.MvpViewState<BookingListView> implements BookingListView {

    /**
     * Keeps the call's arguments so apply can replay showBookings on a view that attaches later.
     */
    public class ShowBookingsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingListView> {
        public final List<Booking> validBookings;
        public final List<Booking> historyBookings;
        public final boolean showCancelled;

        ShowBookingsCommand(List<Booking> validBookings, List<Booking> historyBookings, boolean showCancelled){
            // Unlike every other command here, showBookings is built with strategy class
            // com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.
            super("showBookings", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.validBookings = validBookings;
            this.historyBookings = historyBookings;
            this.showCancelled = showCancelled;
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.showBookings(validBookings, historyBookings, showCancelled);
        }
    }

    /**
     * Progress commands are appended in call order, so a replay ends in whichever state was set
     * last.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingListView> {
        ShowProgressCommand(){
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.showProgress();
        }
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingListView> {
        HideProgressCommand(){
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.hideProgress();
        }
    }

    /**
     * This command and ShowBookingExceptionCommand share the "showError" tag but call different
     * overloads, so a replay keeps the original argument type.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingListView> {
        public final Throwable error;

        ShowErrorCommand(Throwable error){
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.showError(error);
        }
    }

    public class ShowBookingExceptionCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingListView> {
        public final BookingException exception;

        ShowBookingExceptionCommand(BookingException exception){
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.exception = exception;
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.showError(exception);
        }
    }

    public class OpenBookingDetailsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingListView> {
        public final Long bookingId;

        OpenBookingDetailsCommand(Long bookingId){
            super("openBookingDetails", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.bookingId = bookingId;
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.openBookingDetails(bookingId);
        }
    }

    @Override
    public void showBookings(List<Booking> validBookings, List<Booking> historyBookings, boolean showCancelled) {
        ShowBookingsCommand command = new ShowBookingsCommand(validBookings, historyBookings, showCancelled);
        // Recorded before the view check, so the call is kept even when no view is attached to
        // receive it now.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.showBookings(validBookings, historyBookings, showCancelled);
        }

        // Reached only when at least one view received the call.
        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(Throwable error) {
        // The argument keeps its static type Throwable, so the attached views get the Throwable
        // overload.
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException exception) {
        // Views receive the BookingException overload, which is a separate method from the
        // Throwable one.
        ShowBookingExceptionCommand command = new ShowBookingExceptionCommand(exception);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.showError(exception);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openBookingDetails(Long bookingId) {
        OpenBookingDetailsCommand command = new OpenBookingDetailsCommand(bookingId);
        // Appended like the other AddToEnd commands, so it is recorded for replay whether or not a
        // view is attached.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.openBookingDetails(bookingId);
        }

        mViewCommands.afterApply(command);
    }

}
