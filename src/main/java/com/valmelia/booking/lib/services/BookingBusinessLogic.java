package com.valmelia.booking.lib.services;

import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.inject.Inject;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ReferenceValidationException;
import com.valmelia.booking.lib.exception.StopsValidationException;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.AirportTripType;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.BookingServiceDao;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The booking rules of the app: building and changing bookings and their stops, the payment
 * defaults and the checks a booking passes before it is sent.
 */
public class BookingBusinessLogic {

	private static final String TAG = LogTags.tagFor(BookingBusinessLogic.class);

	/**
	 * Used when the booking settings give no phone pattern: an optional "+" and 7 to 15 digits.
	 */
	private static final String DEFAULT_PHONE_REGEXP = "^\\+?[0-9]{7,15}$";

	/**
	 * Error codes of the failed checks, as the web service uses them.
	 */
	private static final int CODE_PICKUP = 1001;
	private static final int CODE_ROUTE = 1006;
	private static final int CODE_CARD_EXPIRY = 1010;
	private static final int CODE_SERVICE = 1018;
	private static final int CODE_REFERENCE = 1028;
	private static final int CODE_BOOKING_PROCESSING = 1053;

	/**
	 * The range offered when a pickup time is changed ends this many days after it starts.
	 */
	private static final int PICKUP_RANGE_DAYS = 60;

	public enum PhoneType {
		MOBILE
	}

	public enum PhoneValidationResult {
		VALID,
		NOT_VALID,
		VALID_BUT_INAPPROPRIATE
	}

	/**
	 * Guice fills these static fields; static injection is requested for this class.
	 */
	@Inject
	private static BookingPropertiesProvider propertiesProvider;

	@Inject
	private static LoginManager loginManager;

	// region payments

	public static List<PaymentType> getAvailablePayments() {
		return propertiesProvider.getAvailablePayments();
	}

	/**
	 * The current profile's default method of payment; null when there is none.
	 */
	public static PaymentType getDefaultPaymentType() {
		return propertiesProvider.getDefaultPaymentType(loginManager.getCurrentUser().getProfile());
	}

	public static void setDefaultPaymentType(PaymentType paymentType) {
		propertiesProvider.setDefaultPaymentType(paymentType, loginManager.getCurrentUser().getProfile());
	}

	/**
	 * Makes the booking's method of payment one of the available ones: the default when the
	 * current one is not available, else the first available. A credit booking gets the default
	 * card when it has none; other methods carry no card.
	 */
	public static void invalidateBookingMethodOfPayment(Booking booking, CreditCardManager cardManager) {
		List<PaymentType> available = getAvailablePayments();
		PaymentType paymentType = booking.getMethodOfPayment();
		if (paymentType == null || !available.contains(paymentType)) {
			paymentType = getDefaultPaymentType();
			if (paymentType == null || !available.contains(paymentType)) {
				paymentType = available.isEmpty() ? null : available.get(0);
			}
			booking.setMethodOfPayment(paymentType);
		}
		if (paymentType == PaymentType.CREDIT) {
			if (booking.getCreditCard() == null) {
				booking.setCreditCard(cardManager.getDefaultCreditCard());
			}
		} else {
			booking.setCreditCard(null);
		}
	}

	/**
	 * A credit booking paid in advance needs a pre-authorisation until it has a receipt, either
	 * its own or one of its stored copy.
	 */
	public static boolean isNeedPreAuth(Booking booking, BookingDatabaseHelper database) {
		if (booking.getMethodOfPayment() != PaymentType.CREDIT || !propertiesProvider.isIndividualCCPrePaymentEnabled()) {
			return false;
		}
		if (StringUtils.isNotEmpty(booking.getReceiptId())) {
			return false;
		}
		if (booking.getRemoteId() != null) {
			try {
				Booking stored = database.getBookingByRemoteId(booking.getRemoteId());
				if (stored != null && StringUtils.isNotEmpty(stored.getReceiptId())) {
					return false;
				}
			} catch (SQLException e) {
				ApplicationLog.logThrowable(TAG, e);
			}
		}
		return true;
	}

	/**
	 * The card must not expire before the month of the given date (now when null). No card
	 * passes.
	 */
	public static void validateCreditCardDate(Date date, CreditCard creditCard) throws ValidationException {
		if (creditCard == null || creditCard.getExpirationDate() == null) {
			return;
		}
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(creditCard.getExpirationDate());
		int cardMonths = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
		calendar.setTime(date != null ? date : new Date());
		int dateMonths = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
		if (cardMonths < dateMonths) {
			ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
			builder.setCode(CODE_CARD_EXPIRY);
			throw builder.build();
		}
	}

	/**
	 * The Luhn check digit test. Spaces and other non-digits are ignored; no digits fails.
	 */
	public static boolean isCreditCardNumberValidByLuhnAlgorithm(String number) {
		if (number == null) {
			return false;
		}
		String digits = number.replaceAll("\\D", "");
		if (digits.isEmpty()) {
			return false;
		}
		int sum = 0;
		boolean doubled = false;
		for (int i = digits.length() - 1; i >= 0; i--) {
			int digit = digits.charAt(i) - '0';
			if (doubled) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
			doubled = !doubled;
		}
		return sum % 10 == 0;
	}

	// endregion

	// region contact details

	/**
	 * @param allowEmpty whether an empty address counts as valid
	 */
	public static boolean isEmailValid(boolean allowEmpty, String email) {
		if (StringUtils.isBlank(email)) {
			return allowEmpty;
		}
		return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public static boolean isNameValid(String name) {
		return StringUtils.isNotBlank(name);
	}

	/**
	 * The number must match the phone pattern of the booking settings. When types are given, it
	 * must also be a valid number of one of them, or it is valid but inappropriate.
	 */
	public static PhoneValidationResult validatePhoneNumber(String phone, PhoneType[] types) {
		if (phone == null || !phone.matches(propertiesProvider.getPhoneRegExp(DEFAULT_PHONE_REGEXP))) {
			return PhoneValidationResult.NOT_VALID;
		}
		if (types == null || types.length == 0) {
			return PhoneValidationResult.VALID;
		}
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		try {
			Phonenumber.PhoneNumber number = util.parse(phone, defaultRegion());
			if (!util.isValidNumber(number)) {
				return PhoneValidationResult.NOT_VALID;
			}
			PhoneNumberUtil.PhoneNumberType numberType = util.getNumberType(number);
			for (PhoneType type : types) {
				if (type == PhoneType.MOBILE && (numberType == PhoneNumberUtil.PhoneNumberType.MOBILE
						|| numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE)) {
					return PhoneValidationResult.VALID;
				}
			}
			return PhoneValidationResult.VALID_BUT_INAPPROPRIATE;
		} catch (NumberParseException e) {
			return PhoneValidationResult.NOT_VALID;
		}
	}

	private static String defaultRegion() {
		AppConfig config = AppConfig.getInstance();
		return config != null ? config.getCountry() : null;
	}

	/**
	 * Compares the digits only, so "+44 7911-123456" equals "+447911123456".
	 */
	public static boolean equalsPhoneIgnoreFormat(String first, String second) {
		return Objects.equals(first != null ? first.replaceAll("\\D", "") : null,
				second != null ? second.replaceAll("\\D", "") : null);
	}

	// endregion

	// region new and copied bookings

	/**
	 * A new ASAP booking of the session's account with the default service, the default method of
	 * payment and the mandatory extras.
	 */
	public static Booking createNewBooking(UserSession session, BookingDatabaseHelper database) throws SQLException {
		Booking booking = new Booking();
		booking.setAccountId(session.getProfile().code());
		booking.setBookingDate(new BookingDate(null));

		List<BookingService> services = ((BookingServiceDao) database.getDao(BookingService.class)).queryActiveServices();
		sortServicesWithDefault(services);
		if (!services.isEmpty()) {
			booking.setServiceRecord(services.get(0));
		}

		invalidateBookingMethodOfPayment(booking, new CreditCardManager(database));
		addExtrasIfNeeded(database, booking);
		return booking;
	}

	/**
	 * Adds the stored mandatory extras the booking does not have yet. A null booking is left
	 * alone.
	 */
	public static void addExtrasIfNeeded(BookingDatabaseHelper database, Booking booking) throws SQLException {
		if (booking == null) {
			return;
		}
		List<BookingExtraValue> values = booking.getBookingExtras() != null
				? new ArrayList<>(booking.getBookingExtras()) : new ArrayList<>();
		List<BookingExtra> extras = database.getDao(BookingExtra.class).queryForAll();
		for (BookingExtra extra : extras) {
			if (extra.isMandatory() && extra.getRemoteId() != null && !containsExtra(values, extra.getRemoteId())) {
				values.add(new BookingExtraValue(extra));
			}
		}
		booking.setBookingExtras(values);
	}

	private static boolean containsExtra(List<BookingExtraValue> values, long extraId) {
		for (BookingExtraValue value : values) {
			if (value.getExtraId() == extraId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The default service (booking setting) moves to the front; the others keep their order.
	 */
	public static void sortServicesWithDefault(List<BookingService> services) {
		long defaultService = propertiesProvider.getDefaultService();
		for (int i = 0; i < services.size(); i++) {
			BookingService service = services.get(i);
			if (service.getRemoteId() != null && service.getRemoteId() == defaultService) {
				services.remove(i);
				services.add(0, service);
				return;
			}
		}
	}

	/**
	 * A deep copy, made the way bookings travel in parcels; its stops point to the copy.
	 */
	private static Booking copyOf(Booking booking) {
		booking.getStops();
		Booking copy = SerializationUtils.clone(booking);
		for (BookingStop stop : copy.getStops()) {
			stop.setBooking(copy);
		}
		return copy;
	}

	/**
	 * A copy without the ids and the results of the earlier trip, to be booked again as ASAP.
	 */
	private static Booking copyAsNew(UserSession session, Booking booking) {
		Booking copy = copyOf(booking);
		copy.setRemoteId(null);
		copy.setLocalId(0);
		copy.setAccountId(session.getProfile().code());
		copy.setStatus(null);
		copy.setBookingDate(new BookingDate(null));
		copy.setReceiptId(null);
		copy.setPrice(null);
		copy.setTotalPrice(null);
		copy.setEstimatedPrice(null);
		copy.setPricingResult(null);
		copy.setVoucher(null);
		copy.setLoyaltyCardAmount(0);
		copy.setEchoStatus(null);
		copy.setCheckedIn(false);
		copy.setShowedRatingScreen(false);
		copy.setResultSurveyRecord(null);
		copy.setPhoto(null);
		copy.setMapPoint(null);
		for (BookingStop stop : copy.getStops()) {
			stop.setRemoteId(null);
			stop.setLocalId(0);
			stop.detachFlight();
		}
		return copy;
	}

	private static void validateServiceAvailable(BookingDatabaseHelper database, BookingService service) throws ValidationException {
		if (service == null) {
			return;
		}
		try {
			for (BookingService active : ((BookingServiceDao) database.getDao(BookingService.class)).queryActiveServices()) {
				if (ObjectUtils.equals(active.getRemoteId(), service.getRemoteId())) {
					return;
				}
			}
		} catch (SQLException e) {
			ApplicationLog.logThrowable(TAG, e);
			return;
		}
		ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
		builder.setCode(CODE_SERVICE);
		throw builder.build();
	}

	/**
	 * A copy of the booking to edit; the booking must still be changeable.
	 */
	public static Booking editBooking(UserSession session, Booking booking, BookingDatabaseHelper database) throws ValidationException {
		validateBookingChangesAbility(booking, 2);
		return copyOf(booking);
	}

	/**
	 * The same trip as a new ASAP booking. Its service must still be offered.
	 */
	public static Booking repeatBooking(UserSession session, Booking booking, BookingDatabaseHelper database) throws ValidationException {
		validateServiceAvailable(database, booking.getServiceRecord());
		return copyAsNew(session, booking);
	}

	/**
	 * The way back as a new ASAP booking: the stops in reverse order, the first one the pickup.
	 * Its service must still be offered.
	 */
	public static Booking returnBooking(UserSession session, Booking booking, BookingDatabaseHelper database) throws ValidationException {
		validateServiceAvailable(database, booking.getServiceRecord());
		Booking copy = copyAsNew(session, booking);
		List<BookingStop> stops = copy.getStops();
		Collections.reverse(stops);
		for (int i = 0; i < stops.size(); i++) {
			stops.get(i).setType(i == 0 ? BookingStop.StopType.PICKUP : BookingStop.StopType.DROP);
		}
		copy.setTripType(null);
		return copy;
	}

	/**
	 * The booking as the price request sends it: a copy with the mandatory extras added, so the
	 * price includes them while the booking itself is unchanged.
	 */
	public static Booking cloneBookingForPricing(Booking booking, BookingDatabaseHelper database) throws SQLException {
		Booking copy = copyOf(booking);
		addExtrasIfNeeded(database, copy);
		return copy;
	}

	// endregion

	// region changes of an existing booking

	/**
	 * Statuses count from BOOKED in their declared order; the booking can be changed while it is
	 * in one of the first stages (BOOKED and ALLOCATED for 2).
	 *
	 * @param stages how many statuses, counted from BOOKED, still allow changes
	 */
	public static void validateBookingChangesAbility(Booking booking, int stages) throws ValidationException {
		BookingStatus status = booking.getStatus();
		if (status == null || status.ordinal() >= stages) {
			ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
			builder.setCode(CODE_BOOKING_PROCESSING);
			throw builder.build();
		}
	}

	private static boolean isChangeable(Booking booking) {
		return booking.getStatus() == BookingStatus.BOOKED || booking.getStatus() == BookingStatus.ALLOCATED;
	}

	/**
	 * Minutes left until the pickup; 0 for an ASAP booking.
	 */
	private static long minutesToPickup(Booking booking) {
		return TimeUnit.MILLISECONDS.toMinutes(booking.getBookingDate().getTimeInMillis() - System.currentTimeMillis());
	}

	/**
	 * A changeable booking can be cancelled when it is ASAP, or when its pickup is at least the
	 * cancelling notice (booking setting, in minutes) away.
	 */
	public static boolean isAvailableCancelBooking(Booking booking) {
		return isChangeable(booking)
				&& (booking.isAsap() || minutesToPickup(booking) >= propertiesProvider.getCancelAvailableMinutes());
	}

	/**
	 * Only a prebooked, changeable booking whose pickup is at least the cancelling notice away can
	 * get a new time.
	 */
	public static boolean isAvailableEditTime(Booking booking) {
		return isChangeable(booking) && !booking.isAsap()
				&& minutesToPickup(booking) >= propertiesProvider.getCancelAvailableMinutes();
	}

	/**
	 * The earliest new pickup time: now plus the cancelling notice, in the configured time zone.
	 */
	public static Calendar getStartPickupDate(Booking booking) {
		Calendar start = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
		start.add(Calendar.MINUTE, propertiesProvider.getCancelAvailableMinutes());
		return start;
	}

	public static Calendar getEndPickupDate(Booking booking) {
		Calendar end = getStartPickupDate(booking);
		end.add(Calendar.DAY_OF_YEAR, PICKUP_RANGE_DAYS);
		return end;
	}

	// endregion

	// region stops

	private static void insertStop(Booking booking, BookingStop stop, BookingStop.StopType type) {
		List<BookingStop> stops = booking.getStops();
		stop.setType(type);
		stop.setBooking(booking);
		if (type == BookingStop.StopType.DROP) {
			stops.add(stop);
			return;
		}
		// Only a departure trip collects several pickups before the airport; otherwise a new
		// pickup replaces the old one.
		BookingStop pickup = booking.getPickupStop();
		if (pickup != null && booking.getTripType() != AirportTripType.DEPARTURE) {
			stops.set(stops.indexOf(pickup), stop);
			return;
		}
		int index = 0;
		while (index < stops.size() && stops.get(index).isPickup()) {
			index++;
		}
		stops.add(index, stop);
	}

	/**
	 * A new stop at the place: a drop goes last, a pickup goes after the pickups (replacing the
	 * pickup outside departure trips).
	 */
	public static BookingStop createStop(Booking booking, Place place, BookingStop.StopType type) {
		BookingStop stop = new BookingStop(place);
		insertStop(booking, stop, type);
		return stop;
	}

	/**
	 * Puts an existing stop into the booking as createStop does, under the given local id.
	 */
	public static BookingStop addStopToBooking(Booking booking, BookingStop.StopType type, long localId, BookingStop stop) {
		stop.setLocalId(localId);
		insertStop(booking, stop, type);
		return stop;
	}

	public static void removeStop(Booking booking, BookingStop stop) {
		booking.getStops().remove(stop);
	}

	public static void reorderStops(Booking booking, int from, int to) {
		List<BookingStop> stops = booking.getStops();
		stops.add(to, stops.remove(from));
	}

	/**
	 * A stop can be deleted while the booking has more than a pickup and one drop.
	 */
	public static boolean isStopDeletionEnabled(List<BookingStop> stops) {
		return stops != null && stops.size() > 2;
	}

	private static boolean isSamePlace(BookingStop first, BookingStop second) {
		return StringUtils.equals(first.getAddress(), second.getAddress())
				&& first.getLatitude() == second.getLatitude()
				&& first.getLongitude() == second.getLongitude();
	}

	/**
	 * The booking needs a pickup. Two stops in a row at the same place are refused; both are
	 * reported.
	 */
	public static void validateBookingStops(List<BookingStop> stops) throws ValidationException {
		boolean hasPickup = false;
		if (stops != null) {
			for (BookingStop stop : stops) {
				hasPickup |= stop.isPickup();
			}
		}
		if (!hasPickup) {
			ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
			builder.setCode(CODE_PICKUP);
			throw builder.build();
		}
		Set<BookingStop> duplicates = new LinkedHashSet<>();
		for (int i = 1; i < stops.size(); i++) {
			if (isSamePlace(stops.get(i - 1), stops.get(i))) {
				duplicates.add(stops.get(i - 1));
				duplicates.add(stops.get(i));
			}
		}
		if (!duplicates.isEmpty()) {
			throw new StopsValidationException(CODE_ROUTE, duplicates);
		}
	}

	// endregion

	// region extras and references

	public static boolean hasUnsetMandatoryExtras(List<BookingExtraValue> extras) {
		if (extras != null) {
			for (BookingExtraValue extra : extras) {
				if (extra.isUnsetMandatory()) {
					return true;
				}
			}
		}
		return false;
	}

	public static void validateBookingExtras(List<BookingExtraValue> extras) throws ValidationException {
		if (hasUnsetMandatoryExtras(extras)) {
			ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
			builder.setMessage(FormatUtilities.getString(StringIds.error_required_fields));
			throw builder.build();
		}
	}

	/**
	 * Mandatory references need a value; all empty ones are reported.
	 */
	public static void validateReferences(List<Reference> references) throws ValidationException {
		Set<Reference> missing = new LinkedHashSet<>();
		if (references != null) {
			for (Reference reference : references) {
				if (reference.getReferenceType() != null && reference.getReferenceType().isMandatory()
						&& StringUtils.isBlank(reference.getValue())) {
					missing.add(reference);
				}
			}
		}
		if (!missing.isEmpty()) {
			throw new ReferenceValidationException(CODE_REFERENCE, missing);
		}
	}

	/**
	 * The checks of a booking before it is sent: stops, extras and references, in that order.
	 */
	public static void validateBooking(Booking booking) throws ValidationException {
		validateBookingStops(booking.getStops());
		validateBookingExtras(booking.getBookingExtras());
		validateReferences(booking.getReferences());
	}

	/**
	 * The reference of the given type (compared by server id), or null.
	 */
	public static Reference findReferenceForType(List<Reference> references, ReferenceType type) {
		for (Reference reference : references) {
			if (ObjectUtils.equals(reference.getReferenceTypeId(), type.getRemoteId())) {
				return reference;
			}
		}
		return null;
	}

	/**
	 * One reference per given type, in the order of the types: the booking's own reference of
	 * that type, or a new empty one.
	 */
	public static List<Reference> mergeActiveReferences(List<Reference> references, List<ReferenceType> types) {
		List<Reference> result = new ArrayList<>();
		for (ReferenceType type : types) {
			Reference reference = references != null ? findReferenceForType(references, type) : null;
			if (reference == null) {
				reference = new Reference();
				reference.setReferenceType(type);
			}
			result.add(reference);
		}
		return result;
	}

	/**
	 * The stored reference types carry no default value, so the references come back as they
	 * are.
	 */
	public static List<Reference> applyDefaultReferenceValue(List<Reference> references) {
		return references;
	}

	// endregion
}
