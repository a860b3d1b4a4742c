/*
 * Turns booking confirmation events into analytics log calls. attach stores the formatter and
 * subscribes to the event stream. Each event's type is mapped to an event name, parameters are
 * built from the booking, and the result is logged through AnalyticsEvents. onDestroy ends the
 * subscription so that no further events are logged.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

import rx.Observable;
import rx.Subscription;

public class ConfirmAnalyticsPresenter extends MvpPresenter<MvpView> {
    private Subscription subscription;
    /**
     * Formats the payment method and price; attach sets it before subscribing, so it is in place
     * when the first event arrives.
     */
    private FormatUtilities tracker;

    /**
     * Edit-type events are named by whether the booking already has a remote id: with one they log
     * as EditBooking, without one as ConfirmationPrice. Any type not listed throws
     * IllegalArgumentException inside the event subscription.
     */
    private String eventName(ConfirmBookingPresenter.ConfirmationEventType type, boolean hasRemoteId) {
        switch (type) {
            case CONFIRMATION_OPEN: return "ConfirmationOpen";
            case EDIT_BOOKING: return "EditBooking";
            case CHANGE_MOP:
            case CHANGE_REFERENCES:
            case EDIT_STOP:
            case ADD_STOP:
            case DELETE_STOP:
            case ADD_EXTRAS:
            case LINK_TO_PU:
            case CHANGE_PICKUP_TIME:
            case CHANGE_SERVICE: return hasRemoteId ? "EditBooking" : "ConfirmationPrice";
            case ADD_NOTES: return "ConfirmationNotesAdd";
            case CHANGE_BOOKER: return "ConfirmationBookerChanged";
            case ADD_PROMO: return "AddedPromoCode";
            case CANCEL_PROMO: return "CancelPromoCode";
            case CANCEL_ORDER: return "CancelOrder";
            case BOOK_CAR: return "BookCar";
            default: throw new IllegalArgumentException();
        }
    }

    private void trackEvent(ConfirmBookingPresenter.ConfirmationEvent event) {
        sendEvent(event.getBooking(), eventName(event.getType(), event.getBooking().getRemoteId() != null), event.getNote());
    }

    /**
     * Missing text values become empty strings through defaultString; job_id uses String.valueOf,
     * so a booking with no remote id sends the text null.
     */
    private void sendEvent(Booking booking, String eventName, String note) {
        String pickup = booking.getFirstStopForBookingList().getAddress();
        Address lastDrop = booking.getLastDrop();
        // With no last drop, the last_stop parameter is an empty string.
        String dropoff = lastDrop == null ? "" : lastDrop.getAddress();

        AnalyticsParams paramsBuilder = new AnalyticsParams();
        paramsBuilder.put("service", org.apache.commons.lang3.StringUtils.defaultString(booking.getServiceName()));
        paramsBuilder.putNumber("response_time", booking.getResponseTime());
        paramsBuilder.putNumber("response_time_lower", booking.getResponseTimeLower());
        paramsBuilder.put("job_id", String.valueOf(booking.getRemoteId()));
        paramsBuilder.putCount("count_of_stops", booking.getStops().size());
        paramsBuilder.putCount("count_of_extras", booking.getBookingExtras().size());
        paramsBuilder.putCount("count_of_pax", booking.getNotZeroPassengerCount());
        paramsBuilder.put("mop", org.apache.commons.lang3.StringUtils.defaultString(tracker.formatMethodOfPayment(booking.getMethodOfPayment())));
        paramsBuilder.put("value", org.apache.commons.lang3.StringUtils.defaultString(tracker.formatPrice(booking, null)));

        paramsBuilder.put("first_stop", org.apache.commons.lang3.StringUtils.defaultString(pickup));
        paramsBuilder.put("last_stop", org.apache.commons.lang3.StringUtils.defaultString(dropoff));

        // The action parameter is sent only for a note that contains non-whitespace text.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(note)) {
            paramsBuilder.put("action", org.apache.commons.lang3.StringUtils.defaultString(note));
        }

        AnalyticsEvents.logEvent(eventName, paramsBuilder.build());
    }

    private void subscribeEvents(Observable<ConfirmBookingPresenter.ConfirmationEvent> events) {
        subscription = events.subscribe(confirmationEvent -> trackEvent(confirmationEvent));
    }

    public void attach(Observable<ConfirmBookingPresenter.ConfirmationEvent> events, FormatUtilities tracker) {
        this.tracker = tracker;
        subscribeEvents(events);
    }

    @Override
    public void onDestroy() {
        // The null check covers a presenter that is destroyed before attach ever ran.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
