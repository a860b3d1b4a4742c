/*
 * Builds, on first use, a full-screen dialog that says location is disabled, titled with the
 * company-name string and offering one Settings button. That button's listener checks the id 1
 * assigned to it and opens the system location-settings screen with the Context given to the
 * constructor.
 */
package com.valmelia.booking.lib.ui.activities.booking.map

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.valmelia.booking.app.R
import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.ui.dialogs.DialogOptions
import com.valmelia.booking.lib.ui.dialogs.FullScreenDialogFragment
import com.valmelia.booking.lib.ui.view.ButtonItem

class IDialogLocationHelper(context: Context) {
    /**
     * Lazy, so the fragment is built once on first read and the same instance is returned after
     * that.
     */
    val dialogFragment: FullScreenDialogFragment by lazy { getLocationDialogFragment(context) }

    private fun getLocationDialogFragment(context: Context): FullScreenDialogFragment {
        val options = DialogOptions.create()
                .setException(BookingException(context.getString(R.string.location_disabled)))
                .setTitle(context.getString(R.string.company_name))
                .addButton(ButtonItem(context.getString(R.string.settings), 1))

        return FullScreenDialogFragment.newInstance(options,
                object : FullScreenDialogFragment.ButtonListener {
                    override fun onClick(which: Int) {
                        if (which == 1)
                            openDeviceLocationSettings(context)
                    }
                })
    }

    private fun openDeviceLocationSettings(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the held Context is not an
        // Activity.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }
}
