/*
 * Shows a minutes picker for extra time and sends the chosen value back to the caller as an
 * activity result. A caller starts it with newIntent. onCreate places ExtraTimePickerFragment in
 * the container with the starting minutes. The fragment's confirm click then calls
 * finishWithMinutes, which sets RESULT_OK with the value and closes. The same "minutes" key is
 * used both for the incoming extra and for the returned result.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.extratime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.google.inject.Inject;
import com.valmelia.booking.app.AnimationIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.ui.view.EchoToolbar;

public class ExtraTimePickerActivity extends CachedViewActivity {

    private ExtraTimePickerFragment extraTimeFragment;

    @Inject
    BookingPropertiesProvider bookingPropertiesProvider;

    /**
     * The value is read back in onCreate; leaving the extra out makes the picker start at the
     * default hold-off time instead.
     */
    public static Intent newIntent(Context context, int minutes) {
        return new Intent(context, ExtraTimePickerActivity.class)
                .putExtra("minutes", minutes);
    }

    private void injectViews() {
        EchoToolbar toolbar = findViewById(ResourceIds.extraTimeToolbar);
        toolbar.setTitle(getString(StringIds.extraTimeTitle));
        setSupportActionBar(toolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    /**
     * Called by the hosted fragment on confirm; the result is set before finish so the caller
     * receives it.
     */
    public void finishWithMinutes(int minutes) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("minutes", minutes));
        finish();
    }

    @Override
    public void finish() {
        // Every finish call, including the one in finishWithMinutes, passes through here, so each
        // close uses the same pair of animations.
        overridePendingTransition(AnimationIds.closeEnter, AnimationIds.closeExit);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activityExtraTimePicker);
        // Only on first creation: the layout is already set so the container exists, and commitNow
        // attaches the fragment at once.
        if (savedInstanceState == null) {
            int defaultValue = bookingPropertiesProvider.getDefaultHoldOffTime();
            extraTimeFragment = ExtraTimePickerFragment.
                    newInstance(getIntent().getIntExtra("minutes", defaultValue));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ResourceIds.extraTimeContainer, extraTimeFragment, ExtraTimePickerFragment.class.getName());
            transaction.commitNow();
        } else {
            // After recreation the fragment manager restores the fragment itself, so it is found
            // by its class-name tag rather than added twice.
            extraTimeFragment = (ExtraTimePickerFragment) getSupportFragmentManager()
                    .findFragmentByTag(ExtraTimePickerFragment.class.getName());
        }

        injectViews();
    }
}
