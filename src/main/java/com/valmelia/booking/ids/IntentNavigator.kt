/*
 * Maps each navigation request from the Navigator interface to an Intent for a concrete screen,
 * mostly by handing off to each activity's own intent factory. Only pickupIntent branches, and
 * defaultPickupIntent goes through it, so both follow the same routing.
 */
package com.valmelia.booking.ids

import android.content.Context
import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.google.inject.Singleton
import com.valmelia.booking.lib.ui.activities.AirportHomeActivity
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity
import com.valmelia.booking.lib.ui.activities.booking.address.search.SearchNewAddressesActivity
import com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenActivity
import com.valmelia.booking.lib.ui.activities.bookinglist.BookingListActivity

/**
 * Marked as a Guice singleton, so callers share one instance; it holds no state of its own.
 */
@Singleton
class IntentNavigator : Navigator {
    override fun bookingListIntent(context: Context): Intent = BookingListActivity.intent(context)

    /**
     * The app config is read on every call. When its airport home flag is set, the intent targets
     * AirportHomeActivity and carries openDrawer as an extra; otherwise PickupScreenActivity
     * builds the intent with the same flag.
     */
    override fun pickupIntent(context: Context, openDrawer: Boolean): Intent =
        if (AppConfig.getInstance().isAirportHome) Intent(context, AirportHomeActivity::class.java).putExtra("extra_open_drawer", openDrawer) else
        PickupScreenActivity.intent(context, openDrawer)

    /**
     * Same routing as pickupIntent, with the drawer closed.
     */
    override fun defaultPickupIntent(context: Context): Intent =
        pickupIntent(context, false)

    override fun searchAddressIntent(context: Context, title: String?): Intent =
        SearchNewAddressesActivity.intent(context, title)

    override fun searchAddressIntentWithLocation(
        context: Context,
        title: String?,
        currentLocation: LatLng
    ): Intent =
        SearchNewAddressesActivity.intent(context, title)

    override fun authIntent(context: Context, tabsEnabled: Boolean, businessAccount: Boolean): Intent =
        AuthActivity.createIntent(context, true, false)
}
