/*
 * Screen for checking a flight and returning its landing details to the caller. newIntent packs
 * the booking stop and date, and onCreate passes them to FlightDetailsFragment in its container.
 * The fragment later calls returnResult, which sets RESULT_OK with six extras and finishes.
 * showDialog lets the fragment put error and warning dialogs over the whole screen. The back key
 * is forwarded to the fragment before the default handling runs.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.FlightStatus;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.AnalyticsParams;

import java.util.Date;

/**
 * FlightDetailsActivity class used for getting the details of particular flight.
 */
public class FlightDetailsActivity extends CachedViewActivity {


    private BaseFragment flightDetailsFragment;

    /**
     * Initialize the toolbar.
     */
    private void injectViews() {
        EchoToolbar toolbar = findViewById(ResourceIds.flightDetailsToolbar);
        setSupportActionBar(toolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The action bar's built-in title is switched off above, so the title text is set through
        // EchoToolbar instead.
        toolbar.setTitle(getString(StringIds.flightDetailsTitle));
    }

    /**
     * Flight details activity intent search flight using flight number,date
     *
     * @param context     Context
     * @param bookingStop BookingStop holding the address and flight number
     * @param date        Date
     * @return Intent
     */
    public static Intent newIntent(Context context, BookingStop bookingStop, Date date) {
        Bundle bundle = new Bundle();
        // The keys "extra_booking_stop" and "date" are read back in onCreate; changing one side
        // alone leaves the fragment with null arguments.
        bundle.putParcelable("extra_booking_stop", bookingStop);
        bundle.putSerializable("date", date);
        return new Intent(context, FlightDetailsActivity.class).putExtras(bundle);
    }

    public void showDialog(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing android.R.id.content covers the whole activity layout, and the back-stack
        // entry lets the back key pop the dialog and restore the previous content.
        transaction.replace(android.R.id.content, fragment, "dialog_fragment");
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment's boolean return is ignored, so the default back handling always runs after
        // the fragment has told its presenter.
        flightDetailsFragment.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activityFlightDetails);
        injectViews();
        if (savedInstanceState == null) {
            flightDetailsFragment = FlightDetailsFragment.newInstance(
                    (BookingStop) getIntent().getParcelableExtra("extra_booking_stop"),
                    (Date) getIntent().getSerializableExtra("date"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ResourceIds.flightDetailsContainer, flightDetailsFragment, FlightDetailsFragment.FRAGMENT_TAG);
            transaction.commitNow();
        } else {
            // After recreation the existing fragment is looked up by FRAGMENT_TAG instead of being
            // added again.
            flightDetailsFragment = (FlightDetailsFragment) getSupportFragmentManager().findFragmentByTag(FlightDetailsFragment.FRAGMENT_TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on first creation.
        AnalyticsParams params = new AnalyticsParams();
        params.put("screen_name", "Flight_checker_screen");
        AnalyticsEvents.logEvent("booking_screen_view", params.build());
    }

    public void returnResult(Date date, String flightNumber, FlightStatus flightStatus, Address address, String departureAirport, int flightDelay) {
        // These keys must match what the caller reads; the Parcelable cast selects that putExtra
        // overload for the address.
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("date", date)
                .putExtra("flightStatus", flightStatus)
                .putExtra("flight_number", flightNumber)
                .putExtra("departureAirport", departureAirport)
                .putExtra("flightDelay", flightDelay)
                .putExtra("address", (Parcelable) address));
        finish();
    }
}
