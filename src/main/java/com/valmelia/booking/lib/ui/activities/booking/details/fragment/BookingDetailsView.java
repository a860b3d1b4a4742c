/*
 * Lists every callback a booking-details presenter can send to its screen, on top of those
 * inherited from BookingView and MapPresenterView. The callbacks fall into a few groups: text
 * setters that take already formatted strings, boolean toggles for single controls, whole-model
 * renders taking a Booking or Voucher, and map calls taking LatLng lists or MapPoint values.
 * Several calls overlap, such as single-flag setters and combined state setters, so an
 * implementation must keep them consistent.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.ui.activities.booking.details.MapPresenterView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.MapPoint;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.model.Voucher;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;

import java.util.List;

public interface BookingDetailsView extends BookingView, MapPresenterView {
    void showEmptyState();

    void showStatus(String status);

    void showSubtitle(String subtitle);

    void showDescription(String description);

    void showPlace(String place);

    /**
     * The parameter order is timeTo first, then timeFrom, so callers must pass the end value
     * before the start value.
     */
    void showTimeRange(String timeTo, String timeFrom);

    void setCancelVisible(boolean visible);

    void setEditVisible(boolean visible);

    void setNavigationVisible(boolean visible);

    void setCallEnabled(boolean enabled);

    void setChatEnabled(boolean enabled);

    void setPhotoVisible(boolean visible);

    void setDriverVisible(boolean visible);

    void setVoucherVisible(boolean visible);

    void setTipsEnabled(boolean enabled);

    void setRatingEnabled(boolean enabled);

    void setPaymentVisible(boolean visible);

    void setInvoiceVisible(boolean visible);

    void setDetailsVisible(boolean visible);

    void setShareEnabled(boolean enabled);

    void setSaveEnabled(boolean enabled);

    void setFavoriteChecked(boolean checked);

    void showDate(String date);

    void showTitle(String title);

    void showBookingStatus(Booking booking);

    void showPrice(String price);

    void setPriceVisible(boolean visible);

    void setWarningVisible(boolean visible);
    
    /**
     * Route vertices and marker positions arrive as two separate LatLng lists.
     */
    void showRoute(List<LatLng> routePoints, List<LatLng> markerPoints);

    void showTime(String text);

    void showCarModel(String carModel);

    void showDriverName(String driverName);

    void showPhone(String phone);

    void showAddress(String address);

    void showNote(String note);

    void showBooking(Booking booking);

    void showVoucher(Voucher voucher);

    void showSeatCount(int seatCount);

    void showPaymentMethod(String paymentMethod);

    void showRating(int rating);

    void showReferences(List<Reference> references);

    void showProgress();

    /**
     * The duration is a whole number of minutes held in a long.
     */
    void showDuration(long mins);

    void showBookingError(BookingException bookingException, String errorMessage);

    /**
     * The driver rating here is a long, while showRatingScore takes a float and showRating takes
     * an int.
     */
    void showDriverInfo(String driverName, String driverPhoneNumber, long driverRating);

    void showBookingCancelled();

    void setComplaintsVisible(boolean showComplaints);

    void showRatingScore(float rating, String ratingNote);

    void showCompletedBooking(Booking bookingDetails);

    /**
     * Sets three action states in one call, overlapping setRatingEnabled and setTipsEnabled.
     */
    void setActionsState(boolean ratingEnabled, boolean tipsEnabled, boolean invoiceTabEnabled);

    void showEditedBooking(Booking booking);

    void setContentVisible(boolean contentVisible);

    void setProgressVisible(boolean progressVisible);

    void setLoadingVisible(boolean loadingVisible);

    void setSwipeEnabled(boolean swipeEnabled);

    void setRefreshing(boolean refreshing);

    /**
     * Sets both button states at once; setEditEnabled and setCancelEnabled below set them one at a
     * time.
     */
    void setButtonsState(boolean editEnabled, boolean cancelEnabled);

    void setEditEnabled(boolean editEnabled);

    void setCancelEnabled(boolean cancelEnabled);

    void openTimeScreen(PickupTimeArguments arguments);

    void hideContent();

    void showBookingPreview(Booking booking);

    void setMapVisible(boolean mapVisible);

    void showCouponCode(String couponCode);

    /**
     * The area outline comes with an edit flag for the same call.
     */
    void showPolyline(List<LatLng> areaPoints, boolean edit);

    /**
     * Capacity is a boxed Long, so the type allows null.
     */
    void showVehicle(String vehicleNames, Long capacity, boolean reservationEnabled);

    void showPickupPoint(MapPoint mapPoint);

    /**
     * The location arrives both as a MapPoint and as separate boxed Double coordinates, either of
     * which the types allow to be null.
     */
    void showDriverLocation(String driverId, MapPoint location, Double lat, Double lon);

    void showPickupTime(String pickupTime);
}
