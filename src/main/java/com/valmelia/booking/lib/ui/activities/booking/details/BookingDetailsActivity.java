/*
 * Hosts one fragment in a container under a toolbar and picks it from the intent. A booking extra
 * gives ConfirmBookingFragment with the response time and open-payment flag; otherwise
 * BookingDetailsFragment is built from the booking id. The fragment is found again by its tag so
 * back presses reach it first. Builder writes the booking, response time and payment extras that
 * onCreate reads, and showBooking and cancel end the screen with the result the caller receives.
 */
package com.valmelia.booking.lib.ui.activities.booking.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.ResponseTimeRange;
import com.valmelia.booking.lib.ui.activities.BackPressHandler;
import com.valmelia.booking.lib.ui.activities.booking.details.confirm.ConfirmBookingFragment;
import com.valmelia.booking.lib.ui.activities.booking.details.fragment.BookingDetailsFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.ui.cached.CachedViewActivity;

/**
 * A booking's screen. Opened with a booking it is the booking sheet (review, price and confirm a
 * new or edited booking, ConfirmBookingFragment) and returns the saved booking under "data";
 * opened with a booking id it shows that stored booking (BookingDetailsFragment).
 */
public class BookingDetailsActivity extends CachedViewActivity {
    private static final String EXTRA_BOOKING = "extra_booking";
    private static final String EXTRA_EDITABLE = "extra_editable";
    /**
     * Read back with getSerializableExtra and cast, so the range must be stored as a Serializable.
     */
    private static final String EXTRA_RESPONSE_TIME = "extra_response_time";
    /**
     * Read with a default of false when the intent lacks the extra.
     */
    private static final String EXTRA_OPEN_MOP = "extra_open_mop";
    private static final String EXTRA_BOOKING_ID = "extra_booking_id";
    private static final String FRAGMENT_TAG = "booking_details";

    public static Intent newIntent(Context context, Booking booking, boolean editable, ResponseTimeRange responseTimeRange) {
        // A null responseTimeRange is stored as a null extra and reaches the fragment as null.
        return new Builder(context, booking).setEditable(editable).setResponseTimeRange(responseTimeRange).build();
    }

    public static Intent createIntent(Context context, Booking booking, boolean editable, ResponseTimeRange responseTimeRange) {
        return newIntent(context, booking, editable, responseTimeRange);
    }

    public static Intent createIntent(Context context, Booking booking, boolean editable) {
        return newIntent(context, booking, editable, null);
    }

    /**
     * No booking extra is set, so onCreate falls through to BookingDetailsFragment with this id.
     */
    public static Intent createIntent(Context context, long bookingId) {
        return new Intent(context, BookingDetailsActivity.class).putExtra(EXTRA_BOOKING_ID, bookingId);
    }

    /**
     * Builds the same intent as createIntent(context, id), with the remote id under the booking id
     * extra.
     */
    public static Intent createIntentForRemoteId(Context context, long remoteId) {
        return createIntent(context, remoteId);
    }

    public static Intent newIntentById(Context context, long remoteId) {
        return createIntent(context, remoteId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activityContainer);
        EchoToolbar toolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar.getToolbar());
        // The title is hidden and the up arrow shown; its press is routed through
        // onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy under the same tag.
        if (savedInstanceState == null) {
            Booking booking = getIntent().getParcelableExtra(EXTRA_BOOKING);
            // With no booking extra and no id extra the id defaults to 0.
            Fragment fragment = booking != null
                    ? ConfirmBookingFragment.newInstance(booking,
                            (ResponseTimeRange) getIntent().getSerializableExtra(EXTRA_RESPONSE_TIME),
                            getIntent().getBooleanExtra(EXTRA_OPEN_MOP, false))
                    : BookingDetailsFragment.newInstance(getIntent().getLongExtra(EXTRA_BOOKING_ID, 0));
            // commitNow attaches the fragment at once, so findFragmentByTag in onBackPressed finds
            // it right away.
            getSupportFragmentManager().beginTransaction()
                    .add(ResourceIds.container, fragment, FRAGMENT_TAG)
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The fragment consumes the press when it returns true; otherwise the activity handles
        // back as usual.
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar's up arrow through the same back handling, so the fragment can
        // intercept it too.
        onBackPressed();
        return true;
    }

    /**
     * The booking sheet is done: the saved booking goes back to the caller.
     */
    public void showBooking(Booking booking) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", (android.os.Parcelable) booking));
        finish();
    }

    public void cancel() {
        // No data extra is set, so the caller gets only the cancelled code.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Each setter writes into one Intent and returns this for chaining. build hands out that same
     * Intent, so setters called after build still change it.
     */
    public static class Builder {
        private final Intent intent;

        public Builder(Context context, Booking booking) {
            intent = new Intent(context, BookingDetailsActivity.class).putExtra(EXTRA_BOOKING, (android.os.Parcelable) booking);
        }

        public Builder setEditable(boolean editable) {
            intent.putExtra(EXTRA_EDITABLE, editable);
            return this;
        }

        public Builder setResponseTimeRange(ResponseTimeRange responseTimeRange) {
            intent.putExtra(EXTRA_RESPONSE_TIME, responseTimeRange);
            return this;
        }

        public Builder setOpenMethodOfPayment(boolean open) {
            intent.putExtra(EXTRA_OPEN_MOP, open);
            return this;
        }

        /**
         * An editor opened without these settings starts editable, without a response time.
         */
        public Builder applyDefaults() {
            // Only fills a missing value: setEditable(false) followed by applyDefaults keeps
            // false.
            if (!intent.hasExtra(EXTRA_EDITABLE)) {
                intent.putExtra(EXTRA_EDITABLE, true);
            }
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
