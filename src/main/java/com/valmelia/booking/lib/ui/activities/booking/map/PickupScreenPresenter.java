/*
 * Drives the pickup screen's booking flow. init supplies the database helper, properties provider
 * and card manager. attachBooking then sets the booking, loads the active services off the main
 * thread, and shows or hides the pickup-later option. The place remembered from address callbacks
 * becomes the pickup stop, either at once as ASAP or later with a chosen date and optional flight
 * details. Choosing a drop then opens booking details with the latest response-time range, and
 * onPause and onResume together decide whether to re-centre the map after a long absence.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.BookingServiceDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PickupScreenPresenter extends MvpPresenter<PickupScreenView> implements OnBookingCreateListener, OnResponseTimeReceiveListener {
   private static final String TAG = "PickupScreenPresenter";
   private BookingPropertiesProvider propertiesProvider;
   private BookingDatabaseHelper dataBaseHelper;
   private CreditCardManager creditCardManager;
   private Booking booking;
   private Place place;
   private ResponseTimeRange responseTimeRange;
   /**
    * Minutes of pause after which onResume re-centres the map. It is 60 unless setOffsetTime
    * changes it.
    */
   private int offsetTime = 60;
   /**
    * Null until the first onPause, so an onResume before any pause never re-centres.
    */
   private Date lastTimeOnPause;

   private void openAddressPick(boolean useDefaultTitle) {
      // Without a booking no address pick opens, and only a warning is logged.
      if (booking != null) getViewState().openAddressPick(booking, useDefaultTitle);
      else ApplicationLog.logWarning(TAG, "ECHO-16462");
   }

   private void loadBookingServices() {
      // fetchActiveServices runs on the io scheduler and its result is delivered on the main
      // thread. A failure is only logged, so showServices is not called and the view keeps its
      // previous list.
      Observable.fromCallable(this::fetchActiveServices)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showServices, e -> ApplicationLog.logWarningWithThrowable(PickupScreenFragment.class.getName(), e.getMessage(), e));
   }

   private void showServices(List<BookingService> services) {
      getViewState().showBookingServices(services);
   }

   private List<BookingService> fetchActiveServices() throws Exception {
      // dataBaseHelper is set only in init, so init must run before any service load.
      BookingServiceDao bookingServiceDao = (BookingServiceDao) dataBaseHelper.getDao(BookingService.class);
      List<BookingService> bookingServices = bookingServiceDao.queryActiveServices();
      // The list is ordered by sortServicesWithDefault and then returned as the result.
      BookingBusinessLogic.sortServicesWithDefault(bookingServices);
      return bookingServices;
   }

   public void attachBooking(Booking booking) {
      this.booking = booking;
      loadBookingServices();
      // propertiesProvider also comes from init, so attachBooking needs init to have run first.
      getViewState().setPickupLaterVisible(propertiesProvider.isPickupLaterEnabled());
   }

   public void onReceiveServicesUpdate() {
      loadBookingServices();
   }

   // Re-centres on the user when the screen was paused longer than offsetTime minutes
   public void onResume() {
      if (lastTimeOnPause != null) {
         Calendar calendarCurrent = Calendar.getInstance();
         Date currentDate = calendarCurrent.getTime();

         Calendar calendarPause = Calendar.getInstance();
         calendarPause.setTime(lastTimeOnPause);
         calendarPause.add(Calendar.MINUTE, offsetTime);

         // For example, after a pause at 10:00 with offsetTime 60 the deadline is 11:00. Resuming
         // at 11:01 re-centres, but resuming at exactly 11:00 does not, because after is strict.
         if (currentDate.after(calendarPause.getTime())) {
            getViewState().moveToCurrentLocation(true);
         }
      }
   }

   public void onPause() {
      lastTimeOnPause = Calendar.getInstance().getTime();
   }

   public void setOffsetTime(int offsetTime) {
      this.offsetTime = offsetTime;
   }

   public void init(BookingDatabaseHelper dataBaseHelper,
                    BookingPropertiesProvider propertiesProvider,
                    CreditCardManager creditCardManager) {
      this.dataBaseHelper = dataBaseHelper;
      this.propertiesProvider = propertiesProvider;
      this.creditCardManager = creditCardManager;
   }

   public void onAddressReceived(Place place) {
      this.place = place;
   }

   public void onAddressSelected(Place place) {
      this.place = place;
      getViewState().movePickerToLocation(place.getLatitude(), place.getLongitude());
      // Falls back to the address details when the address text is null or empty.
      String addressText = org.apache.commons.lang3.StringUtils.defaultIfEmpty(place.getAddressReference().getAddress(), place.getAddressReference().getDetails());
      getViewState().setAddressText(addressText);
   }

   public void onPickupSelected(Place place) {
      // A place already remembered from onAddressReceived, onAddressSelected or onPickupLater wins
      // over the argument. The argument is used only when none is stored.
      place = this.place != null ? this.place : place;

      if (place != null) {
         BookingBusinessLogic.createStop(booking, place, BookingStop.StopType.PICKUP);
         // A direct pickup always resets the booking date type to ASAP.
         booking.getBookingDate().setType(BookingDate.Type.ASAP);
         openAddressPick(true);
      }
   }

   public void onDropSelected(Place place) {
      BookingBusinessLogic.createStop(booking, place, BookingStop.StopType.DROP);
      // The method of payment is invalidated once the drop stop exists. Booking details then open
      // with the last response-time range, which is still null if none has arrived.
      BookingBusinessLogic.invalidateBookingMethodOfPayment(booking, creditCardManager);
      getViewState().openBookingDetails(booking, responseTimeRange);
   }

   public void onSearch() {
      openAddressPick(false);
   }

   public void onPickupLater(Place place) {
      this.place = place;
      // Passes 0 when no response time has arrived yet, along with the remote id of the booking's
      // service.
      getViewState().setPickupTime(responseTimeRange != null ? responseTimeRange.getResponseTime().intValue() : 0, booking.getServiceRecord().getRemoteId());
   }

   public void onPickupTimeSet(BookingDate bookingDate, int holdOffTime, boolean flight, String flightNumber, BookingStop stop) {
      BookingStop pickupStop;

      // A supplied stop is added to the booking as the pickup. Otherwise a new pickup stop is
      // built from the remembered place.
      if (stop != null) {
         pickupStop = BookingBusinessLogic.addStopToBooking(booking, BookingStop.StopType.PICKUP, 0L, stop);

      } else {
         pickupStop = BookingBusinessLogic.createStop(booking, place, BookingStop.StopType.PICKUP);
      }

      booking.setBookingDate(bookingDate);
      // Flight details go on the pickup stop, and both the scheduled landing and the scheduled
      // arrival take the booking date's date.
      if (flight) {
         pickupStop.setFlightNumber(flightNumber);
         pickupStop.setHoldOffTime(holdOffTime);
         pickupStop.setScheduledLandingDate(bookingDate.getDate());
         pickupStop.setScheduledArrivalDate(bookingDate.getDate());
      }

      openAddressPick(true);
   }

   @Override
   public void onResponseTimeReceived(ResponseTimeRange responseTimeRange) {
      this.responseTimeRange = responseTimeRange;
   }

   public Place getPlace() {
      return place;
   }

   @Override
   public void onBookingCreated(Booking booking) {
      // A newly created booking goes through the same path as the first one, so services reload
      // and the pickup-later visibility is set again.
      this.attachBooking(booking);
   }

}
