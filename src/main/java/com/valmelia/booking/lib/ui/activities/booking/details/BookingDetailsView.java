/*
 * Sets the text, visibility and enabled state of each part of the booking sheet's details, and
 * shows errors. It also gives access to a current anchor view. BookingDetailsPresenter calls these
 * through getViewState, usually one setter per field it fills.
 */
package com.valmelia.booking.lib.ui.activities.booking.details;

import android.view.View;

import com.arellomobile.mvp.MvpView;
import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.BookingStop;

import java.util.List;
import java.util.Set;

/**
 * The booking sheet's details part as BookingDetailsPresenter drives it: pickup, passenger,
 * payment, price, promo, terms and the editing state.
 */
public interface BookingDetailsView extends MvpView {
    void setSelectedReferences(Set<BookingStop> extraReferences);

    void setPayNote(CharSequence formattedHint);

    void setDiscountText(String text);

    /**
     * Receives the passenger's passport from setPassport, not a phone number or email.
     */
    void setContact(String contact);

    /**
     * Despite the parameter name this sets visibility; the presenter passes true only while the
     * booking is editable and unconfirmed.
     */
    void setBottomVisible(boolean enabled);

    void setCheckoutText(String text);

    void setSummaryVisible(boolean visible);

    /**
     * Gets the card holder name for a credit card, or otherwise a formatted payment type name.
     */
    void setPaymentMethod(String paymentMethod);

    void setNotes(String notes);

    void setReviewText(String rating);

    void showRoutePoints(List<LatLng> points);

    /**
     * Receives null when the booking is not confirmed.
     */
    void setToolbarTitle(String title);

    void setTermsLink(int start, int end);

    void setTimeEnabled(boolean enabled);

    /**
     * May receive null for an asap booking without a known response time.
     */
    void setPickupText(String text);

    void setPromoTitle(String text, boolean isVoucher);

    void setExtraInfoVisible(boolean enabled);

    void setPromoIcon(int res);

    void setBookerVisible(boolean enabled);

    void setConfirmEnabled(boolean enabled);

    void showErrorInTitle(BookingException e);

    void setPickupLinkState();

    void setFareNote(String text);

    void setVoucherVisible(boolean visible);

    void setFlightText(String text);

    void setCheckboxEnabled(boolean checkboxEnabled);

    void setPickupIcon(int res);

    View getCurrentAnchorView();

    void setRatingVisible(boolean visible);

    void clearRoute();

    void setPassengerPhone(String text);

    void setPickupHighlighted(boolean enabled);

    void setTermsText(String text);

    /**
     * Called instead of setPaymentMethod when the booking has no payment type.
     */
    void showPaymentMethodMissing();

    void showStopErrors();

    void setSecondaryText(String label);

    void setTermsVisible(boolean flightNumberEnabled);

    void showTimeError();

    void setFlightAltVisible(boolean visible);

    void showUnavailableError();

    void setPassengerPhoneVisible(boolean visible);

    void showFullScreenText(String note);

    void showPickupError();

    void setTaggedViewsVisible(boolean visible);

    void setLoyaltyVisible(boolean visible);

    void setPassengerName(String text);

    void setPromoIconVisible(boolean visible);

    void setNotesContainerVisible(boolean visible);

    /**
     * Covers only general editing; time and confirm have their own enabled setters, which only
     * setBookingState drives.
     */
    void setEditingEnabled(boolean enabled);

    void setPriceDetailText(String text);

    void clearPickupError();

    void showInvalidDataError();

    void setFareNoteVisible(boolean visible);

    void setPassengerVisible(boolean enabled);

    void setAddressesVisible(boolean enabled);

    void setPayNoteVisible(boolean enabled);

    void setLoyaltyPanelVisible(boolean visible);

    void setCheckoutVisible(boolean visible);

    void setTripSummaryVisible(boolean enabled);

    void setPromoCode(String text);
}
