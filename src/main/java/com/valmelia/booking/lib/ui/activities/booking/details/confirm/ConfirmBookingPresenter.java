/*
 * Drives a booking confirmation screen by keeping one mutable Booking, changing it in response to
 * user actions, and pushing the result to a ConfirmBookingView and a BookingDetailsPresenter.
 * Setup has an order: init or setDependencies first, then setDetailsController and
 * setBookingSource, then setBooking, whose initView reads all of them. After each change the
 * booking is re-emitted through one PublishSubject, and a typed ConfirmationEvent goes out through
 * another. Submitting runs validateAndConfirm, then optional card pre-authorization, then an Rx
 * chain on an io thread. That chain checks the payment method, corrects stop ids, sends the
 * booking through WsClient and saves the returned booking to the database.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.decorators.booking.CreditCardPolicy;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ReferenceValidationException;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.AirportTripType;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.BookingServiceRange;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.LoyaltyCard;
import com.valmelia.booking.lib.model.Passenger;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.PriceVisibleType;
import com.valmelia.booking.lib.model.PricingResult;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.request.RoutePointRecord;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CardSecureProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.services.merge.AddressCorrector;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.BookingServiceDao;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsPresenter;
import com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenFragment;
import com.valmelia.booking.lib.utils.DateUtils;
import com.valmelia.booking.lib.utils.TripTypeMapper;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import com.arellomobile.mvp.MvpPresenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Nearly every public method reads or mutates currentBooking in place, so a change made in one
 * handler is seen by every later handler and by subscribers that kept the booking reference from
 * an earlier event.
 */
public class ConfirmBookingPresenter extends MvpPresenter<ConfirmBookingView>{
    private static final String TAG = "ConfirmBookingPresenter";
    private BookingDetailsPresenter detailsController;
    private BookingSource bookingSource;
    private CreditCardPolicy creditCardPolicy;
    private BookingDatabaseHelper database;
    private WsClient wsClient;
    private CreditCardManager creditCardManager;
    private SyncProcessor.SyncNotificator syncNotificator;
    private BookingPropertiesProvider propertiesProvider;
    private LoginManager loginManager;
    /**
     * Assigned only by setBooking. onCancel is the one method that checks it for null; the others
     * that read it assume setBooking has already run.
     */
    private Booking currentBooking;
    /**
     * Set by setBooking, applyUpdate and changeService, and passed to detailsController.setTiming.
     * When it is null, showPickupTime starts the date selection from 0.
     */
    private ResponseTimeRange responseTimeRange;
    private CardSecureProvider cardSecureProvider;
    /**
     * Filled only by onLoyaltyCardLoaded with a non-null card. While it is null, showLoyalty keeps
     * the loyalty request disabled.
     */
    private LoyaltyCard loyaltyCard;
    private FormatUtilities localizer;
    /**
     * Set by markDirtyAndNotify, setNotes, changeReference and changeBooker, and reset nowhere in
     * this class. For a booking that already has a remote id, onCancel uses it to choose between
     * leaving directly and showing the updated booking.
     */
    private boolean dirty;
    /**
     * initView hands this subject to bookingSource.loadBooking before the first onNext. A
     * PublishSubject delivers only to observers that are already subscribed, so emitting first
     * would lose that value.
     */
    private PublishSubject<Booking> bookingSubject = PublishSubject.create();
    /**
     * Exposed through getEvents. Events emitted before a caller subscribes are not replayed,
     * including the EDIT_BOOKING or CONFIRMATION_OPEN event that setBooking sends.
     */
    private PublishSubject<ConfirmationEvent> eventSubject = PublishSubject.create();

    /**
     * Kinds of user action or outcome announced on eventSubject; BOOK_CAR is emitted only after
     * the server has created the booking.
     */
    public enum ConfirmationEventType {
        EDIT_BOOKING,
        CONFIRMATION_OPEN,
        BOOK_CAR,
        ADD_EXTRAS,
        ADD_STOP,
        ADD_NOTES,
        EDIT_STOP,
        DELETE_STOP,
        CHANGE_PICKUP_TIME,
        CHANGE_MOP,
        CHANGE_SERVICE,
        CHANGE_REFERENCES,
        CHANGE_BOOKER,
        LINK_TO_PU,
        CANCEL_ORDER,
        ADD_PROMO,
        CANCEL_PROMO,
    }

    /**
     * Immutable record of one event. The booking field holds the live currentBooking reference in
     * most cases, so a subscriber that reads it later sees later edits. BOOK_CAR instead carries
     * the booking returned by the submission chain.
     */
    public static class ConfirmationEvent {
        private ConfirmationEventType type;
        private Booking booking;
        private String note;

        public ConfirmationEvent(ConfirmationEventType type, Booking booking, String note) {
            this.type = type;
            this.booking = booking;
            this.note = note;
        }

        public String getNote() {
            return note;
        }

        public Booking getBooking() {
            return booking;
        }

        public ConfirmationEventType getType() {
            return type;
        }
    }

    /**
     * Copies the booking date and seven flight fields from the refreshed booking's attached stop
     * onto the current attached stop. Other stop fields, such as the flight number, keep their
     * current values. Both bookings must have an attached stop.
     */
    private void updateFlightDetails(Booking booking) {
        currentBooking.setBookingDate(booking.getBookingDate());

        BookingStop originalStop = currentBooking.getAttachedStop();
        BookingStop freshStop = booking.getAttachedStop();

        originalStop.setFlightStatus(freshStop.getFlightStatus());
        originalStop.setFlightDelay(freshStop.getFlightDelay());
        originalStop.setHoldOffTime(freshStop.getHoldOffTime());
        originalStop.setDepartureAirport(freshStop.getDepartureAirport());
        originalStop.setScheduledLandingDate(freshStop.getScheduledLandingDate());
        originalStop.setScheduledArrivalDate(freshStop.getScheduledArrivalDate());
        originalStop.setMeetingPlaceNotes(freshStop.getMeetingPlaceNotes());
    }

    /**
     * Used as the first doOnNext step of confirmBooking, so the view shows progress before the
     * payment check and network call start.
     */
    private void showProgressFor(Booking booking) {
        getViewState().showProgress();
    }

    /**
     * Returns TRUE and finishes the screen when the rules pass. A ValidationException shows the
     * error instead, and for a reference failure also highlights the references it names, leaving
     * the screen open.
     */
    private Boolean validateBooking(Booking booking) {
        try {
            BookingBusinessLogic.validateBooking(booking);
            getViewState().finishScreen();
            return Boolean.TRUE;
        } catch (ValidationException e) {
            getViewState().showValidationError(e);
            if (e instanceof ReferenceValidationException) {
                getViewState().showSelectedReferences(((ReferenceValidationException)e).getReferences());
            }
            return Boolean.FALSE;
        }
    }

    /**
     * Reached when reference types fail to load. Editing is locked because applyReferenceTypes,
     * which would set it, never ran.
     */
    private void onLoadError(final Throwable throwable) {
        getViewState().showError(new BookingException(throwable));
        getViewState().setEditable(false);
    }

    private void showServices(List<BookingService> services) {
        getViewState().showServices(currentBooking, services);
    }

    /**
     * Editing stays off unless at least one reference type exists and the user has a BUSINESS
     * profile. A null or empty list also takes the early return. For example, a private user with
     * three types gets setEditable(false), and the booking's references are left untouched.
     */
    private void applyReferenceTypes(List<ReferenceType> referenceTypes) {
        final List<Reference> references = currentBooking.getReferences();
        if (!CollectionUtils.isNotEmpty(referenceTypes) || loginManager.getCurrentUser().getProfile() != Profile.BUSINESS) {
            getViewState().setEditable(false);
            return;
        }
        List<Reference> modifiedReferences;
        // An unconfirmed booking also gets default values filled in after the merge. A confirmed
        // booking only has its existing references merged with the active types, so stored values
        // are not overwritten.
        if (!currentBooking.isConfirmed()) {
            modifiedReferences = BookingBusinessLogic.applyDefaultReferenceValue(
                    BookingBusinessLogic.mergeActiveReferences(references, referenceTypes));
        } else {
            modifiedReferences = BookingBusinessLogic.mergeActiveReferences(references, referenceTypes);
        }
        currentBooking.setReferences(modifiedReferences);
        getViewState().showReferences(modifiedReferences, true);
        getViewState().setEditable(true);
    }

    /**
     * The Boolean comes from updateServiceState and is true when stored booking extras exist. For
     * a courier service the pickup line shows courier info, price visibility follows the flag, and
     * details are hidden. Otherwise the options text follows the flag, and price and details are
     * always shown.
     */
    private void showCardCheckResult(boolean courier, Boolean cardStored) {
        getViewState().setProgress(cardStored);
        detailsController.setPaymentStatus(isAirportOrStation(), cardStored);
        if (courier) {
            getViewState().showPickupAddress(FormatUtilities.getString(StringIds.COURIER_INFO));
            getViewState().setPriceVisible(cardStored);
        } else {
            getViewState().showPickupAddress(FormatUtilities.getString(cardStored ? StringIds.OPTIONS_AVAILABLE : StringIds.OPTIONS_UNAVAILABLE));
            getViewState().setPriceVisible(true);
        }
        getViewState().setDetailsVisible(!courier);
    }

    /**
     * Common follow-up after any stop change. It redraws the stops, flags address correction,
     * emits the booking and marks it dirty, then redraws the route, pushes timing and state to the
     * details presenter, re-evaluates the flight check and restarts the service check.
     */
    private void refreshViewState() {
        getViewState().showStops(currentBooking.getStops(), BookingBusinessLogic.isStopDeletionEnabled(currentBooking.getStops()));
        bookingSource.setNeedsAddressCorrection(true);
        markDirtyAndNotify();
        getViewState().onStopsUpdated();
        updateRoute(currentBooking);
        saveChanges();
        showFlightCheck(currentBooking);
        updateServiceState(currentBooking, currentBooking.getServiceRecord().isCourrier());
    }

    /**
     * The subject must be handed to the booking source before bindBooking and the first onNext, so
     * that updates the source produces in response reach applyUpdate.
     */
    private void initView() {
        bookingSource.loadBooking(bookingSubject);
        bindBooking(currentBooking);
        getViewState().showStops(currentBooking.getStops(), BookingBusinessLogic.isStopDeletionEnabled(currentBooking.getStops()));
        updateRoute(currentBooking);
        bookingSubject.onNext(currentBooking);
        getViewState().setPickupLaterEnabled(propertiesProvider.isPickupLaterEnabled());
    }

    private void showPickupTime(boolean openScreen) {
        // Falls back to 0 when no response time range has been received yet. The pickup stop must
        // exist, since its departure airport is read unguarded.
        final Integer initialTime = responseTimeRange != null ? responseTimeRange.getResponseTime() : 0;
        getViewState().showDateSelection(currentBooking.getBookingDate(),
                currentBooking.getPickupStop(),
                initialTime,
                currentBooking.getServiceRecord().getRemoteId(), openScreen, currentBooking.getPickupStop().getDepartureAirport());
    }

    /**
     * Resolves the effective payment type only for validation; the emitted booking keeps its own
     * method of payment. For example, a BUSINESS user with CREDIT, while the property is false, is
     * checked as ACCOUNT_TYPE. A null type becomes ACCOUNT_TYPE for BUSINESS and is an error
     * otherwise.
     */
    private Observable<Booking> checkPaymentMethod(final Booking booking) {
        PaymentType mop = booking.getMethodOfPayment();
        Profile profile = loginManager.getCurrentUser().getProfile();
        if (booking.getMethodOfPayment() == PaymentType.CREDIT && profile == Profile.BUSINESS
            && !AppConfig.getInstance().getBoolean("property_business_account_can_choose_mop", false)) {
            mop = PaymentType.ACCOUNT_TYPE;
        }
        if (mop == null && profile == Profile.BUSINESS) {
            mop = PaymentType.ACCOUNT_TYPE;
        }

        if (mop == null) {
            return Observable.error(new NullPointerException("Payment type can't be null"));
        }

        // A resolved type missing from the provider's available payments fails the chain with a
        // BookingException of code 1035. onBookFailed then shows it as a generic error.
        if (!propertiesProvider.getAvailablePayments().contains(mop)) {
            ExceptionBuilder<BookingException> builder = new BookingException.ExceptionBuilder();
            builder.setCode(1035);
            BookingException exception = builder.build();
            ApplicationLog.logWarningWithThrowable(TAG, "error on instantiating payment processor", exception);
            ApplicationLog.logWarning(TAG, "unsupported payment type " + mop);
            return Observable.error(exception);
        }
        return Observable.just(booking);
    }


    /**
     * Blocking network call that runs inside createBookingObservable on an io thread. The booking
     * the server returns, not the one sent, flows on to the later steps.
     */
    private Booking createBooking(final Booking booking) throws Exception {
        return wsClient.createBooking(booking);
    }

    /**
     * Blocking database write. An exception propagates through persistBooking to onBookFailed.
     */
    private Booking storeBooking(final Booking booking) throws Exception {
        database.saveBooking(booking);
        return booking;
    }

    /**
     * The loyalty request is enabled only when a card has been loaded and no loyalty amount is
     * applied yet. For example, an applied amount of 5.0 disables it, while 0.0 leaves it enabled.
     */
    private void showLoyalty(Booking booking) {
        detailsController.setPricingDetails(booking, true);
        getViewState().setRequestEnabled(loyaltyCard != null && currentBooking.getLoyaltyCardAmount() <= 0.0);
    }

    /**
     * Queries the active loyalty card on an io thread and delivers it on the main thread. A
     * failure is only logged, so loyaltyCard keeps its previous value.
     */
    private void observeCreditCards() {
        database.getActiveLoyaltyCardAsync()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoyaltyCardLoaded, throwable -> {
                        ApplicationLog.logWarning(TAG, throwable.getLocalizedMessage());
                    });
    }

    /**
     * With no active card the request button is disabled, and loyaltyCard is not cleared.
     */
    private void onLoyaltyCardLoaded(LoyaltyCard loyaltyCard) {
        if (loyaltyCard != null) {
            this.loyaltyCard = loyaltyCard;
            showLoyalty(currentBooking);
        } else {
            getViewState().setRequestEnabled(false);
        }
    }

    /**
     * The extras check runs asynchronously, while the extras list is drawn at once. For a short
     * time the view can show extras before showCardCheckResult has run.
     */
    private void updateServiceState(Booking booking, boolean isCourrier) {
        database.getBookingExtrasAsync()
                .map(CollectionUtils::isNotEmpty)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((hasExtras)->showCardCheckResult(isCourrier, hasExtras));
        showExtras(booking.getBookingExtras());
    }

    /**
     * A null or empty list hides the extras section. Otherwise the formatted text is shown, plus a
     * warning when any mandatory extra has no value.
     */
    private void showExtras(List<BookingExtraValue> extras) {
        if (!CollectionUtils.isNotEmpty(extras)) {
            getViewState().setExtrasVisible(false);
            return;
        }
        getViewState().showPriceBreakdown(new android.text.SpannableString(localizer.formatExtras(extras)));
        getViewState().setExtrasWarningVisible(BookingBusinessLogic.hasUnsetMandatoryExtras(extras));
        getViewState().setExtrasVisible(true);
    }

    private void notifyError(Throwable e) {
        getViewState().showError(new BookingException(e));
    }

    /**
     * Receives each refreshed booking from the booking source. It copies pricing, price
     * visibility, loyalty amount, the pickup window and the voucher into currentBooking, derives
     * the late allowance from the window's length, and then redraws price, promo, loyalty and
     * flight data.
     */
    private void applyUpdate(Booking update) {
        // Replaced even when the update carries null, in which case showPickupTime falls back to
        // 0.
        responseTimeRange = update.getResponseTimeRange();
        currentBooking.setPricingResult(update.getPricingResult());
        currentBooking.setPrice(update.getPrice());
        currentBooking.setPriceVisibleType(update.getPriceVisibleType());
        currentBooking.setLoyaltyCardAmount(update.getLoyaltyCardAmount());
        currentBooking.setLateAllowance(DateUtils.minutesBetween(update.getPickupTo(), update.getPickupFrom()));
        currentBooking.setPickupFrom(update.getPickupFromAsString());
        currentBooking.setPickupTo(update.getPickupToAsString());
        currentBooking.setVoucher(update.getVoucher());
        showPrice(currentBooking);
        updatePromo(currentBooking);
        showLoyalty(currentBooking);
        updateFlightDetails(update);
        saveChanges();
    }

    /**
     * If there is no pricing result, it is empty, or the booking says not to show prices, the
     * price is still shown when a loyalty amount is applied. For example, with pricing null and
     * loyalty 5.0 the voucher or price appears; with loyalty 0 the view shows the not-available
     * message.
     */
    private void showPrice(Booking booking) {
        PricingResult pricingResult = booking.getPricingResult();
        if (pricingResult == null || pricingResult.isEmpty() || booking.getPriceVisibleType() == PriceVisibleType.DO_NOT_SHOW) {
            if (booking.getLoyaltyCardAmount() > 0) {
                showVoucherOrPrice(booking);
            } else {
                getViewState().showMessage(FormatUtilities.getString(StringIds.PRICE_NOT_AVAILABLE));
            }
        } else {
            showVoucherOrPrice(booking);
        }
    }

    /**
     * A valid voucher replaces the price text entirely.
     */
    private void showVoucherOrPrice(Booking booking) {
        if (booking.hasValidVoucher()) {
            getViewState().showMessage(localizer.formatVoucher(booking));
        } else {
            String formattedPrice = localizer.formatPrice(booking, null);
            getViewState().showMessage(FormatUtilities.formatString(StringIds.PRICE_FORMAT, formattedPrice));
        }
    }

    /**
     * Runs after the server call, so the card is still sent to the server. It is cleared before
     * persistCard and persistBooking, which therefore see no card for non-credit bookings.
     */
    private Booking clearCreditCardIfNotCredit(Booking booking) {
        if (booking.getMethodOfPayment() != PaymentType.CREDIT) {
            booking.setCreditCard(null);
        }
        return booking;
    }

    /**
     * Only airport pickups are touched. For an unconfirmed one, the date moves forward by hold-off
     * time plus flight delay: 14:00 with 15 and 30 minutes becomes 14:45. A confirmed booking
     * keeps the same instant, wrapped in a new BookingDate.
     */
    private Booking adjustAirportDate(Booking booking) {
        if (booking.getPickupStop().isAirport()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(booking.getBookingDate().getDate());
            if (!booking.isConfirmed()) {
                calendar.add(Calendar.MINUTE, booking.getHoldOffTime());
                calendar.add(Calendar.MINUTE, booking.getPickupStop().getFlightDelay());
            }
            booking.setBookingDate(new BookingDate(calendar.getTime()));
        }
        return booking;
    }

    /**
     * Enabled only when a pickup stop exists, it is an airport, flight checking is on, and a
     * flight number is set. A null pickup stop simply disables it.
     */
    private void showFlightCheck(Booking booking) {
        BookingStop pickupStop = booking.getPickupStop();
        boolean enabled = pickupStop != null &&
                pickupStop.isAirport() && propertiesProvider.isFlightCheckEnabled() &&
                StringUtils.isNotEmpty(pickupStop.getFlightNumber());
        getViewState().setCancelAllowed(enabled, FormatUtilities.getString(StringIds.FLIGHT_CHECK));
    }

    /**
     * Assumes the pickup stop is present.
     */
    private boolean isAirportOrStation() {
        final Address pickupStop = currentBooking.getPickupStop();
        return pickupStop.isAirport() || pickupStop.isStation();
    }

    /**
     * Pushes the whole booking to the view and the details presenter. Reference types and the
     * loyalty card load asynchronously at the end, so their results arrive after this method
     * returns.
     */
    private void bindBooking(Booking booking) {
        detailsController.setBookingDetails(booking, true, responseTimeRange);
        showFlightCheck(booking);
        showBookingNumber();
        showPrice(booking);
        updateServiceState(booking, booking.getServiceRecord().isCourrier());
        updatePromo(booking);
        loadReferences();
        observeCreditCards();
    }

    /**
     * When promos are displayed, a valid voucher disables submit and shows the voucher; otherwise
     * submit is enabled. When promos are hidden, only the price control is disabled and submit is
     * left as it was.
     */
    private void updatePromo(final Booking booking) {
        if (propertiesProvider.isPromoDisplayed()) {
            if (booking.hasValidVoucher()) {
                getViewState().setSubmitEnabled(false);
                getViewState().showVoucher(booking.getVoucher());
            } else {
                getViewState().setSubmitEnabled(true);
            }
        } else {
            getViewState().setPriceEnabled(false);
        }
    }

    /**
     * Called through loadServices on an io thread. An SQLException is logged and the empty list is
     * returned, so the view receives no services rather than an error.
     */
    private List<BookingService> loadActiveServices() {
        List<BookingService> result = new ArrayList<>();
        try {
            final BookingServiceDao dao = (BookingServiceDao) database.getDao(BookingService.class);
            result = dao.queryActiveServices();
            BookingBusinessLogic.sortServicesWithDefault(result);
        } catch (SQLException e) {
            ApplicationLog.logWarningWithThrowable(PickupScreenFragment.class.getName(), e.getMessage(), e);
        }
        return result;
    }

    /**
     * These static bridges take the presenter explicitly and are used as map steps in
     * confirmBooking. Each returns the same booking instance it was given.
     */
    public static Booking correctClientIdsStatic(ConfirmBookingPresenter presenter, Booking booking) {
        return presenter.correctClientIds(booking);
    }

    public static Booking clearCreditCard(ConfirmBookingPresenter presenter, Booking booking) {
        return presenter.clearCreditCardIfNotCredit(booking);
    }

    public static Booking copyReceiptIdStatic(ConfirmBookingPresenter presenter, Booking booking) {
        return presenter.copyReceiptId(booking);
    }

    public static Booking adjustBookingDate(ConfirmBookingPresenter presenter, Booking booking) {
        return presenter.adjustAirportDate(booking);
    }

    public static Booking saveCard(ConfirmBookingPresenter presenter, Booking booking) {
        return presenter.persistCard(booking);
    }

    public static Booking correctAliasesStatic(ConfirmBookingPresenter presenter, Booking booking) {
        return presenter.correctAliases(booking);
    }

    public static Booking assignPassengerStopsStatic(ConfirmBookingPresenter presenter, Booking booking) {
        return presenter.assignPassengerStops(booking);
    }

    /**
     * A new corrector is built per call. It rewrites the client address ids of the booking's stops
     * in place; in confirmBooking these are still currentBooking's stops, because the copy is made
     * later, in filterReferences.
     */
    private Booking correctClientIds(Booking booking) {
        final SpecialAddressProvider specialAddressProvider = new SpecialAddressProvider(database);
        AddressCorrector addressCorrector = new AddressCorrector(specialAddressProvider);
        addressCorrector.correctClientAddressIDs(booking.getStops());
        return booking;
    }

    /**
     * Same pattern as correctClientIds, applied to the stop aliases.
     */
    private Booking correctAliases(Booking booking) {
        final SpecialAddressProvider specialAddressProvider = new SpecialAddressProvider(database);
        AddressCorrector addressCorrector = new AddressCorrector(specialAddressProvider);
        addressCorrector.correctAliases(booking.getStops());
        return booking;
    }

    /**
     * onReceiptSet and onReceiptUpdated store the receipt on currentBooking before calling
     * confirmBooking. This step carries it onto the booking copy that goes to the server.
     */
    private Booking copyReceiptId(Booking booking) {
        booking.setReceiptId(currentBooking.getReceiptId());
        return booking;
    }

    /**
     * Reference types load on an io thread. Success merges them into the booking; failure shows an
     * error and locks editing.
     */
    private void loadReferences() {
        database.getReferenceTypesAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyReferenceTypes, t -> onLoadError(t));
    }

    /**
     * Stop markers are always drawn from current coordinates. The road route is requested only
     * when route display is enabled, and a failed request is shown as an error.
     */
    private void updateRoute(Booking booking) {
        showStopsOnMap(booking);
        if (propertiesProvider.isDisplayRoute()) {
            final List<BookingStop> stops = booking.getStops();
            List<RoutePointRecord> records = new ArrayList<>(stops.size());
            for (BookingStop stop : stops) {
                records.add(new RoutePointRecord(stop.getLatitude(), stop.getLongitude()));
            }
            wsClient.findRoute(records)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((routePointRecords) -> showRouteOnMap(booking, routePointRecords), (e) -> notifyError(e));
        }
    }

    /**
     * The server's route points replace whatever route was shown. The first list passed is always
     * empty.
     */
    private void showRouteOnMap(Booking booking, List<RoutePointRecord> routePointRecords) {
        final List<LatLng> route = new ArrayList<>(booking.getStops().size());
        for (RoutePointRecord rec : routePointRecords) {
            route.add(new LatLng(rec.lat, rec.lng));
        }
        getViewState().showRoutes(Collections.<LatLng>emptyList(), route);
    }

    /**
     * One position per stop, in stop order, so the order of the markers follows the order of the
     * stops.
     */
    private void showStopsOnMap(Booking booking) {
        List<LatLng> positions = new ArrayList<>(booking.getStops().size());
        for (BookingStop stop : booking.getStops()) {
            positions.add(new LatLng(stop.getLatitude(), stop.getLongitude()));
        }
        getViewState().showRoute(positions);
    }

    /**
     * A booking without a remote id is new and gets the new-booking title. Otherwise the formatted
     * booking number is shown through showBookerName.
     */
    private void showBookingNumber() {
        setBookingNumberText(currentBooking.getRemoteId() == null ? FormatUtilities.getString(StringIds.NEW_BOOKING_TITLE):
                FormatUtilities.formatString(StringIds.BOOKING_NUMBER_FORMAT, String.valueOf(currentBooking.getRemoteId())));
    }

    private void setBookingNumberText(String text) {
        getViewState().showBookerName(text);
    }

    private Booking persistCard(Booking booking) {
        saveCreditCardIfNeeded(booking);
        return booking;
    }

    /**
     * Every passenger is given the pickup stop and the last drop, so a booking needs both stops.
     * Assigning them before createBooking lets the server receive the passenger legs.
     */
    private Booking assignPassengerStops(Booking booking) {
        for (Passenger passenger: booking.getPassengers()) {
            passenger.setPickup(booking.getPickupStop().getRemoteId());
            passenger.setDrop(booking.getLastDrop().getRemoteId());
        }
        return booking;
    }

    /**
     * Public so prepareBooking can call it inside fromCallable. Any failure is rethrown unchanged,
     * without wrapping, so onBookFailed sees the original exception type.
     */
    public Booking persistBooking(Booking booking) {
        try {
            storeBooking(booking);
            return booking;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes unchanged. The
        // RuntimeException return type lets callers write throw rethrow(t), which ends the code
        // path for the compiler.
        throw (T) thrown;
    }

    /**
     * When pre-authorization is needed, a toast is shown and the card pre-auth is started; the
     * booking is submitted once its result comes back (onPreAuthSuccess).
     */
    private void confirmOrPreAuth() {
        if (BookingBusinessLogic.isNeedPreAuth(currentBooking, database)) {
            getViewState().showToast(FormatUtilities.getString(StringIds.PRE_AUTH_REQUIRED));
            startPreAuth();
        } else {
            confirmBooking();
        }
    }

    /**
     * Steps run strictly in order, and any error skips the rest and goes to onBookFailed on the
     * main thread. Stop corrections hit currentBooking directly; filterReferences then makes a
     * copy, so blank references remain on currentBooking. After createBookingObservable, the
     * remaining steps work on the server's booking.
     */
    private void confirmBooking() {
        Observable.just(currentBooking)
                .doOnNext(this::showProgressFor)
                .observeOn(Schedulers.io())
                .flatMap(this::checkPaymentMethod)
                .map(booking -> correctClientIdsStatic(this, booking))
                .map(booking -> correctAliasesStatic(this, booking))
                .map(this::filterReferences)
                .map(booking -> assignPassengerStopsStatic(this, booking))
                .map(booking -> copyReceiptIdStatic(this, booking))
                .flatMap(this::createBookingObservable)
                .map(booking -> adjustBookingDate(this, booking))
                .map(booking -> clearCreditCard(this, booking))
                .map(booking -> saveCard(this, booking))
                .flatMap(this::prepareBooking)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBookingCreated, this::onBookFailed);
    }

    /**
     * fromCallable defers the blocking call until subscription on the chain's io thread and turns
     * a thrown exception into onError.
     */
    private Observable<Booking> createBookingObservable(final Booking booking) {
        return Observable.fromCallable(() -> createBooking(booking));
    }

    /**
     * Wraps the database write the same way, so a storage failure reaches onBookFailed instead of
     * crashing the thread.
     */
    private Observable<Booking> prepareBooking(final Booking booking) {
        return Observable.fromCallable(() -> persistBooking(booking));
    }

    /**
     * Saves only a card that is present and marked for saving, then sends broadcast 16 through the
     * sync notificator. A missing card or a card not marked for saving is logged as an error.
     */
    private void saveCreditCardIfNeeded(final Booking booking) {
        final CreditCard creditCard = booking.getCreditCard();
        if (creditCard != null && creditCard.isSave()) {
            creditCardManager.saveCreditCard(creditCard);
            syncNotificator.sendBroadcastNotification(16);
        } else {
            ApplicationLog.logError(TAG, "can't save credit card");
        }
    }

    /**
     * The event carries the booking returned and stored by the chain, not currentBooking.
     */
    private void onBookingCreated(final Booking booking) {
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.BOOK_CAR, booking, ""));
        getViewState().showBooking(booking);
    }

    /**
     * Progress is hidden first in every case. A ValidationException with code 1032, the same code
     * validateAndConfirm builds, hides loading when the register id is empty and shows the empty
     * state otherwise. Every other error is shown through a BookingException.
     */
    private void onBookFailed(final Throwable throwable) {
        getViewState().hideProgress();
        if (throwable instanceof ValidationException &&
                ((ValidationException) throwable).getCode() == 1032) {
            if (propertiesProvider.getRegisterId().isEmpty()) {
                getViewState().hideLoading();
            } else {
                getViewState().showEmptyState();
            }
        } else {
            getViewState().showError(new BookingException(throwable));
        }
    }

    public  void showBookingNumberRefresh() {
        showBookingNumber();
    }

    public void refreshDetails() {
        refreshViewState();
    }

    /**
     * Works on a copy so currentBooking keeps its blank references for further editing. For values
     * "A1", "" and "  ", only "A1" survives. A null or empty list is left as it is.
     */
    private Booking filterReferences(final Booking booking) {
        final Booking filtered = new Booking(booking);
        if (CollectionUtils.isNotEmpty(filtered.getReferences())) {
            List<Reference> references = new LinkedList<>();
            for (Reference reference: filtered.getReferences()) {
                if (StringUtils.isNotBlank(reference.getValue())) {
                    references.add(reference);
                }
            }
            filtered.setReferences(references);
        }
        return filtered;
    }

    /**
     * Emits before setting the flag, so a subscriber that reacts synchronously runs while dirty
     * still holds its old value.
     */
    private void markDirtyAndNotify() {
        bookingSubject.onNext(currentBooking);
        dirty = true;
    }

    /**
     * Redraws only the list for each move. Events, the route, the dirty flag and the save wait for
     * onStopMoveFinished.
     */
    public void reorderStops(int from, int to) {
        BookingBusinessLogic.reorderStops(currentBooking, from, to);
        getViewState().showStops(currentBooking.getStops(), BookingBusinessLogic.isStopDeletionEnabled(currentBooking.getStops()));
    }

    public void showDetails() {
        getViewState().showConfirmation(currentBooking);
    }

    /**
     * Replaces the whole extras list with new values built from the selection, so extras missing
     * from the new selection are dropped.
     */
    public void setExtras(ArrayList<BookingExtra> extras) {
        List<BookingExtraValue> extraValues = new ArrayList<>(extras.size());
        for (BookingExtra e : extras) {
            extraValues.add(new BookingExtraValue(e));
        }
        currentBooking.setBookingExtras(extraValues);
        showExtras(currentBooking.getBookingExtras());
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.ADD_EXTRAS, currentBooking, "Extras changed"));
        markDirtyAndNotify();
    }

    /**
     * An airport transfer opens the flight pickup time view with the attached stop's flight number
     * and scheduled arrival. Anything else opens the date selection screen.
     */
    public void showFlightDetails() {
        if (currentBooking.isAirportTransfer()) {
            getViewState().showPickupTime(
                    currentBooking.getAttachedStop().getFlightNumber(),
                    currentBooking.getAttachedStop().getScheduledArrivalDate());
        } else {
            showPickupTime(true);
        }
    }

    public void showPickupDetails() {
        // A pickup linked to a flight is first unlinked through attachFlight with toPickupStop
        // false. That clears the stop's flight fields, keeps the booking date and emits
        // CHANGE_PICKUP_TIME before the picker opens.
        if (currentBooking.isPickupAttachedToFlight()) {
            attachFlight(currentBooking.getBookingDate(), 0, false, null, "", null);
        }
        showPickupTime(true);
    }

    public void showLoyaltyCard() {
        // Adds back the applied loyalty amount to get the price before loyalty: a total of 40 with
        // 10 applied gives 50.
        final Double currentValue = currentBooking.getTotalPrice() + currentBooking.getLoyaltyCardAmount();
        getViewState().showLoyaltyPoints(loyaltyCard,currentBooking.getLoyaltyCardAmount(), currentValue);
    }

    /**
     * Swaps the old applied amount for the new one. For example, a total of 40 with 10 applied,
     * changed to 25, gives 40 + 10 - 25 = 25. An estimated price, when present, shifts by the same
     * difference.
     */
    public void applyLoyaltyAmount(double amount) {
        double oldAmount = currentBooking.getLoyaltyCardAmount();
        Double total = currentBooking.getTotalPrice() + oldAmount - amount;

        Double estimated = currentBooking.getEstimatedPrice();
        if (estimated != null) {
            estimated = estimated + oldAmount - amount;
            currentBooking.setEstimatedPrice(estimated);
        }
        currentBooking.setTotalPrice(total);
        currentBooking.setLoyaltyCardAmount(amount);
        showLoyalty(currentBooking);
        markDirtyAndNotify();
    }

    public void showPaymentMethod() {
        getViewState().showCardInfo(new PaymentMethod(currentBooking.getMethodOfPayment(), currentBooking.getCreditCard()));
    }

    /**
     * The event is emitted before the booking changes. A subject delivers synchronously, so a
     * subscriber that reads event.getBooking() inside onNext still sees the old method of payment.
     */
    public void onPaymentMethodChanged(PaymentMethod method) {
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.CHANGE_MOP, currentBooking, "MOP changed"));
        currentBooking.setMethodOfPayment(method.getPaymentType());
        currentBooking.setCreditCard(method.getCreditCard());
        detailsController.setPaymentMethod(
                new PaymentMethod(currentBooking.getMethodOfPayment(), currentBooking.getCreditCard()),
                true, currentBooking.isConfirmed());
        markDirtyAndNotify();
    }

    public void addStop(Place place) {
        // For a departure trip the new place becomes a pickup stop; for any other trip type it
        // becomes a drop.
        BookingStop.StopType type = currentBooking.getTripType() == AirportTripType.DEPARTURE
                ? BookingStop.StopType.PICKUP : BookingStop.StopType.DROP;
        BookingBusinessLogic.createStop(currentBooking, place, type);
        refreshViewState();
    }

    public void addDropStop(Place place) {
        BookingBusinessLogic.createStop(currentBooking, place, BookingStop.StopType.DROP);
        refreshViewState();
    }

    /**
     * Sets dirty directly but does not emit the booking; onNotesEntered adds markDirtyAndNotify
     * for that.
     */
    public void setNotes(String excerpt) {
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.ADD_NOTES, currentBooking, ""));
        dirty = true;
        currentBooking.setAdditionalInstructions(excerpt);
        getViewState().showNotes(currentBooking.getAdditionalInstructions());
        detailsController.setNotes(currentBooking, true);
    }

    public void showNotesScreen() {
        getViewState().closeScreen();
    }

    public void showPassengerCount() {
        // The count shown includes the booker, so it is the additional passengers plus one, with
        // the service's seat limit as the maximum.
        getViewState().showPassengerPicker(currentBooking.getAdditionalPassengers() + 1,
                currentBooking.getServiceRecord().getMaxSeats());
    }

    /**
     * Shown only once pricing exists, and assumes a loyalty card has been loaded. The usable
     * amount is the smaller of the price without promo and the card balance: a price of 30 with a
     * balance of 20 offers 20.
     */
    public void showLoyaltyBalance() {
        if (currentBooking.getPricingResult() != null) {
            getViewState().showLoyaltyPoints(
                    loyaltyCard,
                    Math.min(currentBooking.getPriceWithoutPromo(), loyaltyCard.getBalance()),
                    currentBooking.getTotalPrice() + currentBooking.getLoyaltyCardAmount());
        }
    }

    /**
     * Submits directly without revalidating or checking pre-authorization again, which is what
     * allows the pre-auth result to finish the flow that confirmOrPreAuth started.
     */
    public void onReceiptSet(String receiptNumber) {
        currentBooking.setReceiptId(receiptNumber);
        confirmBooking();
    }

    /**
     * Logs with an empty message and shows the exception wrapped in a BookingException.
     */
    public void onSaveError(Exception exception) {
        ApplicationLog.logWarningWithThrowable(TAG, "", exception);
        reportError(exception);
    }

    /**
     * Passes false, so the date selection is refreshed without opening the picker screen.
     */
    public void detachFlight() {
        currentBooking.detachFlight();
        showPickupTime(false);
    }

    /**
     * When linking, the flight data is copied onto the pickup stop, with one date used for both
     * landing and arrival, and an optional address merged in. When unlinking, four flight fields
     * are cleared while the departure airport stays. Both paths then set the booking date and run
     * a full refresh.
     */
    public void attachFlight(BookingDate date, int minutesEarly, boolean toPickupStop, String flight, String from, Address fromAddress) {
        BookingStop stop = currentBooking.getPickupStop();
        if (toPickupStop) {
            eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.LINK_TO_PU, currentBooking, "Link to PU"));
            stop.setFlightNumber(flight);
            stop.setHoldOffTime(minutesEarly);
            stop.setScheduledLandingDate(date.getDate());
            stop.setScheduledArrivalDate(date.getDate());
            stop.setDepartureAirport(from);
            if (fromAddress != null) {
                stop.merge(new AddressPlace(fromAddress));
            }
        } else {
            eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.CHANGE_PICKUP_TIME, currentBooking, "PU time change"));
            stop.setFlightNumber(null);
            stop.setHoldOffTime(null);
            stop.setScheduledLandingDate(null);
            stop.setScheduledArrivalDate(null);
        }
        currentBooking.setBookingDate(date);
        saveChanges();
        // The label depends on whether a flight number is now set. refreshViewState then calls
        // showFlightCheck, which sets the same view state again under its own rule.
        String detailsText = FormatUtilities.getString(StringUtils.isNotEmpty(stop.getFlightNumber()) ? StringIds.FLIGHT_CHECK: StringIds.NO_FLIGHT);
        getViewState().setCancelAllowed(stop.isAirport() && propertiesProvider.isFlightCheckEnabled(), detailsText);

        refreshViewState();
    }

    /**
     * Same steps as onReceiptSet: store the receipt and submit straight away.
     */
    public void onReceiptUpdated(String receiptNumber) {
        currentBooking.setReceiptId(receiptNumber);
        confirmBooking();
    }

    /**
     * Handles both pre-auth and payment failures from the fragment the same way: log, then show
     * the error.
     */
    public void handlePaymentError(Exception exception) {
        ApplicationLog.logWarningWithThrowable(TAG, "", exception);
        reportError(exception);
    }

    private void reportError(Exception exception) {
        getViewState().showError(new BookingException(exception));
    }

    public void showVoucherDialog() {
        // The second argument is true when the booking has no valid voucher.
        getViewState().showBookingSummary(currentBooking, !currentBooking.hasValidVoucher());
    }

    public void showReference(int position) {
        // The position indexes currentBooking's reference list directly, so it must be within
        // range.
        Reference reference = currentBooking.getReferences().get(position);
        getViewState().showReference(reference);
    }

    public void changeReference(Reference newReference) {
        List<Reference> references = currentBooking.getReferences();
        // The reference with the same type is updated in place, so the list shown and stored keeps
        // its order. A reference of that type must already exist.
        Reference reference = BookingBusinessLogic.findReferenceForType(references, newReference.getReferenceType());
        reference.setValue(newReference.getValue());

        getViewState().showReferences(references, false);

        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.CHANGE_REFERENCES, currentBooking, "Refferences add'"));
        dirty = true;
        markDirtyAndNotify();
    }

    /**
     * The stop is found by object identity, or by remote ID when it has one. Editing a place detaches any flight
     * from that stop.
     */
    public void editStop(Place place, final BookingStop originalStop) {
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.EDIT_STOP, currentBooking, "Stop change"));

        // The remote-id match applies only when the original stop has an id, so two new stops that
        // both lack ids are not mistaken for each other. ObjectUtils.equals compares the ids
        // without failing on null.
        BookingStop stop = CollectionUtils.find(currentBooking.getStops(), input ->
                input == originalStop || (originalStop.getRemoteId() != null
                        && ObjectUtils.equals(input.getRemoteId(), originalStop.getRemoteId())));
        stop.merge(place);
        stop.detachFlight();
        refreshViewState();
    }

    public void removeStop(int position) {
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.DELETE_STOP, currentBooking, "Remove stop"));
        // The position indexes the current stop list, which must be within range; removal and its
        // rules are left to BookingBusinessLogic.
        BookingBusinessLogic.removeStop(currentBooking, currentBooking.getStops().get(position));
        refreshViewState();
    }

    public void editStopAt(int position) {
        final BookingStop stop = currentBooking.getStops().get(position);
        // The view receives a one-based stop number and false for the existing-stop flag.
        getViewState().showStop(currentBooking, stop, position + 1, false);
    }

    /**
     * Entry point once dependencies, the details controller and the booking source are set. A
     * booking with a remote id announces EDIT_BOOKING; a new one announces CONFIRMATION_OPEN.
     */
    public void setBooking(Booking booking, ResponseTimeRange rec) {
        currentBooking = booking;
        responseTimeRange = rec;
        initView();

        if (booking.getRemoteId() != null) {
            eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.EDIT_BOOKING, booking, ""));
        } else {
            eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.CONFIRMATION_OPEN, booking, ""));
        }
    }

    public ConfirmBookingPresenter setDetailsController(BookingDetailsPresenter detailsController) {
        this.detailsController = detailsController;
        return this;
    }

    /**
     * Subscribes applyUpdate to the source's booking stream. This must happen before setBooking,
     * because initView calls loadBooking on this source.
     */
    public ConfirmBookingPresenter setBookingSource(BookingSource bookingSource) {
        this.bookingSource = bookingSource;
        this.bookingSource.getBookingObservable().subscribe(this::applyUpdate);
        return this;
    }

    /**
     * When the trip type is unchanged, the attached stop is reused. Otherwise all stops are
     * removed and a single stop is created at the airport address. In that case the stop editor
     * opens, at index 1 for an arrival and 0 otherwise, and the booking is not re-emitted here.
     */
    public void changeTripType(final Date date, final String flightNumber, final Address airportAddress, final String departureAirport, final AirportTripType type) {
        final boolean stopsDiffer = type != currentBooking.getTripType();
        BookingStop stop;
        if (!stopsDiffer) {
            stop = currentBooking.getAttachedStop();
        } else {
            currentBooking.removeStops();
            stop = BookingBusinessLogic.createStop(currentBooking, new AddressPlace(airportAddress), TripTypeMapper.toStopType(type));
        }
        currentBooking.setTripType(type);
        stop.setFlightNumber(flightNumber);
        stop.setScheduledLandingDate(date);
        stop.setDepartureAirport(departureAirport);
        currentBooking.setBookingDate(new BookingDate(date));
        stop.merge(new AddressPlace(airportAddress));
        // Only departures get generated stop notes, built from the flight number and the formatted
        // date.
        if (type == AirportTripType.DEPARTURE) {
            stop.setNotes(FormatUtilities.formatString(StringIds.DEPARTURE_NOTES_FORMAT, flightNumber, localizer.formatDate(date, true)));
        }
        saveChanges();
        if (stopsDiffer) {
            getViewState().showEditStop(currentBooking, null, type == AirportTripType.ARRIVAL ? 1: 0);
        } else {
            markDirtyAndNotify();
        }
    }

    public void showPaymentIfNeeded(boolean isNeeded) {
        if (isNeeded) {
            getViewState().showCardInfo(new PaymentMethod(currentBooking.getMethodOfPayment(), currentBooking.getCreditCard()));
        }
    }

    /**
     * Takes the voucher, pricing and price from the booking passed in and redraws the price.
     * Neither this nor cancelPromo marks the booking dirty.
     */
    public void applyPromo(Booking booking) {
        currentBooking.setVoucher(booking.getVoucher());
        currentBooking.setPricingResult(booking.getPricingResult());
        currentBooking.setPrice(booking.getPrice());
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.ADD_PROMO, currentBooking, ""));
        getViewState().showVoucher(booking.getVoucher());
        showPrice(currentBooking);
    }

    /**
     * Mirrors applyPromo but re-enables submit instead of showing the voucher.
     */
    public void cancelPromo(Booking booking) {
        currentBooking.setVoucher(booking.getVoucher());
        currentBooking.setPricingResult(booking.getPricingResult());
        currentBooking.setPrice(booking.getPrice());
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.CANCEL_PROMO, currentBooking, ""));
        getViewState().setSubmitEnabled(true);
        showPrice(currentBooking);
    }

    /**
     * asObservable hides the subject, so callers can subscribe but cannot emit.
     */
    public Observable<ConfirmationEvent> getEvents() {
        return eventSubject.asObservable();
    }

    public void addNewStop() {
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.ADD_STOP, currentBooking, "Stop add"));
        // The next stop number is the current count plus one, and true marks the stop as new.
        getViewState().showStop(currentBooking, null, currentBooking.getStops().size() + 1, true);
    }

    public void startPreAuth() {
        // The pre-auth intent comes from cardSecureProvider; its result returns through
        // onPreAuthSuccess or onPreAuthError.
        getViewState().showVoucherDialog(cardSecureProvider.getPreAuthIntent(currentBooking));
    }

    public void setPassengerCount(int count) {
        // The count includes the booker: choosing 3 stores 2 additional passengers and shows 3
        // again.
        currentBooking.setAdditionalPassengers(count - 1);
        getViewState().setPassengerCount(currentBooking.getAdditionalPassengers() + 1);
        markDirtyAndNotify();
    }

    public void clearBookingNumber() {
        setBookingNumberText(null);
    }


    /**
     * With no booking, or with a new booking that has no remote id (which also emits
     * CANCEL_ORDER), the screen cancels at once. An existing booking cancels only if nothing
     * changed; otherwise the updated booking is shown first.
     */
    public void onCancel() {
        if (currentBooking == null) {
            getViewState().cancel();
        } else {
            if (currentBooking.getRemoteId() == null) {
                eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.CANCEL_ORDER, currentBooking, ""));
                getViewState().cancel();
            } else {
                if (!dirty) {
                    getViewState().cancel();
                } else {
                    getViewState().showBookingUpdated(currentBooking);
                }
            }
        }
    }

    /**
     * Assigns the collaborators without checks. It must run before setBooking and any action that
     * touches the database, network or view formatting.
     */
    public void setDependencies(final CreditCardPolicy policy, BookingDatabaseHelper database, WsClient wsClient,
                                   CreditCardManager creditCardManager, SyncProcessor.SyncNotificator notificator,
                                   BookingPropertiesProvider propertiesProvider, LoginManager loginManager,
                                   CardSecureProvider cardSecureProvider, FormatUtilities localizer) {
        creditCardPolicy = policy;
        this.database = database;
        this.wsClient = wsClient;
        this.creditCardManager = creditCardManager;
        syncNotificator = notificator;
        this.propertiesProvider = propertiesProvider;
        this.loginManager = loginManager;
        this.cardSecureProvider = cardSecureProvider;
        this.localizer = localizer;
    }

    public void showFirstPassenger() {
        getViewState().showPassenger(currentBooking.getFirstPassenger());
    }

    /**
     * Adds the new passenger, shows their details, passes the passport to the details presenter
     * and validates. A successful validation also finishes the screen through validateBooking.
     */
    public void changeBooker(Passenger newBooker) {
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.CHANGE_BOOKER, currentBooking, ""));
        dirty = true;
        currentBooking.addPassenger(newBooker);
        getViewState().showConfirmDialog(
                newBooker.getFullName(),
                localizer.formatPhone(newBooker.getPhone()),
                newBooker.getEmail());
        detailsController.setPassport(true, newBooker.getPassport());
        validateBooking(currentBooking);
    }

    public void showNotes() {
        String text = currentBooking.getAdditionalInstructions();
        // A blank instruction falls back to instructions stored for the pickup address, read from
        // the database on the calling thread.
        if (StringUtils.isBlank(text)) {
            text = database.findInstructionsForAddress(currentBooking.getPickupStop().getAddress());
        }
        getViewState().showBookerChanged(text);
    }

    public void requestServices() {
        loadServices();
    }

    /**
     * Loads the services off the main thread. A failure is only logged, so the view is not
     * updated.
     */
    private void loadServices() {
        Observable.fromCallable(this::loadActiveServices)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showServices, t -> ApplicationLog.logWarningWithThrowable(TAG, t.getLocalizedMessage(), t));
    }

    public void changeService(BookingServiceRange serviceRange) {
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.CHANGE_SERVICE, currentBooking, "Service changed"));
        BookingService service = serviceRange.getService();
        currentBooking.setServiceRecord(service);
        // A courier service drops all additional passengers without redrawing the count. Other
        // services recalculate the count and show it.
        if (service.isCourrier()) {
            currentBooking.setAdditionalPassengers(0);
        } else {
            currentBooking.updateAdditionalPassengers();
            getViewState().setPassengerCount(currentBooking.getAdditionalPassengers() + 1);
        }
        updateServiceState(currentBooking, service.isCourrier());

        detailsController.setServiceDetails(currentBooking);
        // Replaced before setTiming below, so the details presenter receives the new service's
        // range.
        responseTimeRange = serviceRange.getRange();
        getViewState().showDialog(service.getFilteredServiceName(), service.getDescription());

        detailsController.setTiming(currentBooking.getBookingDate(),
                currentBooking.getHoldOffTime(),
                responseTimeRange);
        markDirtyAndNotify();
    }

    /**
     * Touches no storage. It only pushes timing, state and status to the details presenter, and
     * many mutating methods call it after changing the booking.
     */
    public void saveChanges() {
        detailsController.setTiming(currentBooking.getBookingDate(),
                currentBooking.getHoldOffTime(),
                responseTimeRange);
        detailsController.setBookingState(currentBooking, true);
        detailsController.setBookingStatus(currentBooking);
    }

    public void onCheckFailed(boolean showAnyError) {
        // The check-failed message appears only when the flag is false.
        if (!showAnyError) {
            getViewState().showValidationError(new BookingException(FormatUtilities.getString(StringIds.CHECK_FAILED)));
        }
    }

    /**
     * Booking rules, the card policy, and a stored-card requirement for CREDIT are checked in that
     * order. A CREDIT booking with no stored cards fails with code 1032. Any ValidationException
     * stops the flow before finishScreen and submission.
     */
    public void validateAndConfirm() {
        try {
            BookingBusinessLogic.validateBooking(currentBooking);
            creditCardPolicy.check();
            if (currentBooking.getMethodOfPayment() == PaymentType.CREDIT && CollectionUtils.isEmpty(creditCardManager.getCreditCards())) {
                ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
                builder.setCode(1032);
                throw builder.build();
            }
            getViewState().finishScreen();
            confirmOrPreAuth();
        } catch (ValidationException e) {
            getViewState().showValidationError(e);
        }
    }

    // --- The booking sheet's user actions (ConfirmBookingFragment), each passed to the step above
    // that does it. ---

    /**
     * The stop whose address the user is changing, remembered until the address comes back.
     */
    private BookingStop editingStop;

    /**
     * Same as setDependencies, under the name the fragment calls.
     */
    public void init(final CreditCardPolicy policy, BookingDatabaseHelper database, WsClient wsClient,
                     CreditCardManager creditCardManager, SyncProcessor.SyncNotificator notificator,
                     BookingPropertiesProvider propertiesProvider, LoginManager loginManager,
                     CardSecureProvider cardSecureProvider, FormatUtilities localizer) {
        setDependencies(policy, database, wsClient, creditCardManager, notificator, propertiesProvider, loginManager, cardSecureProvider, localizer);
    }

    /**
     * Emits currentBooking on initView and after every markDirtyAndNotify; earlier values are not
     * replayed.
     */
    public Observable<Booking> getBookingState() {
        return bookingSubject.asObservable();
    }

    public void setDetailsPresenter(BookingDetailsPresenter detailsPresenter) {
        setDetailsController(detailsPresenter);
    }

    public void setOpenMethodOfPayment(boolean open) {
        showPaymentIfNeeded(open);
    }

    public void onBackPressed() {
        onCancel();
    }

    public void onCloseScreen(android.util.DisplayMetrics screenParams) {
        onCancel();
    }

    /**
     * Cancels without consulting the dirty flag, as the step after showBookingUpdated.
     */
    public void onCloseConfirmed() {
        getViewState().cancel();
    }

    public void onBookClicked() {
        validateAndConfirm();
    }

    public void onStopMoved(int from, int to) {
        reorderStops(from, to);
    }

    /**
     * refreshViewState already emits and marks dirty, so subscribers to getBookingState receive
     * the booking twice here.
     */
    public void onStopMoveFinished() {
        eventSubject.onNext(new ConfirmationEvent(ConfirmationEventType.EDIT_STOP, currentBooking, "Stops reordered"));
        refreshViewState();
        markDirtyAndNotify();
    }

    public void onDirectionsClicked() {
        addNewStop();
    }

    /**
     * The stop is remembered before the editor opens; onStopEdited applies the returned place to
     * it.
     */
    public void onPassengerEdit(int position) {
        editingStop = currentBooking.getStops().get(position);
        editStopAt(position);
    }

    public void onPassengerSelected(int position) {
        // Removes the stop at this position and emits the booking again.
        removeStop(position);
        markDirtyAndNotify();
    }

    public void onStopEdited(Place place) {
        // A result with no remembered stop is ignored. Clearing it afterwards means a repeated
        // result does not edit the same stop twice.
        if (editingStop != null) {
            editStop(place, editingStop);
            editingStop = null;
            markDirtyAndNotify();
        }
    }

    public void onStopAdded(Place place, BookingStop stop) {
        // The place is always added as a drop stop.
        addDropStop(place);
        markDirtyAndNotify();
    }

    public void onFlightStopSelected(Place place) {
        // Whether the place becomes a pickup or a drop depends on the trip type, through addStop.
        addStop(place);
        markDirtyAndNotify();
    }

    public void onTimeClicked() {
        showPickupDetails();
    }

    public void onDatesClicked() {
        showFlightDetails();
    }

    public void onPickupTimeSelected(BookingDate date, int holdOff, boolean linked, String flightNumber, String departureAirport, Address stopAddress) {
        // When linked is true the flight data goes onto the pickup stop; otherwise it is cleared
        // and only the date applies.
        attachFlight(date, holdOff, linked, flightNumber, departureAirport, stopAddress);
        markDirtyAndNotify();
    }

    public void onFlightDetailsEntered(Date date, String flightNumber, Address airportAddress, String departureAirport, AirportTripType type) {
        changeTripType(date, flightNumber, airportAddress, departureAirport, type);
    }

    public void onServiceSelected(BookingServiceRange serviceRange) {
        changeService(serviceRange);
    }

    public void onExtrasClicked() {
        showDetails();
    }

    public void onBookingExtrasSelected(ArrayList<BookingExtra> extras) {
        setExtras(extras);
    }

    public void onNotesClicked() {
        showNotes();
    }

    public void onNotesEntered(String notes) {
        // Needed because setNotes marks the booking dirty without emitting it.
        setNotes(notes);
        markDirtyAndNotify();
    }

    public void onPassengersClicked() {
        showPassengerCount();
    }

    public void onPassengerCountSelected(int count) {
        // The count includes the booker, as in setPassengerCount.
        setPassengerCount(count);
    }

    public void onBookerSelected(Passenger booker) {
        // The booking is emitted after changeBooker has already validated it.
        changeBooker(booker);
        markDirtyAndNotify();
    }

    public void onExtrasSelected(int index) {
        // The index selects a reference, not an extra.
        showReference(index);
    }

    public void onReferenceEdited(Reference reference) {
        changeReference(reference);
    }

    public void onPaymentClicked() {
        showPaymentMethod();
    }

    public void onPaymentNoteClicked() {
        showPaymentMethod();
    }

    public void onPaymentMethodSelected(PaymentMethod method) {
        onPaymentMethodChanged(method);
    }

    public void onPromoClicked() {
        showVoucherDialog();
    }

    public void onPromoApplied(Booking booking) {
        applyPromo(booking);
    }

    public void onPromoCancelled(Booking booking) {
        cancelPromo(booking);
    }

    public void onCheckoutClicked() {
        showLoyaltyBalance();
    }

    public void onLoyaltyAmountSelected(double amount) {
        applyLoyaltyAmount(amount);
    }

    /**
     * Same path as onBookClicked.
     */
    public void onPayClicked() {
        validateAndConfirm();
    }

    public void onPreAuthSuccess(String receiptId) {
        // The receipt from pre-authorization is stored and the booking is submitted through
        // onReceiptSet.
        onReceiptSet(receiptId);
    }

    public void onPreAuthError(Exception exception) {
        handlePaymentError(exception);
    }

    public void onPaymentSuccess(String receiptId) {
        // Payment success follows the same store-and-submit path as pre-authorization.
        onReceiptUpdated(receiptId);
    }

    public void onPaymentError(Exception exception) {
        handlePaymentError(exception);
    }

    /**
     * Refunds are made by the office after the trip.
     */
    public void onRefundClicked() {
    }

    public void onTipClicked() {
        // Shows the first passenger of the current booking.
        showFirstPassenger();
    }

    public void onTermsClicked() {
    }

    public void onDialogShown() {
    }

    public void onDialogHidden() {
    }
}
