/*
 * Lists the calls the confirm-booking presenters make on their screen, beyond those inherited from
 * BookingView. BookingSource reaches it through getViewState(). ConfirmStopsViewState implements
 * every method by queuing a command and forwarding the call to attached views.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.Reference;

import java.util.Set;
import android.content.Intent;
import android.text.Spannable;
import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.LoyaltyCard;
import com.valmelia.booking.lib.model.Passenger;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.model.Voucher;
import java.util.Date;
import java.util.List;

public interface ConfirmBookingView extends BookingView {
    /**
     * Gets the duplicate stops carried by a StopsValidationException.
     */
    void showStopsError(Set<BookingStop> stops);

    /**
     * BookingSource passes false after a failed validation or a non-network error, and true from
     * onBookingReady.
     */
    void showBookingAvailable(boolean available);

    /**
     * Receives a ValidationException from the validation filters, but a wrapping BookingException
     * from handleError.
     */
    void showNonModalError(BookingException error);

    /**
     * Sent for payment validation code 1059, which validatePaymentType raises for PaymentType.WEB.
     */
    void showMethodOfPaymentNeedChange();

    /**
     * Sent when the wrapped error's original type is SERVICE_IS_NOT_AVAILABLE_FOR_CONTACT.
     */
    void showServiceError();

    /**
     * Sent for payment validation codes other than 1059, and from handleError for a
     * ValidationException with code 1058.
     */
    void showMethodOfPaymentError();

    /**
     * Called after each passed validation and again in onBookingReady, so a booking that is
     * validated and priced triggers it three times.
     */
    void finishScreen();

    /**
     * Gets the references from a ReferenceValidationException.
     */
    void showSelectedReferences(Set<Reference> references);

    void setLoading(boolean enabled);

    void hideLoading();

    /**
     * ConfirmStopsViewState delivers this, showToast, closeScreen, openIntent and showMessage once
     * and then drops them. Every other method stays queued and is replayed to views that attach
     * later.
     */
    void showBookingError(BookingException error);

    void showToast(String text);

    void closeScreen();

    void openIntent(Intent intent);

    void showTitle(String title);

    void showDialog(String title, String message);

    void setEditable(boolean editable);


    void showBooking(Booking editedBooking);

    void showPassenger(Passenger passenger);

    void showBookerName(String bookerName);

    void showConfirmDialog(String title, String message, String positiveButtonText);

    void setNotesVisible(boolean visible);

    void showPickupTime(String pickupTime, Date scheduledTime);

    void showStops(List<BookingStop> stops, boolean updateFlag);

    void setRequestEnabled(boolean enabled);

    void setSubmitEnabled(boolean enabled);

    void setPriceVisible(boolean visible);

    void setPriceEnabled(boolean enabled);

    void showEmptyState();

    void setDetailsVisible(boolean visible);

    void showConfirmation(Booking booking);

    void showVoucher(Voucher voucher);

    void showBookingUpdated(Booking booking);

    void showReferences(List<Reference> references, boolean editableReferences);


    void showReference(Reference reference);

    void showRoutes(List<LatLng> routes, List<LatLng> traffic);

    void setCancelAllowed(boolean cancelAllowed, String cancelReason);

    void showBookingSummary(Booking booking, boolean updateFlag);

    void showDateSelection(BookingDate bookingDate, BookingStop stop, int tripType, long scheduledDateTimestamp, boolean pickup, String timezoneId);

    void showBookerChanged(String name);

    void showEditStop(Booking editedBooking, BookingStop stop, int index);

    void showStop(Booking editedBooking, BookingStop stop, int index, boolean tripChanged);

    void showCardInfo(PaymentMethod card);

    void showServices(Booking booking, List<BookingService> serviceList);

    void showRoute(List<LatLng> route);

    void setPassengerCount(int passengerCount);

    void cancel();

    void showPickupAddress(String pickupAddress);

    void showCounts(int bookingExtrasCount, int stopsCount);

    void showActionProgress(boolean enabled);

    void hideActionProgress();

    void showLoyaltyPoints(LoyaltyCard loyaltyPoints, double pointsMinimum, double pointsMaximumWithDiscount);

    void setProgress(boolean value);

    void showPriceBreakdown(Spannable spannable);

    void showMessage(CharSequence message);

    void onStopsUpdated();

    void setExtrasVisible(boolean visible);

    void setExtrasWarningVisible(boolean visible);

    void setPickupLaterEnabled(boolean enabled);

    void showNotes(String notes);

    void showPassengerPicker(int count, int limit);

    /**
     * Queued with AddToEndStrategy, unlike showBookingError, so a view that attaches later still
     * receives this error.
     */
    void showValidationError(BookingException error);

    void showVoucherDialog(Intent preAuthIntent);
}
