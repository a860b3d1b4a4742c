/*
 * Hosts the booking-extras picker. createIntent packs the current extra values into the intent. On
 * a first launch, onCreate sets up the toolbar and hands those values to a new
 * BookingExtrasFragment. After recreation it finds the existing fragment by tag instead of
 * building another one. The fragment calls finishWithExtras, which returns the chosen extras to
 * the caller with RESULT_OK under the "data" key and closes the activity.
 */
package com.valmelia.booking.lib.ui.activities.booking.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.ui.view.EchoToolbar;

import java.util.ArrayList;
import java.util.List;

public class BookingExtrasActivity extends CachedViewActivity {

    /**
     * The same tag is used to add the fragment and to look it up after recreation, so both uses
     * must agree.
     */
    private static final String FRAGMENT_TAG = BookingExtrasFragment.class.getSimpleName();

    private BookingExtrasFragment fragment;

    private void injectViews() {
        EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.booking_extras_title);
        setSupportActionBar(toolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title is set on the EchoToolbar itself, so the action bar's own title is
            // switched off.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public static Intent createIntent(Context context, List<BookingExtraValue> extras) {
        // The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type. The key must match the one read in onCreate.
        return new Intent(context, BookingExtrasActivity.class)
                .putParcelableArrayListExtra("extra_booking_extras", new ArrayList<>(extras));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ViewIds.activity_booking_extras);
        injectViews();

        // A new fragment is added only on a fresh start. After recreation the fragment manager
        // restores the fragment, so adding another would duplicate it.
        if (savedInstanceState == null) {
            fragment = BookingExtrasFragment.newInstance(
                    getIntent().<BookingExtraValue>getParcelableArrayListExtra("extra_booking_extras"));

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(ResourceIds.fragment_container, fragment, FRAGMENT_TAG);
            // commitNow runs the transaction right away, so the fragment is attached before
            // onCreate returns.
            ft.commitNow();
        } else {
            fragment = (BookingExtrasFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
    }

    public void finishWithExtras(List<BookingExtra> extras) {
        // The caller must read the chosen extras back from the "data" key.
        setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", new ArrayList<>(extras)));
        finish();
    }
}
