package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valmelia.booking.R;
import com.valmelia.booking.StubServerRule;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** J15: prebook a pickup time on the time screen; the chosen date comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PickupTimeTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void submittingThePickerTimeReturnsAPrebookedDate() {
        PickupTimeArguments arguments = PickupTimeArguments.builder().setStop(new BookingStop()).setPickup(true).build();
        Intent intent = PickupTimeActivity.newIntent(RuntimeEnvironment.getApplication(), arguments);
        try (ActivityController<PickupTimeActivity> controller = Robolectric.buildActivity(PickupTimeActivity.class, intent).setup()) {
            Activity activity = controller.get();
            activity.findViewById(R.id.submit_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            BookingDate date = shadow.getResultIntent().getParcelableExtra("date");
            assertNotNull(date);
            assertFalse("a picked time is not ASAP", date.isAsap());
        }
    }
}
