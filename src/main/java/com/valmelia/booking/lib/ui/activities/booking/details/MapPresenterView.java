/*
 * Declares the calls a presenter makes on the booking details screen, each a void method so that
 * the call can be recorded and replayed. MapPresenterViewState implements every method the same
 * way: it queues a command object and forwards the call to all attached views. A view that
 * attaches later therefore receives the same calls in the same order.
 */
package com.valmelia.booking.lib.ui.activities.booking.details;

import com.arellomobile.mvp.MvpView;
import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;

import java.util.List;

/**
 * The booking details screen beyond the booking summary: map route and markers, header, driver,
 * dispatch state, action buttons and the dialogs it opens.
 */
public interface MapPresenterView extends MvpView {
    void showSecondaryInfo(String info);

    void setPrimaryButtonVisible(boolean visible);

    void setDescription(CharSequence details);

    void setTripType(String tripType);

    void disablePhotoButton();

    void setPickupNote(String note);

    void setActionsVisible(boolean value);

    void setExtraDetail(String detail);

    void setProgressContainerVisible(boolean visible);

    void setBookingNotes(String notes);

    void setReferenceText(String value);

    void setToolbarTitle(String title);

    void showCreatedBooking(Booking booking);

    void setRouteVisible(boolean visible);

    void setTertiaryButtonVisible(boolean visible);

    /**
     * Like every method here, this call is queued with AddToEndStrategy, so a view attached after
     * the call also receives this navigation request when the queue is replayed.
     */
    void openDateTimeScreen(PickupTimeArguments arguments);

    void setNameText(String passengerName);

    void setFareContainerVisible(boolean value);

    void setIconResource(int imageResource);

    void showRefreshing(boolean visible);

    /**
     * The list and the editable flag travel together in one command, so a replay always pairs the
     * stops with the flag they were first shown with.
     */
    void showStops(List<BookingStop> stops, boolean editable);

    void setCancellationText(String text);

    void showRideNote(String note);

    void showOriginDestination(String origin, String destination);

    void setSubscriptionVisible(boolean value);

    void setDispatchStatus(String status);

    void setNameIcon(int imageResource);

    void setDispatchContainerVisible(boolean value);

    void setRideStatusVisible(boolean visible);

    void setMapOverlayVisible(boolean visible);

    void openStartScreen();

    /**
     * The byte array is stored by reference for replay, so writing into it after the call changes
     * what a later-attached view receives.
     */
    void showDriverPhoto(byte[] driverPhoto);

    void setHeaderInfoVisible(boolean visible);

    void setCancelReason(String cancelReason);

    void setCapacityVisible(boolean visible);

    void setRideNoteVisible(boolean visible);

    void setCapacityText(String text);

    void setActionsSectionVisible(boolean visible);

    void showCommentPlaceholder();

    void setFooterText(String text);

    /**
     * score and score2 are queued together and reach the view as one call; nothing in the view
     * state checks that the two agree.
     */
    void setRatingScore(float score, String score2);

    void setVehicleModel(String model);

    void setPriceContainerVisible(boolean value);

    void setCancelReasonVisible(boolean visible);

    void openFullScreenText(String text);

    void setQuaternaryButtonVisible(boolean visible);

    void showNameError();

    void setIconsVisibleStub(boolean visible);

    void setTrackingVisible(boolean visible);

    void setPickupDetails(String pickupAddress, String pickupDate, String pickupDetails);

    void setRouteHintVisible(boolean visible);

    void setLoyaltyText(String text);

    void setIconVisible(boolean visible);

    void showDropoffNote(String note);

    /**
     * The route list is kept by reference in the queued command, and replay passes that same list
     * along with the original zoomToRoute flag.
     */
    void showPath(List<LatLng> route, boolean zoomToRoute);

    void showTertiaryButton(boolean visible);

    void setNotesVisible(boolean visible);

    void setContentEnabled(boolean enabled);

    void setNoteText(String text);

    void clearNameError();

    void showPassengerCount(int passengerCount);

    void setCancellationVisible(boolean visible);

    void setAlertVisible(boolean visible);

    void setSecondaryContainerVisible(boolean value);

    void setDescriptionVisible(boolean success);

    void setSecondaryButtonVisible(boolean visible);

    void setPromoContainerVisible(boolean visible);

    void openBookingEditor(Booking booking);

    void setRouteSectionVisible(boolean visible);

    void showCancelDialog(String title, String message);

    void setPickupTimeVisible(boolean progressVisible);

    void setPickupTimeTextVisible(boolean visible);

    void setExtrasVisible(boolean visible);

    void setSummaryText(String text);

    /**
     * top and bottom are forwarded exactly as given, with no range check; for example,
     * setMapPadding(120, 80) reaches every view as 120 and 80, live and on replay.
     */
    void setMapPadding(int top, int bottom);

    void setLoadingVisible2(boolean visible);

    void showCompleted(String s);

    void shareTracking(String text);

    void showDriverName(String driverName, boolean selected);

    void showProgress(boolean requesting);
}
