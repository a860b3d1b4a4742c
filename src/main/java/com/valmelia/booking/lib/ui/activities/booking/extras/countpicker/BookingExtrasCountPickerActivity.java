/*
 * Builds its layout in code from the extra passed through createIntent: a number picker limited to
 * the allowed counts, and an OK button. OK stores the picked count on that same extra, sets
 * RESULT_OK and closes the screen.
 */
package com.valmelia.booking.lib.ui.activities.booking.extras.countpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.ui.cached.CachedViewActivity;

/**
 * Picks how many of a counted extra the booking takes; returns the extra with that count under
 * "data".
 */
public class BookingExtrasCountPickerActivity extends CachedViewActivity {
    private static final String EXTRA_EXTRA = "extra_booking_extra";
    private static final int MAX_COUNT = 10;

    public static Intent createIntent(Context context, BookingExtra extra) {
        // The extra is cast to Parcelable, so a BookingExtra that does not implement it fails
        // here.
        return new Intent(context, BookingExtrasCountPickerActivity.class).putExtra(EXTRA_EXTRA, (android.os.Parcelable) extra);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookingExtra extra = getIntent().getParcelableExtra(EXTRA_EXTRA);
        setTitle(extra.getName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NumberPicker picker = new NumberPicker(this);
        picker.setId(android.R.id.input);
        // Mandatory extras cannot go below 1; other extras may be set to 0, which deselects them.
        picker.setMinValue(extra.isMandatory() ? 1 : 0);
        // The maximum is at least 10 but grows to fit a larger stored count; for example, a stored
        // count of 14 gives a maximum of 14.
        picker.setMaxValue(Math.max(MAX_COUNT, extra.getCount()));
        // Clamps the starting value to the minimum; for example, a mandatory extra with a count of
        // 0 opens at 1.
        picker.setValue(Math.max(picker.getMinValue(), extra.getCount()));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            extra.setCount(picker.getValue());
            setResult(Activity.RESULT_OK, new Intent().putExtra("data", (android.os.Parcelable) extra));
            finish();
        });
        root.addView(picker);
        root.addView(done);
        setContentView(root);
    }
}
