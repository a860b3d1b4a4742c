package com.valmelia.booking.lib.utils;

import rx.Subscription;

public class SubscriptionUtils {

    /**
     * Does nothing for null or an already ended subscription.
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
