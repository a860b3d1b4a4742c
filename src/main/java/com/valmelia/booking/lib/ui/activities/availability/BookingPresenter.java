/*
 * Runs a reactive booking availability check and pushes its outcome into the view. Location
 * updates, the shared service subject and refresh ticks are combined, and each combination writes
 * the service onto the attached booking. The server check then runs on the io scheduler,
 * optionally followed by client reverse geocoding, and the result goes through availabilitySubject
 * to handleResponse. handleResponse publishes the zone event, the address, warnings, analytics and
 * the response time. The chain is built once, and only after both attachBooking (or
 * onBookingCreated) and bindInputs have run, in either order; errors are shown on the view and
 * handleErrors decides on resubscription.
 */
package com.valmelia.booking.lib.ui.activities.availability;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.CheckBookingAvailabilityResponse;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.network.ReverseGeocoderHelper;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.activities.booking.map.OnBookingCreateListener;
import com.valmelia.booking.lib.ui.activities.booking.map.OnResponseTimeReceiveListener;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.model.GeoPoint;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;
import com.valmelia.booking.lib.utils.reactive.RxErrorActions;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import com.arellomobile.mvp.MvpPresenter;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;

public class BookingPresenter extends MvpPresenter<BookingAvailabilityView> implements OnBookingCreateListener{

    /**
     * Replays the latest zone outcome to subscribers obtained through getAvailabilityEvents; only
     * publishResult feeds it, with the location, the service and whether the zone is not blocked.
     */
    private rx.subjects.BehaviorSubject<BookingAvailabilityArgs> zoneSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Notified in registration order by notifyResponseTime, which runs only for unblocked ASAP
     * bookings; nothing removes entries, so a listener added twice is notified twice.
     */
    private List<OnResponseTimeReceiveListener> responseTimeListeners = new LinkedList<OnResponseTimeReceiveListener>();

    private Booking booking;
    /**
     * geocodeNeeded is recomputed by buildRequest for each request and read later by showWarnings;
     * handleCommunicationError sets retryFlag for non-network errors and consumeRetryFlag clears
     * it; setGeocodeDisabled sets ignoreZone.
     */
    private boolean geocodeNeeded, retryFlag, ignoreZone;
    /**
     * Last ETA handed to listeners; it stays null until the first unblocked ASAP result arrives.
     */
    private ResponseTimeRange responseTimeRange;
    private WsClient wsClient;
    /**
     * Point of the last successful server check, written by saveLocation; buildRequest compares
     * each new point with it to decide whether the server is asked to geocode.
     */
    private GeoPoint location;

    /* FRP */
    private rx.subjects.BehaviorSubject<GeoPoint> locationSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Supplied by bindInputs; while it is null, subscribeToAvailability does not build the chain.
     */
    private rx.subjects.BehaviorSubject<BookingService> serviceSubject;
    /**
     * Each onNext(null) from onStart makes combineLatest emit the current location and service
     * again, which forces a new check for unchanged inputs.
     */
    private rx.subjects.BehaviorSubject<Void> refreshSubject = rx.subjects.BehaviorSubject.create();
    /**
     * Bridges the chain's final responses to handleResponse; onAvailabilityError forwards a
     * terminal error here, and after onError an Rx subject delivers nothing more.
     */
    private rx.subjects.BehaviorSubject<CheckBookingAvailabilityResponse> availabilitySubject = rx.subjects.BehaviorSubject.create();

    /**
     * Non-null once the chain exists; subscribeToAvailability then returns at once, so each
     * presenter builds the chain at most once.
     */
    private Subscription subscription;

    /**
     * Pairs a point with the geocode decision that buildRequest made when the request was formed.
     */
    private static class AvailabilityRequest
    {
        private final GeoPoint location;
        private final boolean geocode;

        public AvailabilityRequest(GeoPoint location, boolean geocode)
        {
            this.location = location;
            this.geocode = geocode;
        }
    }

    /**
     * Keeps the checked point together with its response, so saveLocation and reverseGeocode use
     * the point that produced this response and not whatever location is current.
     */
    static class AvailabilityResult
    {
        private final CheckBookingAvailabilityResponse response;
        private final GeoPoint location;

        public AvailabilityResult(GeoPoint location, CheckBookingAvailabilityResponse response)
        {
            this.response = response;
            this.location = location;
        }

        public CheckBookingAvailabilityResponse getResponse()
        {
            return response;
        }
    }
	/**
	 * Sets whether geocoding is disabled
	 * @param ignore True is geocoding should be disabled, false otherwise
	 */
	public void setGeocodeDisabled(boolean ignore)
	{
		// When true, buildRequest never asks the server to geocode and isGeocodingRequired returns
		// false, so neither side geocodes.
		ignoreZone = ignore;

	}

	/**
	 * Sets application booking
	 * @param booking Application booking
	 */
	public void attachBooking(Booking booking)
	{
		// The chain needs a booking before it can start: applyServiceRecord writes the service
		// onto it, and checkAvailability reads its date, service remote id and extras.
		this.booking = booking;
	}

	/**
	 * Registers listener
	 * @param listener Listener
	 * @return This presenter instance
	 */
	public BookingPresenter addResponseTimeListener(OnResponseTimeReceiveListener listener)
	{
		responseTimeListeners.add(listener);
		return this;
	}

    public void init(WsClient wsClient)
    {
        // Must be set before the first combination reaches checkAvailability, which calls it for
        // every request.
        this.wsClient = wsClient;
    }

    /**
     * Gets response time range
     * @return Response datetimes range
     */
	public ResponseTimeRange getResponseTimeRange()
	{
		return responseTimeRange;
	}

	/**
	 * Passes the current response time range to the view
	 */
	public void showResponseTimeRange()
	{
		// Passes the stored value unchanged, which is null before any unblocked ASAP result.
		getViewState().setResponseTimeRange(responseTimeRange);
	}

	public rx.subjects.BehaviorSubject<BookingAvailabilityArgs> getAvailabilityEvents()
	{
		// The subject is a BehaviorSubject, so a new subscriber immediately receives the most
		// recent zone result, if there is one.
		return zoneSubject;
	}



	/**
	 * Performs availability check
	 */
	@Override
	public void onBookingCreated(Booking booking)
	{
		// If bindInputs has already run, this call builds the chain; otherwise the guard returns
		// and bindInputs builds it later.
		attachBooking(booking);
		subscribeToAvailability();
	}

	/* FRP START */

	public void onStart()
	{
        // Primes or re-triggers refreshSubject; combineLatest emits nothing until every source has
        // a value, so this first value is needed before any check can run.
        refreshSubject.onNext(null);
	}

	/**
	 * Binds reactive inputs to widget
	 * @param locationObservable Location input
	 * @param service Service input
	 */
	public void bindInputs(Observable<GeoPoint> locationObservable, rx.subjects.BehaviorSubject<BookingService> service)
	{
		// isSamePoint drops consecutive equal points, so a location source that repeats the same
		// place does not start another check.
		locationObservable
				.distinctUntilChanged(GeoPoint::isSamePoint)
				.subscribe(locationSubject::onNext);
		// The caller's subject is kept as is, so services it pushes later re-run the check with
		// the new service.
		serviceSubject = service;
		// Runs before subscribeToAvailability so refreshSubject already holds a value when
		// combineLatest subscribes to it.
		onStart();
		subscribeToAvailability();
	}

	/**
	 * Combiner for combineLatest: the Void refresh value only triggers re-emission, and the
	 * current service is written onto the booking before the check reads it.
	 */
	public GeoPoint applyServiceRecord(GeoPoint geoPoint, BookingService service, Void v)
	{
		attachServiceRecord(geoPoint, service, v);
		return geoPoint;
	}

    private GeoPoint attachServiceRecord(GeoPoint geoPoint, BookingService service, Void v)
    {
        booking.setServiceRecord(service);

        return geoPoint;
    }

    private void subscribeToAvailability()
    {
        // Waits until both the booking and the service subject are known, and keeps a second call
        // from building a duplicate chain.
        if(booking == null || serviceSubject == null || locationSubject == null || subscription != null) return;

        // Subscribed before the chain starts so that no response is missed; responses are emitted
        // on the main thread, so handleResponse updates the view there.
        availabilitySubject
                .subscribe(this::handleResponse, RxErrorActions.errorLogger());

        // Order: combine inputs, skip a replayed emission after a flagged error, show progress on
        // the main thread, run the server check and address step on io, hide progress on main,
        // resubscribe on errors through handleErrors, drop null responses, then emit.
        subscription = Observable.combineLatest(locationSubject, serviceSubject, refreshSubject, this::applyServiceRecord)
                .skipWhile(this::consumeRetryFlag)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(this::onCheckStarted)
                .observeOn(rx.schedulers.Schedulers.io())
                .compose(locationTransformer())
                .compose(availabilityErrorTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(this::onCheckFinished)
                .retryWhen(this::handleErrors, rx.schedulers.Schedulers.io())
                .filter(response -> response != null)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(this::emitResponse, this::onAvailabilityError);
    }

    /**
     * Lets checkAvailability be applied with compose, turning points into results that carry their
     * point.
     */
    private Observable.Transformer<GeoPoint, AvailabilityResult> locationTransformer()
    {
        return this::checkAvailability;
    }

    /**
     * Lets handleAvailabilityErrors be applied with compose, turning results into responses that
     * already hold their final address.
     */
    private Observable.Transformer<AvailabilityResult, CheckBookingAvailabilityResponse> availabilityErrorTransformer()
    {
        return this::handleAvailabilityErrors;
    }


    /**
     * Used as the last map of checkAvailability, so a point becomes the stored location only after
     * its server check succeeds.
     */
    public AvailabilityResult handleResult(AvailabilityResult result)
    {
        saveLocation(result);
        return result;
    }

    /**
     * Applied to each error that reaches retryWhen: the error is shown on the view before
     * handleCommunicationError decides how to resubscribe.
     */
    public Throwable handleError(Throwable e)
    {
        showErrorAndPassThrough(e);
        return e;
    }

    /**
     * Reached only when the retry notifier itself ends the chain with an error; the error is
     * forwarded to availabilitySubject, whose subscriber logs it with RxErrorActions.errorLogger.
     */
    private void onAvailabilityError(Throwable throwable)
    {
        availabilitySubject.onError(throwable);
    }

    /**
     * Runs on the main thread because of the last observeOn in the chain.
     */
    private void emitResponse(CheckBookingAvailabilityResponse response)
    {
        availabilitySubject.onNext(response);
    }

    private Throwable showErrorAndPassThrough(Throwable throwable)
    {
        getViewState().showError(new BookingException(throwable));
        return throwable;
    }


    /**
     * The point is not used; progress is shown on the main thread because of the observeOn just
     * before doOnNext.
     */
    private void onCheckStarted(GeoPoint geoPoint)
    {
        getViewState().showProgress();
    }

    /**
     * Skipped when reverse geocoding fails, because recover returns an empty observable and hides
     * the progress itself.
     */
    private void onCheckFinished(CheckBookingAvailabilityResponse response)
    {
        getViewState().hideProgress();
    }

    private AvailabilityResult saveLocation(AvailabilityResult result)
    {
        location = result.location;
        return result;
    }

    /**
     * Read-and-clear: it reports true once and then resets. Example: a non-network error sets the
     * flag, resubscription replays the latest inputs, that one emission is skipped, and the next
     * location or refresh is checked.
     */
    private boolean consumeRetryFlag(GeoPoint geoPoint)
    {
        boolean result = retryFlag;
        retryFlag = false;

        return result;
    }

     /**
      * switchMap drops the request still running for an older point when a new point arrives, so
      * only the latest point's response continues; the booking's date and service are read when
      * each request starts.
      */
     private Observable checkAvailability(Observable geoPointObservable)
     {
         return geoPointObservable
                 .map((Func1<GeoPoint, AvailabilityRequest>) this::buildRequest)
                 .switchMap(new Func1<AvailabilityRequest, Observable<AvailabilityResult>>()
                 {
                     @Override
                     public Observable<AvailabilityResult> call(AvailabilityRequest request)
                     {
                         GeoPoint point = request.location;

                         BookingDate bookingDate = booking.getBookingDate();

                         return wsClient.checkBookingAvailability(
                                 point.getLatitude(),
                                 point.getLongitude(),
                                 bookingDate.isAsap(),
                                 bookingDate.getTimestamp(),
                                 request.geocode,
                                 booking.getServiceRecord().getRemoteId(),
                                 booking.getBookingExtras())
                                 .map(response ->
                                 {
                                     // When the server was asked to geocode, the address it
                                     // returns is marked with the REVERSE_GEOCODING source.
                                     if (request.geocode && response.getAddress() != null)
                                     {
                                         response.getAddress().setSource("REVERSE_GEOCODING");
                                     }

                                     return new AvailabilityResult(point, response);
                                 });
                     }
                 })
                 .map((Func1<AvailabilityResult, AvailabilityResult>) this::handleResult);
     }

    /**
     * Notifier for retryWhen: each error is shown, then mapped to an observable, and each item
     * that observable emits resubscribes the whole chain.
     */
    private Observable handleErrors(Observable errorObservable)
    {
        return errorObservable
                .map((Func1<Throwable, Throwable>) this::handleError)
                .flatMap((Func1<Throwable, Observable>) this::handleCommunicationError);
    }

    private Observable handleCommunicationError(Throwable e)
     {
         // Network failures go through ViewTransformers.filterTrue; any other error sets retryFlag
         // and emits at once, so the chain resubscribes without re-checking the replayed inputs.
         if(e instanceof CommunicationException && ((CommunicationException) e).isNetworkError())
         {
             return Observable.just(null)
                .compose(ViewTransformers.filterTrue());
        }
        else
        {
            retryFlag = true;

            return Observable.just(null);
        }
     }

    private AvailabilityRequest buildRequest(GeoPoint point)
    {
        // Geocoding is requested only when the app does not use the Google geocoder, the point
        // differs from the last checked location and zone handling is enabled. Example:
        // non-Google, ignoreZone false, same point as before gives false. The flag is kept for
        // showWarnings.
        geocodeNeeded = AppConfig.getInstance().isGoogleGeocoder() ? false : !point.isSamePoint(location) && !ignoreZone;

        return new AvailabilityRequest(point, geocodeNeeded);

    }

    private void handleResponse(CheckBookingAvailabilityResponse response)
    {
        // Pairs the response with the current values of the location and service subjects, not the
        // exact values that were sent with the request.
        publishResult(response, locationSubject.getValue(), serviceSubject.getValue());
    }

    /**
     * Handles availability check response
     * @param response Response
     */
    private void publishResult(CheckBookingAvailabilityResponse response, GeoPoint location, BookingService service)
    {
        // The zone event goes out first, marked available when the zone is not blocked; the view
        // updates follow in the order address, warnings, availability.
        zoneSubject.onNext(new BookingAvailabilityArgs(location, service, !response.getZoneBlock()));
        showAddress(response);
        showWarnings(response);
        showAvailability(response);
    }

    /**
     * Reverse geocodes point
     * @param location Place point
     * @return Address placed
     */
	private Observable<Address> reverseGeocode(GeoPoint location)
	{
        // Client reverse geocoding: a non-null result becomes an Address with the first address
        // line, the point's coordinates and the REVERSE_GEOCODING source; a null result becomes an
        // ADDRESS_UNAVAILABLE error, which recover in handleAvailabilityErrors handles.
        return ReverseGeocoderHelper.get().geocodeGoogleAsObservable(location.getLatitude(), location.getLongitude()).flatMap(result ->
		{
			if (result != null)
			{
				Address address = new Address();
				address.setAddress(result.getAddressLine(0));
				address.setLatitude(location.getLatitude());
				address.setLongitude(location.getLongitude());
				address.setSource("REVERSE_GEOCODING");

				return Observable.just(address);
			}

			return Observable.error(new BookingException(FormatUtilities.getString(StringIds.ADDRESS_UNAVAILABLE)));
		});
	}

    /**
     * Shows or updates address
     * @param response Availability response containing address
     */
    private void showAddress(CheckBookingAvailabilityResponse response)
    {
        // With no address in the response, the view is not called, so it keeps whatever address it
        // showed before.
        if (response.getAddress() != null)
        {
            getViewState().onAddressReceived(response.getAddress());
        }
	}

    /**
     * Checks and notifies booking availability
     * @param response Availability response
     */
    private void showAvailability(CheckBookingAvailabilityResponse response)
    {
        BookingDate bookingDate = booking.getBookingDate();

        // A zone block or a general block shows an error with the response block flag. Otherwise
        // ASAP bookings become available with the ETA, and scheduled bookings are checked against
        // the current time plus the response time.
        if (response.getZoneBlock() || response.isBlock())
        {
            getViewState().showCheckBookingAvailabilityError(response.getResponseBlock());
        }
        else
        {
            if (bookingDate.isAsap())
            {
                getViewState().setAvailable();
                // The ETA is stored and sent to listeners before the view's time text is set.
                notifyResponseTime(response.getETA());
                getViewState().setTimeValueText(response.getETA().toString());
            }
            else
            {
                Calendar bookingCalendar = Calendar.getInstance();
                bookingCalendar.setTime(bookingDate.getDate());

                Calendar nowPlusCM = Calendar.getInstance();
                // Example: responseTime 30 at 10:00 gives 10:30; a booking at 10:20 shows the
                // error with false, while 10:45 is available. Equal times count as available,
                // because only compareTo > 0 fails.
                nowPlusCM.add(Calendar.MINUTE, response.getResponseTime());

                if (nowPlusCM.compareTo( bookingCalendar) > 0)
                {
                    getViewState().showCheckBookingAvailabilityError(false);
                }
                else
                {
                    getViewState().setAvailable();
                }
            }

        }
	}

    /**
     * Shows warnings in GUI and logs it.
     * @param response Availability response
     */
    private void showWarnings(CheckBookingAvailabilityResponse response)
    {
        // A warning is shown when the server sends one or the zone is blocked, otherwise it is
        // hidden; then at most one analytics event is logged.
        final boolean zoneBlock = response.getZoneBlock();
        final boolean cmBlock = response.getCmBlock();
        final boolean resBlock = response.getResponseBlock();

        if (response.getWarning() != null || zoneBlock)
        {
            // ADDRESS_UNAVAILABLE replaces the generic zone text only when no address came back,
            // the app does not use the Google geocoder and geocoding was requested for the last
            // request.
            boolean addressNeeded = response.getAddress() == null && !AppConfig.getInstance().isGoogleGeocoder() && geocodeNeeded;

            String warningText = zoneBlock ? FormatUtilitiesFactory.getInstance().getFormatter().formatResource(addressNeeded ? StringIds.ADDRESS_UNAVAILABLE : StringIds.GENERIC_WARNING) :
                    FormatUtilitiesFactory.getInstance().getFormatter().formatText(response.getWarning());
            // Zone-block warnings always allow calling; server warnings allow it only when their
            // text contains the %tel% placeholder.
            boolean callingAvailable = zoneBlock ? true : response.getWarning().contains("%tel%");

            getViewState().showWarning(warningText, callingAvailable);
        }
        else
        {
            getViewState().hideWarning();
        }

        // Priority is zoneBlock, then cmBlock, then responseBlock, so a response blocked in
        // several ways logs a single AddressUnavailable event carrying the first matching reason.
        if (zoneBlock)
        {
            AnalyticsParams params = new AnalyticsParams();
            params.put("reason", "zoneBlock");
            params.put("service", booking.getServiceName());

            AnalyticsEvents.logEvent("AddressUnavailable", params.build());
        }
        else if (cmBlock)
        {
            AnalyticsParams params = new AnalyticsParams();
            params.put("reason", "cmBlock");
            params.put("service", booking.getServiceName());

            AnalyticsEvents.logEvent("AddressUnavailable", params.build());
        }
        else if (resBlock)
        {
            AnalyticsParams params = new AnalyticsParams();
            params.put("reason", "responseBlock");
            params.put("service", booking.getServiceName());

            AnalyticsEvents.logEvent("AddressUnavailable", params.build());
        }

    }

    /**
     * Saves new response time range. Notifies listeners.
     * @param timeRange New response time range
     */
    private void notifyResponseTime(ResponseTimeRange timeRange)
    {
        // Stored before the listeners run, so a listener that calls getResponseTimeRange sees the
        // new value.
        responseTimeRange = timeRange;

        for (OnResponseTimeReceiveListener listener : responseTimeListeners)
        {
            listener.onResponseTimeReceived(responseTimeRange);
        }
    }

    private boolean isGeocodingRequired()
    {
        // The client geocodes only with the Google geocoder and with zone handling enabled;
        // buildRequest never asks the server to geocode in that mode, so one side does it per
        // check.
        return AppConfig.getInstance().isGoogleGeocoder() && !ignoreZone;
    }

    private boolean isNoServiceError(Throwable error)
    {
        // True only for a CommunicationException whose code list is not empty and whose getCode()
        // returns 5.
        return error instanceof CommunicationException && CollectionUtils.isNotEmpty(((CommunicationException) error).getCodes()) && ((CommunicationException) error).getCode() == 5;
    }

    private Observable handleAvailabilityErrors(Observable observable)
    {
        // For each result an Address is obtained, either by client reverse geocoding or from the
        // server response, and the selector joins them into the emitted response.
        return observable.flatMap(new Func1<AvailabilityResult, Observable<Address>>()
        {
            @Override
            public Observable<Address> call(final AvailabilityResult result)
            {
                if (isGeocodingRequired())
                {
                    return reverseGeocode(result.location).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).onErrorResumeNext(throwable -> recover(result, throwable));
                }
                else
                {
                    // Observable.just also emits a null address, so the response still continues
                    // when the server returned none.
                    return Observable.just(result.response.getAddress());
                }
            }

            private Observable recover(AvailabilityResult result, Throwable throwable){
                // A no-service error is only shown as an error; any other failure shows a warning
                // and marks the booking not available.
                if(isNoServiceError(throwable))
                {
                    getViewState().showError(new BookingException(throwable));
                }
                else
                {
                    // Zone-blocked responses show the geocoder's own error message; otherwise the
                    // ADDRESS_UNAVAILABLE text is shown.
                    if (result.getResponse().getZoneBlock())
                    {
                        getViewState().showWarning(new ErrorMessageResolver().getErrorMessage(new BookingException(throwable)), false);
                    }
                    else
                    {
                        getViewState().showWarning(new ErrorMessageResolver().getErrorMessage(new BookingException(FormatUtilities.getString(StringIds.ADDRESS_UNAVAILABLE))), false);
                    }

                    getViewState().setNotAvailable();
                }

                // Progress is hidden here because returning empty emits no response, so
                // onCheckFinished never runs for this check.
                getViewState().hideProgress();
                return Observable.empty();
            }
        }, (Func2<AvailabilityResult, Address, CheckBookingAvailabilityResponse>) (result, address) ->{
            // The server response object is changed in place: the address it carries is replaced
            // by the chosen one, which may be null.
            CheckBookingAvailabilityResponse response1 = result.response;
            response1.setAddress(address);
            return response1;
        });
    }

    /* FRP END */

}
