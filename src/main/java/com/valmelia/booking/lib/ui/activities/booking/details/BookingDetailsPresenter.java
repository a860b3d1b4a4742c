/*
 * Pushes a booking's fields to the view as text, visibility and enabled flags, formatting times,
 * prices and payment names through FormatUtilities. init must run before the setters that format,
 * since formatter stays null until then. setBookingDetails is the full fill and calls the narrower
 * setters in turn. The last booking and editable flag are kept so onBookingUpdated and
 * onPromoInfoClicked can use them later.
 */
package com.valmelia.booking.lib.ui.activities.booking.details;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.Passenger;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.model.Voucher;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

/**
 * Fills the details part of the booking sheet from the booking the sheet edits: pickup time,
 * passenger, payment, price, promo and notes, and whether they may be edited.
 */
public class BookingDetailsPresenter extends MvpPresenter<BookingDetailsView> {
    private BookingPropertiesProvider propertiesProvider;
    private FormatUtilities formatter;
    private LoginManager loginManager;
    private AppConfig appConfig;
    /**
     * Null until setBooking or setBookingState runs; onPromoInfoClicked checks for that.
     */
    private Booking booking;
    private boolean editable;

    public void init(BookingPropertiesProvider propertiesProvider, FormatUtilities formatter, LoginManager loginManager, AppConfig appConfig) {
        this.propertiesProvider = propertiesProvider;
        this.formatter = formatter;
        this.loginManager = loginManager;
        this.appConfig = appConfig;
    }

    /**
     * Unlike setBookingState, this toggles only general editing and leaves the time and confirm
     * controls as they were.
     */
    public void setBooking(Booking booking, boolean editable) {
        this.booking = booking;
        this.editable = editable;
        getViewState().setEditingEnabled(editable);
    }

    public void onBookingUpdated(Booking booking) {
        // Reuses the editable flag from the last call, so an update never changes whether the
        // sheet may be edited.
        setBookingState(booking, editable);
    }

    public void setBookingDetails(Booking booking, boolean editable, ResponseTimeRange responseTimeRange) {
        setBooking(booking, editable);
        setTiming(booking.getBookingDate(), booking.getHoldOffTime(), responseTimeRange);
        setServiceDetails(booking);
        setNotes(booking, editable);
        setPricingDetails(booking, editable);
        setBookingStatus(booking);
        // Without a first passenger, the passport, name and phone views keep whatever they showed
        // before.
        Passenger passenger = booking.getFirstPassenger();
        if (passenger != null) {
            setPassport(editable, passenger.getPassport());
            getViewState().setPassengerName(passenger.getFullName());
            getViewState().setPassengerPhone(passenger.getPhone());
            // A passenger without a phone hides the phone row.
            getViewState().setPassengerPhoneVisible(passenger.getPhone() != null);
        }
        // The PaymentMethod passed here is never null, so a booking without a payment shows up as
        // a null type and is reported as missing.
        setPaymentMethod(new PaymentMethod(booking.getMethodOfPayment(), booking.getCreditCard()), editable, booking.isConfirmed());
    }

    public void setBookingState(Booking booking, boolean editable) {
        this.booking = booking;
        this.editable = editable;
        getViewState().setEditingEnabled(editable);
        getViewState().setTimeEnabled(editable);
        getViewState().setConfirmEnabled(editable);
    }

    public void setBookingStatus(Booking booking) {
        // Unconfirmed bookings get a null title.
        getViewState().setToolbarTitle(booking.isConfirmed() ? booking.getStatusString() : null);
    }

    public void setTiming(BookingDate bookingDate, int holdOffMinutes, ResponseTimeRange responseTimeRange) {
        // A null date counts as asap. With a response time of 7 minutes the pickup text is
        // formatMinutes(7); without a range or response time it is null.
        if (bookingDate == null || bookingDate.isAsap()) {
            getViewState().setPickupText(responseTimeRange != null && responseTimeRange.getResponseTime() != null
                    ? formatter.formatMinutes(responseTimeRange.getResponseTime().intValue())
                    : null);
        } else {
            getViewState().setPickupText(formatter.formatDateTime(bookingDate.getDate(), true));
        }
        // Any positive hold-off highlights the pickup; 0 or below does not.
        getViewState().setPickupHighlighted(holdOffMinutes > 0);
    }

    public void setServiceDetails(Booking booking) {
        getViewState().setSecondaryText(booking.getServiceName());
    }

    public void setNotes(Booking booking, boolean editable) {
        String notes = booking.getAdditionalInstructions();
        getViewState().setNotes(notes);
        // A read-only booking with null or empty notes hides the container, for example notes ""
        // with editable false. An editable booking always shows it, so notes can be entered.
        getViewState().setNotesContainerVisible(editable || (notes != null && !notes.isEmpty()));
    }

    public void setPassport(boolean editable, String passport) {
        // The passport goes into the contact field whatever editable is.
        getViewState().setContact(passport);
    }

    public void setPaymentMethod(PaymentMethod paymentMethod, boolean editable, boolean confirmed) {
        PaymentType type = paymentMethod != null ? paymentMethod.getPaymentType() : null;
        CreditCard card = paymentMethod != null ? paymentMethod.getCreditCard() : null;
        // Order matters here. No type shows the payment as missing, and a credit type with a card
        // shows the holder name. Credit without a card and every other type show the formatted
        // type name.
        if (type == null) {
            getViewState().showPaymentMethodMissing();
        } else if (type == PaymentType.CREDIT && card != null) {
            getViewState().setPaymentMethod(card.getHolderName());
        } else {
            getViewState().setPaymentMethod(formatter.formatPaymentMethod(type));
        }
        // The bottom part shows only while the booking is editable and not yet confirmed.
        getViewState().setBottomVisible(editable && !confirmed);
    }

    public void setPaymentStatus(boolean airportOrStation, Boolean cardStored) {
        // cardStored may be null, which Boolean.TRUE.equals treats as false, so the note shows
        // only for a stored card away from an airport or station.
        getViewState().setPayNoteVisible(Boolean.TRUE.equals(cardStored) && !airportOrStation);
    }

    public void setPricingDetails(Booking booking, boolean editable) {
        // The total price wins when it is set; with both prices null the price text is null.
        Double price = booking.getTotalPrice() != null ? booking.getTotalPrice() : booking.getPrice();
        getViewState().setPriceDetailText(price != null ? formatter.formatCurrency(price) : null);
        Voucher voucher = booking.getVoucher();
        getViewState().setVoucherVisible(voucher != null);
        getViewState().setPromoCode(voucher != null ? voucher.getPromoCode() : null);
    }

    public void onPromoInfoClicked() {
        // Does nothing before a booking is set, or when there is no voucher or the voucher has no
        // description.
        Voucher voucher = booking != null ? booking.getVoucher() : null;
        if (voucher != null && voucher.getDescription() != null) {
            getViewState().showFullScreenText(voucher.getDescription());
        }
    }
}
