/*
 * Shows PickupTimeFragment for picking a pickup time and hands the result back to the screen that
 * started it. The caller's PickupTimeArguments travel as intent extras, and onCreate copies them
 * into the fragment's arguments. applyBookingDate ends the screen with RESULT_OK and the chosen
 * values, while the up button finishes with no result. showMessageDialog shows a dialog through
 * this activity.
 */
package com.valmelia.booking.lib.ui.activities.booking.time;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.ui.cached.CachedViewActivity;

/**
 * Hosts PickupTimeFragment with the PickupTimeArguments it was opened with, and returns the chosen
 * time: extras date, hold_off, linked, flight_number, booking_stop and departureAirport.
 */
public class PickupTimeActivity extends CachedViewActivity {

    public static Intent newIntent(Context context, PickupTimeArguments arguments) {
        return new Intent(context, PickupTimeActivity.class).putExtras(arguments.toBundle());
    }

    /**
     * Builds the same intent as newIntent; both put the argument Bundle in as extras.
     */
    public static Intent createIntent(Context context, PickupTimeArguments arguments) {
        return newIntent(context, arguments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activityContainer);
        EchoToolbar toolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Only on a fresh start: after recreation the fragment manager restores the fragment under
        // TAG, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            // The extras are copied into a new Bundle, so the fragment's arguments are not the
            // intent's own Bundle; with no extras the fragment gets an empty Bundle.
            Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            // commitNow adds the fragment synchronously, so it is attached by the time onCreate
            // returns.
            getSupportFragmentManager().beginTransaction()
                    .add(ResourceIds.container, PickupTimeFragment.newInstance(arguments), PickupTimeFragment.TAG)
                    .commitNow();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        finish();
        return true;
    }

    public void applyBookingDate(BookingDate bookingDate, int holdOffMinutes, boolean linked, String flightNumber, BookingStop stop, String departureAirport) {
        // Both casts need BookingDate and BookingStop to be Parcelable at run time, and the caller
        // must read these same key names.
        Intent data = new Intent()
                .putExtra("date", (android.os.Parcelable) bookingDate)
                .putExtra("hold_off", holdOffMinutes)
                .putExtra("linked", linked)
                .putExtra("flight_number", flightNumber)
                .putExtra("booking_stop", (android.os.Parcelable) stop)
                .putExtra("departureAirport", departureAirport);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public void showMessageDialog(MessageDialogFragment dialog) {
        showDialog(dialog);
    }
}
