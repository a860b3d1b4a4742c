/*
 * Presenter for a flight details screen. It loads the dates a flight can land on, lets the user
 * pick one, validates the choice with the server and pushes the result to the view. Dates come
 * from WsClient.getFlightDates and pass through a chain of mapping steps off the main thread. The
 * chain fills the shared calendars list, which later picker indices are resolved against.
 * initialize must run first because it sets the client and formatter and starts the load;
 * onFlightSelected and onDepartureAirportSelected rely on a finished load.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.FlightDatesResponse;
import com.valmelia.booking.lib.model.FlightStatus;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.FlightValidationRecord;
import com.valmelia.booking.lib.network.http.response.Warning;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.DateUtils;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;

import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;

public class FlightDetailsPresenter extends MvpPresenter<FlightDetailsView> {
    private WsClient client;
    private FormatUtilities dateFormatter;
    /**
     * Set by formatDates; highlightLandingDate and onFlightSelected index into it, so it stays
     * null until a date load succeeds.
     */
    private List<Calendar> calendars;

    /**
     * Assigned only in onFlightSelected, not in initialize.
     */
    private String flightNumber;
    private String departureAirportName;
    private FlightStatus flightStatus;
    private Address arrivalAirport;
    private String currentPu;
    /**
     * Copied from the validation record together with flightStatus and arrivalAirport, so
     * onPuChangeConfirmed can redisplay the same result later.
     */
    private int flightDelay;
    private Date selectedLandingTime;
    private Date landingTime;

    private FlightDatesResponse flightDatesResponse;

    /**
     * Returns a function for flatMap that passes the response on unchanged or turns it into an
     * error. CollectionUtils.isNotEmpty is false for a null list as well as an empty one, so both
     * end the stream in onFlightDatesFailed.
     */
    private rx.functions.Func1<FlightDatesResponse, Observable<FlightDatesResponse>> validateAirports() {
        return flightDatesResponse -> {
            final Observable<FlightDatesResponse> result;
            if (CollectionUtils.isNotEmpty(flightDatesResponse.getAirports())) {
                result = Observable.just(flightDatesResponse);
            } else {
                final ExceptionBuilder builder = new BookingException.Builder();
                builder.message("No airports");
                result = Observable.error(builder.build());
            }
            return result;
        };
    }

    private FlightDatesResponse addAirportCalendars(final FlightDatesResponse flightDatesResponse) {

        // One buffer is reused for every airport and cleared each pass, so each airport's
        // calendars are parsed only from its own dates.
        final List<String> iatas = new ArrayList<String>();

        for (FlightDatesResponse.Airport airport: flightDatesResponse.getAirports()) {
            iatas.clear();
            iatas.addAll(airport.getDates());
            flightDatesResponse.addCalendars(FlightCalendarUtils.parseCalendars(iatas), airport.getName());
        }

        return flightDatesResponse;
    }

    public FlightDatesResponse formatFlightDates(final FlightDatesResponse flightDatesResponse) {
        formatDates(flightDatesResponse);
        return flightDatesResponse;
    }

    private FlightDatesResponse formatDates(final FlightDatesResponse flightDatesResponse) {
        // The same list both produces the picker strings and is kept for later lookups by picker
        // index.
        calendars = flightDatesResponse.getCalendars();
        flightDatesResponse.setFormattedDates(toFormattedDates(calendars));
        return flightDatesResponse;
    }

    private String[] toFormattedDates(final List<Calendar> calendars) {
        List<String> dates = FlightCalendarUtils.formatCalendars(calendars);
        return dates.toArray(new String[dates.size()]);
    }

    private void onFlightDatesComplete() {
        getViewState().hideFlightDatesProgress();
    }

    private void onFlightDatesLoaded(String flightNumber, FlightDatesResponse response ) {

        final AnalyticsParams params = new AnalyticsParams();
        params.put("success", "true");
        params.put("flight_number", flightNumber);
        AnalyticsEvents.logEvent("FlightDetails", params.build());

        // Kept so onDepartureAirportSelected can look up names by position later.
        flightDatesResponse = response;

        getViewState().clearFocus();
        getViewState().hideError();
        getViewState().setLandingTimeVisible(true);
        getViewState().setSelectEnabled(true);

        getViewState().showResult(response.getFormattedDates());
        departureAirportName = response.getDepartureAirportName();
        getViewState().showDepartureAirport(departureAirportName);
        // Must follow showResult so the picker already holds the dates it is moved through.
        highlightLandingDate();
    }

    // Moves the picker to the preset landing date, if there is one.
    private void highlightLandingDate() {
        if (landingTime != null) {
            for (int i = 0; i < calendars.size(); i++) {
                // Takes the first index where compareDates returns zero. If no calendar
                // matches, the picker is left where it is.
                if (DateUtils.compareDates(calendars.get(i).getTime(), landingTime) == 0) {
                    getViewState().setPickerCurrentItem(i);
                    break;
                }
            }
        }
    }

    private void onFlightDatesFailed(String flightNumber, Throwable t) {
        handleError(t);
        final AnalyticsParams params = new AnalyticsParams();
        params.put("success", "false");
        params.put("flight_number", flightNumber);
        params.put("error", "remote");
        AnalyticsEvents.logEvent("FlightDetails", params.build());
    }

    /**
     * Called once the user accepts the pick-up change offered by showWarning. It shows the details
     * with the arrival airport from the validation, unlike the no-warning path, which passes null.
     */
    public void onPuChangeConfirmed(String action) {
        getViewState().showFlightDetails(flightNumber, selectedLandingTime, flightStatus, arrivalAirport, departureAirportName, flightDelay);
        logPuChangeAction(action);
    }

    private void logPuChangeAction(final String action) {
        final AnalyticsParams params = new AnalyticsParams();
        params.put("flight_number", flightNumber);
        params.put("landing_time", dateFormatter.formatDateTime(selectedLandingTime));
        params.putObject("flight_checker_pu", arrivalAirport);
        params.put("current_pu", currentPu);
        params.put("action", action);
        AnalyticsEvents.logEvent("FlightPUChangeAction", params.build());
    }

    /**
     * Runs on the main thread after validation succeeds. The first record is cast to
     * FlightValidationRecord, and its status, arrival airport and delay are stored. A warning
     * means the arrival airport differs from the current pick-up, so the user is asked to confirm
     * and onPuChangeConfirmed finishes the flow. Without a warning, the details are shown straight
     * away.
     */
    private void onLandingTimeValidated(final Date landingTime, String flightNumber, WsResponse responses) {

        final AnalyticsParams params = new AnalyticsParams();
        params.put("success", "true");
        params.put("landing_time", dateFormatter.formatDateTime(landingTime));
        params.put("flight_number", flightNumber);
        AnalyticsEvents.logEvent("FlightLandingTime", params.build());

        getViewState().hideProgress();

        // Needs a non-empty response whose first element is a FlightValidationRecord, or the cast
        // fails.
        final FlightValidationRecord firstRecord = (FlightValidationRecord) responses.getFirst();
        final Warning warning = responses.getWarning();

        selectedLandingTime = landingTime;
        flightStatus = firstRecord.getFlightStatus();
        arrivalAirport = firstRecord.getArrivalAirport();
        flightDelay = firstRecord.getFlightDelay();

        if (warning != null) {
            getViewState().showWarning(warning.getPositiveButton(), warning.getNegativeButton(), warning.getWarningMessage());
            final AnalyticsParams params2 = new AnalyticsParams();
            params2.put("flight_number", flightNumber);
            params2.put("landing_time", dateFormatter.formatDateTime(landingTime));
            params2.putObject("flight_checker_pu", arrivalAirport);
            params2.put("current_pu", currentPu);
            AnalyticsEvents.logEvent("FlightPUChange", params2.build());
        } else {
            getViewState().showFlightDetails(flightNumber, selectedLandingTime, flightStatus, null, departureAirportName, flightDelay);
        }
    }

    private void onLandingTimeFailed(String flightNumber, final Date landingTime, Throwable t) {
        final AnalyticsParams params = new AnalyticsParams();
        params.put("success", "false");
        params.put("flight_number", flightNumber);
        params.put("landing_time", dateFormatter.formatDateTime(landingTime));
        params.put("error", "remote");
        AnalyticsEvents.logEvent("FlightLandingTime", params.build());
        getViewState().hideProgress();
        handleError(t);
    }

    public void initialize(WsClient wsClient, String currentPickUpAddressCode, String flightNumber, Date landingTime) {
        this.client = wsClient;
        this.currentPu = currentPickUpAddressCode;
        this.landingTime = landingTime;
        // Must be set before any logging, because every landing-time analytics call formats dates
        // with it.
        dateFormatter = FormatUtilitiesFactory.getInstance().getFormatUtilities();
        getViewState().setFlightNumber(flightNumber);
        loadFlightDates(flightNumber);
    }

    // Network errors and 400/403 responses carrying error codes are shown as modal errors.
    private void handleError(Throwable t) {
        // The && binds tighter than ||, so network errors are always modal. Otherwise an error is
        // modal only when it has codes and is 400 or 403. For example, a 403 with an empty code
        // list goes to showError.
        if (t instanceof CommunicationException) {
            final CommunicationException communicationException = (CommunicationException) t;
            if (communicationException.isNetworkError()
                    || CollectionUtils.isNotEmpty(communicationException.getCodes()) && (communicationException.getCode() == 400 || communicationException.getCode() == 403)) {
                getViewState().showModalError(communicationException);
            } else {
                getViewState().showError(communicationException);
            }
        } else {
            // Any other throwable is wrapped so the view only receives BookingException.
            getViewState().showError(new BookingException(t));
        }
    }

    public void onPuChangeAction(String action) {
        logPuChangeAction(action);
    }

    public void onBackClicked() {
        final AnalyticsParams params = new AnalyticsParams();
        params.put("action", "back");
        params.put("flight_number", flightNumber);
        AnalyticsEvents.logEvent("FlightDetails", params.build());
    }

    /**
     * A blank number starts no request. It hides the landing time and disables selection instead.
     */
    public void loadFlightDates(String flightNumber) {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(flightNumber)) {
            getViewState().showFlightDatesProgress();
            // subscribeOn puts the request and all map and flatMap steps on the io scheduler.
            // observeOn moves only the callbacks to the main thread. doOnTerminate hides the
            // progress on both success and failure.
            client
                    .getFlightDates(flightNumber, currentPu)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .map(new FlightDatesStoreFunc(this))
                    .flatMap(validateAirports())
                    .map(new FlightDatesLoadFunc(this))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> onFlightDatesComplete())
                    .subscribe(response -> onFlightDatesLoaded(flightNumber, response), t -> onFlightDatesFailed(flightNumber, t));
        } else {
            getViewState().setLandingTimeVisible(false);
            getViewState().setSelectEnabled(false);
        }
    }

    /**
     * Precondition: a date load has succeeded, because calendars must be set and selectedIndex
     * must be within it. The chosen date is captured in the lambdas, so both callbacks report the
     * date that was sent, even if another pick happens meanwhile.
     */
    public void onFlightSelected(int selectedIndex, String flightNumber) {
        this.flightNumber = flightNumber;
        final Date landingTime = calendars.get(selectedIndex).getTime();
        getViewState().showProgress();
        client
                .validateFlightDetails(dateFormatter.formatDateTime(landingTime), flightNumber, currentPu)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(valid -> onLandingTimeValidated(landingTime, flightNumber, valid), t -> onLandingTimeFailed(flightNumber, landingTime, t));
    }

    /**
     * Precondition: flightDatesResponse was stored by onFlightDatesLoaded; position is unboxed, so
     * a null Integer throws.
     */
    public void onDepartureAirportSelected(Integer position) {
        departureAirportName = flightDatesResponse.getDepartureAirportName(position.intValue());
        getViewState().showDepartureAirport(departureAirportName);
    }

    /**
     * Static entry point that runs the private addAirportCalendars on the given presenter and
     * returns the same response object.
     */
    public static FlightDatesResponse withAirportCalendars(FlightDetailsPresenter presenter, FlightDatesResponse response) {
        presenter.addAirportCalendars(response);
        return response;
    }
}
