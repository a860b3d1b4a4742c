package com.valmelia.booking.lib.ui.activities.bookinglist;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;

import java.util.List;

/**
 * Each call builds a command and hands it to mViewCommands. It then calls every attached view and
 * hands the same command over a second time.
 */
public class BookingListViewState extends e.a.a.l.a<BookingListView> implements BookingListView {

    public class ShowBookingsCommand extends e.a.a.l.b<BookingListView> {
        public final List<Booking> validBookings;
        public final List<Booking> historyBookings;
        /**
         * Holds whatever flag the caller passes. The presenter passes isFlightNumberEnabled, not a
         * cancelled setting.
         */
        public final boolean showCancelled;

        ShowBookingsCommand(List<Booking> validBookings, List<Booking> historyBookings, boolean showCancelled){
            // Unlike every other command here, showBookings is built with strategy class
            // e.a.a.l.d.a.
            super("showBookings", e.a.a.l.d.a.class);
            this.validBookings = validBookings;
            this.historyBookings = historyBookings;
            this.showCancelled = showCancelled;
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.showBookings(validBookings, historyBookings, showCancelled);
        }
    }

    public class ShowProgressCommand extends e.a.a.l.b<BookingListView> {
        ShowProgressCommand(){
            super("showProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.showProgress();
        }
    }

    public class HideProgressCommand extends e.a.a.l.b<BookingListView> {
        HideProgressCommand(){
            super("hideProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.hideProgress();
        }
    }

    public class ShowErrorCommand extends e.a.a.l.b<BookingListView> {
        public final Throwable error;

        ShowErrorCommand(Throwable error){
            super("showError", e.a.a.l.d.b.class);
            this.error = error;
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.showError(error);
        }
    }

    public class ShowBookingExceptionCommand extends e.a.a.l.b<BookingListView> {
        public final BookingException exception;

        ShowBookingExceptionCommand(BookingException exception){
            // Uses the same "showError" tag as ShowErrorCommand, so both overloads are registered
            // under one name.
            super("showError", e.a.a.l.d.b.class);
            this.exception = exception;
        }

        @Override
        public void apply(BookingListView viewState) {
            viewState.showError(exception);
        }
    }

    public class OpenBookingDetailsCommand extends e.a.a.l.b<BookingListView> {
        public final Long bookingId;

        OpenBookingDetailsCommand(Long bookingId){
            super("openBookingDetails", e.a.a.l.d.b.class);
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
        mViewCommands.b(command);

        // With no view attached, only the first hand-off happens and no view is called. The same
        // pattern repeats in every method below.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.showBookings(validBookings, historyBookings, showCancelled);
        }

        mViewCommands.a(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.showProgress();
        }

        mViewCommands.a(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.a(command);
    }

    @Override
    public void showError(Throwable error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.showError(error);
        }

        mViewCommands.a(command);
    }

    @Override
    public void showError(BookingException exception) {
        ShowBookingExceptionCommand command = new ShowBookingExceptionCommand(exception);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.showError(exception);
        }

        mViewCommands.a(command);
    }

    @Override
    public void openBookingDetails(Long bookingId) {
        OpenBookingDetailsCommand command = new OpenBookingDetailsCommand(bookingId);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(BookingListView view : mViews) {
            view.openBookingDetails(bookingId);
        }

        mViewCommands.a(command);
    }

}
