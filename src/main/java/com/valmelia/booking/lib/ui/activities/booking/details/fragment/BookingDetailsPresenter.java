package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.ui.activities.booking.details.MapPresenter;
import com.valmelia.booking.lib.ui.activities.booking.rating.RatingPresenter;

/**
 * The booking details screen's presenter: JobPresenter's tracking and booking operations, reached
 * through the screen's buttons, dialogs and menu.
 */
public class BookingDetailsPresenter extends JobPresenter {

    private MapPresenter mapPresenter;
    private RatingPresenter ratingPresenter;
    private long bookingId;

    public void attachMapPresenter(MapPresenter mapPresenter) {
        this.mapPresenter = mapPresenter;
        withNavigator(mapPresenter.getNavigator());
    }

    public void attachRatingPresenter(RatingPresenter ratingPresenter) {
        this.ratingPresenter = ratingPresenter;
        withListener(ratingPresenter);
    }

    @Override
    public void loadBooking(long id) {
        this.bookingId = id;
        super.loadBooking(id);
    }

    public void onMapReady() {
        redrawMap();
    }

    /**
     * A data_updated broadcast for bookings: the stored booking is read again.
     */
    public void onBookingsUpdated() {
        loadBooking(bookingId);
    }

    public void onBookingChanged(Booking booking) {
        displayBooking(booking);
    }

    public void onRatingFinished() {
        loadBooking(bookingId);
    }

    public void onOptionsItemClicked() {
        showMenu();
    }

    public void onCallClicked() {
        callDriver();
    }

    public void onCancelClicked() {
        validateCancel();
    }

    public void onCancelDialogConfirmed() {
        cancelBooking();
    }

    /**
     * The user confirmed the cancellation question: the booking is marked cancelled locally and
     * the cancellation is sent (booking/cancel2).
     */
    public void onSureCancelConfirmed() {
        confirmCancel();
    }

    public void onEditClicked() {
        editBooking();
    }

    public void onEditTimeClicked() {
        pickTime();
    }

    public void onNameFieldClicked() {
        pickTime();
    }

    public void onPickupDateSelected(BookingDate date) {
        updatePickupTime(date);
    }

    public void onRepeatClicked() {
        repeatBooking();
    }

    public void onReturnClicked() {
        returnBooking();
    }

    public void onSendReceiptClicked() {
        sendReceipt();
    }

    public void onSendClicked() {
        shareTrackingLink();
    }

    /**
     * "No driver found: try again?" accepted: the server resumes the driver search.
     */
    public void onNoDriversAccepted() {
        tryAgain();
    }

    public void onNoDriversDeclined() {
        doNothing();
    }

    public void onPrimaryButtonClicked() {
        markBookingReady();
    }

    public void onTertiaryButtonClicked() {
        getViewState().showDuration(bookingId);
    }

    public void onQuaternaryButtonClicked() {
        startEdit();
    }

    /**
     * The pickup time, converted by the view into the device's format, is shown in the header.
     */
    public void onValueConverted(String value) {
        getViewState().showTime(value);
    }
}
