/*
 * Declares six abstract Intent builders and adds named aliases as default methods. Each alias
 * forwards its arguments unchanged to one of the six. An implementation only has to supply the six
 * abstract methods, and every alias follows what they return.
 */
package com.valmelia.booking.ids;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

/**
 * Builds the Intents that open the app's main screens. The names callers use map onto the
 * IntentNavigator ones: home, main and start are the pickup screen, bookings and history the
 * booking list, search and map the address search.
 */
public interface Navigator {

    Intent bookingListIntent(Context context);

    /**
     * The three two-argument pickup aliases below pass openDrawer through unchanged.
     */
    Intent pickupIntent(Context context, boolean openDrawer);

    Intent defaultPickupIntent(Context context);

    Intent searchAddressIntent(Context context, String title);

    /**
     * Same as searchAddressIntent plus a location; createMapIntent forwards here with its location
     * argument.
     */
    Intent searchAddressIntentWithLocation(Context context, String title, LatLng currentLocation);

    /**
     * No alias forwards to authIntent, so callers use this name directly.
     */
    Intent authIntent(Context context, boolean tabsEnabled, boolean businessAccount);

    default Intent getHomeIntent(Context context) {
        return defaultPickupIntent(context);
    }

    default Intent getMainIntent(Context context) {
        return defaultPickupIntent(context);
    }

    default Intent getStartIntent(Context context) {
        return defaultPickupIntent(context);
    }

    default Intent createRootIntent(Context context) {
        return defaultPickupIntent(context);
    }

    default Intent createPickupScreenIntent(Context context) {
        return defaultPickupIntent(context);
    }

    /**
     * This one-argument overload goes to defaultPickupIntent, not to pickupIntent with false. The
     * two createPickupIntent overloads therefore open different screens if an implementation makes
     * those two methods differ.
     */
    default Intent createPickupIntent(Context context) {
        return defaultPickupIntent(context);
    }

    default Intent createPickupIntent(Context context, boolean openDrawer) {
        return pickupIntent(context, openDrawer);
    }

    default Intent getPickupIntent(Context context, boolean openDrawer) {
        return pickupIntent(context, openDrawer);
    }

    default Intent createHomeIntent(Context context, boolean openDrawer) {
        return pickupIntent(context, openDrawer);
    }

    default Intent getBookingsIntent(Context context) {
        return bookingListIntent(context);
    }

    default Intent getHistoryIntent(Context context) {
        return bookingListIntent(context);
    }

    default Intent createBookingsIntent(Context context) {
        return bookingListIntent(context);
    }

    /**
     * The parent intent is the booking list, not the pickup screen that createRootIntent returns.
     */
    default Intent createParentIntent(Context context) {
        return bookingListIntent(context);
    }

    default Intent createSearchIntent(Context context, String title) {
        return searchAddressIntent(context, title);
    }

    default Intent createMapIntent(Context context, String title, LatLng location) {
        return searchAddressIntentWithLocation(context, title, location);
    }
}
