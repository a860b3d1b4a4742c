/*
 * Holds the pickup-time state and decides what the fragment shows: flight-check controls, hold-off
 * text, submit state and picker limits. init must run first. It stores the services and formatter
 * and copies the stop, capacity and flight values from the arguments, which every other method
 * then reads. All output goes through getViewState, which relays it to the attached view.
 * prebookAt works out the final date and hold-off offset, then either applies them directly or
 * first runs an asynchronous capacity check. The chosen date is kept in selectedDate so
 * applyCurrentSelection can send it again after the user confirms an error dialog.
 */
package com.valmelia.booking.lib.ui.activities.booking.time;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.FlightStatus;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.CapacityManagementCheckResponse;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.services.merge.AddressCorrector;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.DateUtils;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;
import com.valmelia.booking.lib.log.AnalyticsEvents;

import com.arellomobile.mvp.MvpPresenter;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class PickupTimePresenter extends MvpPresenter<PickupTimeView> {
	/**
	 * Minutes added on top of the lead time before rounding, in addHoldOff.
	 */
	private static final int HOLD_OFF_OFFSET = 5;
	private WsClient wsClient;
	private BookingPropertiesProvider propertiesProvider;
	/**
	 * -1 means no hold-off has been chosen. hasHoldOff tests for >= 0, and onFlightDataReceived
	 * opens the picker while it is still -1.
	 */
	private int holdOffMinutes = -1;
	private FormatUtilities dateFormatter;
	private Date arrivalDate;
	private BookingStop stop;
	private boolean flightCheckAvailable;
	private long capacityId;
	private boolean capacityCheckRequired;
	private BookingDate selectedDate;
	private String flightNumber;
	private BookingDatabaseHelper database;
	private boolean prebookActive;
	private String departureAirport;
	private int flightDelay;

	public void init(WsClient wsClient, PickupTimeArguments args, BookingPropertiesProvider propertiesProvider, BookingDatabaseHelper database, boolean isSmallDeviceRotated) {
		this.wsClient = wsClient;
		this.propertiesProvider = propertiesProvider;
		dateFormatter = FormatUtilitiesFactory.getInstance().getFormatUtilities();

		stop = args.getStop();
		capacityId = args.getCapacityId();
		capacityCheckRequired = args.isCapacityCheckRequired();
		departureAirport = args.getDepartureAirport();
		flightDelay = args.getFlightDelay();
		this.database = database;

		// The flight-check layout needs all four conditions: a stop exists, the stop is an
		// airport, the arguments mark an airport pickup, and the feature is enabled.
		boolean isFlightCheckEnabled = stop != null && stop.isAirport() && args.isAirportPickup() && propertiesProvider.isFlightCheckEnabled();
		getViewState().setFlightCheckLayoutVisible(isFlightCheckEnabled);

		flightCheckAvailable = args.isFlightCheckAvailable();
		// The button and the layout are never shown together. The button appears only when flight
		// check is available and the layout is hidden.
		getViewState().setFlightCheckButtonVisible(flightCheckAvailable && !isFlightCheckEnabled);

		if (args.isAirportPickup() && propertiesProvider.isFlightCheckEnabled()) {
			getViewState().setToggled(true);
			setPrebook(true);
			// The default hold-off is applied only if none is set yet and the device is not a
			// small rotated one.
			if (!hasHoldOff() && !isSmallDeviceRotated) {
				setHoldOff(propertiesProvider.getDefaultHoldOffTime());
			}
		}

		// A stop that already has a flight number restores its label, hold-off, number and arrival
		// date, which are the inputs canSubmit needs.
		if (hasFlightNumber(stop) && propertiesProvider.isFlightCheckEnabled()) {
			getViewState().setToggled(true);
			getViewState().setFlightNumber(stop.getFlightNumber() + ", " + dateFormatter.formatDateTime(stop.getScheduledArrivalDate(), false));
			setHoldOff(stop.getHoldOffTimeAsInt());
			flightNumber = stop.getFlightNumber();
			arrivalDate = stop.getScheduledArrivalDate();
			refreshHoldOffText();
			setPrebook(true);
		}

		refreshAddressVisibility();

		// The selected date is the given booking date, pushed forward by addHoldOff only when it
		// is ASAP. With no booking date it is now plus the hold-off. Example: 10:02 with a
		// 30-minute lead gives 10:37 before rounding.
		Calendar date;
		BookingDate defaultDate = args.getBookingDate();
		if (defaultDate != null) {
			date = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
			date.setTime(defaultDate.getDate());
			if (defaultDate.isAsap()) {
				date = addHoldOff(args, date);
			}
		} else {
			date = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
			date = addHoldOff(args, date);
		}

		Calendar minDate;
		// Without an explicit minimum, the earliest choice is now plus lead time and offset,
		// rounded like the selection.
		if (args.getMinDate() == null) {
			minDate = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
			minDate = addHoldOff(args, minDate);
		} else {
			minDate = args.getMinDate();
		}

		Calendar maxDate = args.getMaxDate();

		getViewState().setPickerLimits(minDate, date, maxDate);
	}

	/**
	 * Changes the calendar passed in and returns that same calendar. It adds the lead time and the
	 * 5-minute offset, then rounds with DateUtils.roundUp to a 5-minute step.
	 */
	private Calendar addHoldOff(PickupTimeArguments args, Calendar date) {
		date.add(Calendar.MINUTE, args.getLeadTimeMinutes());
		date.add(Calendar.MINUTE, HOLD_OFF_OFFSET);

		DateUtils.roundUp(date, 5);

		return date;
	}

	private boolean hasHoldOff() {
		return holdOffMinutes >= 0;
	}

	/**
	 * The pickup time is arrival plus flight delay plus hold-off. Example: arrival 14:00, delay 20
	 * and hold-off 30 give 14:50. The text is hidden when the arrival date or the hold-off is
	 * missing.
	 */
	private void refreshHoldOffText() {
		if (arrivalDate == null || !hasHoldOff()) {
			getViewState().hideHoldOff();
		} else {
			Date pickupTime = DateUtils.addMinutes(arrivalDate, flightDelay + holdOffMinutes);
			getViewState().showHoldOff(dateFormatter.formatDateTime(pickupTime, false));
		}
	}

	private void refreshAddressVisibility() {
        boolean flightNumberPresent = hasFlightNumber(stop);

		getViewState().setAddressVisible(hasHoldOff() || flightNumberPresent);
	}

	/**
	 * Stores the minutes and writes them, formatted, into the view's address input.
	 */
	private void setHoldOff(int minutes) {
		holdOffMinutes = minutes;
		getViewState().setAddressText(FormatUtilities.getString(StringIds.hold_off_format, dateFormatter.formatMinutes(minutes)));
	}

	/**
	 * Submit needs a hold-off, an arrival date and a flight number. isNotBlank rejects a number
	 * made only of spaces, while hasFlightNumber below accepts one.
	 */
	private boolean canSubmit() {
		return hasHoldOff() && org.apache.commons.lang3.StringUtils.isNotBlank(flightNumber) && arrivalDate != null;
	}

	private void refreshSubmit() {
		getViewState().setSubmitEnabled(canSubmit());
	}

	private boolean hasFlightNumber(BookingStop stop) {
		return stop != null && org.apache.commons.lang3.StringUtils.isNotEmpty(stop.getFlightNumber());
	}

	public void onExtraTimeClicked() {
		// The picker opens on the current hold-off, or on the configured default if none is set.
		int extraTime = hasHoldOff() ? holdOffMinutes : propertiesProvider.getDefaultHoldOffTime();
		getViewState().openExtraTimePicker(extraTime);
	}

	public void onExtraTimeSelected(int minutes) {
		setHoldOff(minutes);
		refreshHoldOffText();
		refreshSubmit();
	}

	/**
	 * Stores the flight details and copies them onto the stop, which must not be null. It then
	 * refreshes the dependent views and merges any corrected address. If no hold-off has been
	 * chosen yet, it opens the picker so the user picks one.
	 */
	public void onFlightDataReceived(Date arrivalDate, String flightNumber, FlightStatus flightStatus, Address correctedAddress, String departureAirport, int flightDelay) {
		this.arrivalDate = arrivalDate;
		this.flightDelay = flightDelay;
		this.flightNumber = flightNumber;

		this.flightDelay = flightDelay;
		this.departureAirport = departureAirport;
		stop.setDepartureAirport(departureAirport);
		stop.setFlightNumber(this.flightNumber);
		stop.setFlightDelay(this.flightDelay);

		applyFlightStatus(flightStatus);
		refreshAddressVisibility();
		refreshHoldOffText();
		refreshSubmit();
		getViewState().setFlightNumber(flightNumber + ", " + dateFormatter.formatDateTime(arrivalDate, false));

		getViewState().showExtraTimeText(departureAirport);
		if (stop.shouldShowFlightStatus()) {
			getViewState().setFlightStatusVisible(true);
			getViewState().setFlightStatus(DateUtils.formatDelay(flightDelay));
		} else {
			getViewState().setFlightStatusVisible(false);
		}

		mergeAddress(correctedAddress);

		if (holdOffMinutes == -1) {
			int extraTime = propertiesProvider.getDefaultHoldOffTime();
			getViewState().openExtraTimePicker(extraTime);
		}
	}

	private void applyFlightStatus(FlightStatus flightStatus) {
		// A null status leaves the stop's existing status untouched.
		if (flightStatus != null) {
			stop.setFlightStatus(flightStatus);
		}
	}

	/**
	 * Logs the event, then corrects the stop's address aliases against the database. It opens
	 * flight details with the current arrival date, which may still be null.
	 */
	public void linkToPickup() {
		AnalyticsParams params = new AnalyticsParams();
		params.put("action", "Link to PU");
		AnalyticsEvents.logEvent("CalculationPU", params.build());

		AddressCorrector addressCorrector = new AddressCorrector(new SpecialAddressProvider(database));
		addressCorrector.correctAliases(Collections.singletonList(stop));

		getViewState().openFlightDetails(stop, arrivalDate);
	}

	public void showMapLocation() {
		showStopAddress(stop);
	}

	public void prebook() {
		prebookAt(null);
	}

	/**
	 * In prebook mode the date is the arrival date and the offset is the hold-off. Otherwise the
	 * date is the given one and the offset is 0. Example: arrival 14:00, hold-off 30 and delay 20
	 * make the capacity check run for 14:50.
	 */
	public void prebookAt(Date defaultDate) {
		AnalyticsParams params = new AnalyticsParams();
		params.put("action", "Prebook");
		AnalyticsEvents.logEvent("SetPU", params.build());

		Date date;
		int timeDiff;

		if (prebookActive) {
			date = arrivalDate;
			timeDiff = holdOffMinutes;
		} else {
			date = defaultDate;
			timeDiff = 0;
		}

		selectedDate = new BookingDate(date);

		// ASAP dates and arguments that do not require a check skip the server call and go
		// straight to applyBookingDate.
		if (capacityCheckRequired && !selectedDate.isAsap()) {
			Date checkDate;
			if (selectedDate.getDate() != null) {
				int checkDiff = prebookActive ? stop.getFlightDelay() : 0;
				checkDate = DateUtils.addMinutes(selectedDate.getDate(), timeDiff + checkDiff);
			} else {
				// With no date, the capacity is checked for the current time.
				checkDate = new Date();
			}

			String formattedCheckDate = dateFormatter.formatServerDate(checkDate);

			// The progress dialog shown here is hidden by both the success and the error handler.
			getViewState().showProgress();
			// The request runs on the io scheduler, and its results arrive on the main thread
			// because both handlers update the view.
			wsClient.checkCapacityManagementAsObservable(formattedCheckDate, capacityId)
					.subscribeOn(rx.schedulers.Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(response -> onCapacityChecked(timeDiff, response),
							throwable -> onCapacityError(throwable));
		} else {
			getViewState().applyBookingDate(selectedDate, timeDiff, prebookActive, flightNumber, stop, departureAirport);
		}
	}

	private void onCapacityError(Throwable throwable) {
		getViewState().hideProgress();
		getViewState().showError(new BookingException(throwable));
	}

	private void onCapacityChecked(int timeDiff, CapacityManagementCheckResponse response) {
		getViewState().hideProgress();
		// If the hard limit is not exceeded, the date is applied. Otherwise the warning is shown,
		// and a retry is offered unless the response blocks booking.
		if (!response.isHardLimitExceeded()) {
			getViewState().applyBookingDate(selectedDate, timeDiff, prebookActive, flightNumber, stop, departureAirport);
		} else {
			getViewState().showBookingError(new BookingException(response.getWarning()), !response.isBlockBooking());
		}
	}

	/**
	 * Prebook on hides the flight-check button, shows the prebook panel, and shows the airport and
	 * status texts when a departure airport is known. Submit then depends on canSubmit. Prebook
	 * off shows map mode, restores the button if flight check is available, and always enables
	 * submit.
	 */
	public void setPrebook(boolean isChecked) {
		prebookActive = isChecked;

		if (isChecked) {
			getViewState().setFlightCheckButtonVisible(false);
			getViewState().showPrebook();
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(departureAirport)) {
				getViewState().showExtraTimeText(departureAirport);
				if (stop.shouldShowFlightStatus()) {
					getViewState().setFlightStatusVisible(true);
					getViewState().setFlightStatus(DateUtils.formatDelay(flightDelay));
				}
			}
			refreshSubmit();
		} else {
			getViewState().showMapMode();
			getViewState().setFlightCheckButtonVisible(flightCheckAvailable);
			getViewState().setSubmitEnabled(true);
		}
	}

	public void applyCurrentSelection() {
		// Resends the selectedDate stored by the last prebookAt, so prebookAt must have run first.
		// The hold-off is used as the offset only in prebook mode.
		getViewState().applyBookingDate(selectedDate, prebookActive ? holdOffMinutes : 0, prebookActive, flightNumber, stop, departureAirport);
	}

	private void mergeAddress(Address address) {
		// A null corrected address changes nothing. Otherwise the address is merged into the stop,
		// and the address and marker are shown again.
		if (address != null) {
			stop.merge(new AddressPlace(address));
			showAddressLocation();
		}
	}

	private void showStopAddress(BookingStop stop) {
		getViewState().showAddress(stop.getAddress(), stop.getLatitude(), stop.getLongitude());
	}

	public void showAddressLocation() {
		showStopAddress(stop);
	}
}
