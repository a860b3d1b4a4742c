/*
 * Holds a price text and service name recomputed from every booking the stream emits: bind
 * subscribes and returns the model, the getters read the latest values, and unbind stops further
 * updates.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import rx.Observable;
import rx.Subscription;

/**
 * The booking sheet's summary of the booking being edited, kept up to date from the presenter's
 * booking state: the formatted price and the service name.
 */
public class ConfirmViewModel {
    private String priceText;
    private String serviceName;
    private Subscription subscription;

    public static ConfirmViewModel bind(Observable<Booking> bookingState, FormatUtilities formatter) {
        ConfirmViewModel model = new ConfirmViewModel();
        // Stream errors are ignored, so the getters keep whatever the last booking set.
        model.subscription = bookingState.subscribe(booking -> model.update(booking, formatter), error -> { });
        return model;
    }

    private void update(Booking booking, FormatUtilities formatter) {
        // The total price wins over the base price; with total null and price 12.5,
        // formatCurrency(12.5) is used, and with both null the text becomes null.
        Double price = booking.getTotalPrice() != null ? booking.getTotalPrice() : booking.getPrice();
        priceText = price != null ? formatter.formatCurrency(price) : null;
        serviceName = booking.getServiceName();
    }

    public String getPriceText() {
        return priceText;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void unbind() {
        // A model made with new rather than bind has no subscription.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
