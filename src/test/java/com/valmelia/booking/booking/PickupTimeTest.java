/*
 * Tests the pickup time screen and the extra-wait picker, each built straight from its intent in
 * Robolectric. The time screen gets its arguments from the PickupTimeArguments builder, with an
 * empty stop marked as the pickup. After a tap, the main looper is idled and the result is then
 * read from the shadow activity. One test sets a start time to trace how the hour and minute
 * wheels combine; two run at phone size to check the layout and the flight link; the last reads
 * the chosen extra wait in minutes.
 */
package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;

import com.valmelia.booking.R;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.ui.activities.booking.time.extratime.ExtraTimePickerActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.flightdetails.FlightDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeActivity;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Prebook a pickup time on the time screen; the chosen date comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PickupTimeTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void submittingThePickerTimeReturnsAPrebookedDate() {
        // With no start date or booking date given, the screen chooses its own default time; the
        // test only checks that the result is not ASAP.
        PickupTimeArguments arguments = PickupTimeArguments.builder().setStop(new BookingStop()).setPickup(true).build();
        Intent intent = PickupTimeActivity.newIntent(RuntimeEnvironment.getApplication(), arguments);
        try (ActivityController<PickupTimeActivity> controller = Robolectric.buildActivity(PickupTimeActivity.class, intent).setup()) {
            Activity activity = controller.get();
            activity.findViewById(R.id.submit_button).performClick();
            // Runs the posted work so the result is set before it is read.
            shadowOf(Looper.getMainLooper()).idle();

            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            // The result's date is stored under "date", not "data".
            BookingDate date = shadow.getResultIntent().getParcelableExtra("date");
            assertNotNull(date);
            assertFalse("a picked time is not ASAP", date.isAsap());
        }
    }

    /** On the first day a minute is chosen, then a later hour: the pickup keeps the chosen minute. */
    @Test
    public void aLaterHourOnTheFirstDayKeepsTheChosenMinute() {
        // Built in the app's time zone so that 14:25 here is the same wall-clock time the wheels
        // show; the read at the end uses the same zone.
        Calendar earliest = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
        // Tomorrow at 14:25 is both the earliest allowed time and the preselected booking date.
        earliest.add(Calendar.DAY_OF_YEAR, 1);
        earliest.set(Calendar.HOUR_OF_DAY, 14);
        earliest.set(Calendar.MINUTE, 25);
        PickupTimeArguments arguments = PickupTimeArguments.builder().setStop(new BookingStop()).setPickup(true)
                .setStartDate(earliest).setBookingDate(new BookingDate(earliest.getTime())).build();
        Intent intent = PickupTimeActivity.newIntent(RuntimeEnvironment.getApplication(), arguments);
        try (ActivityController<PickupTimeActivity> controller = Robolectric.buildActivity(PickupTimeActivity.class, intent).setup()) {
            Activity activity = controller.get();
            ((antistatic.spinnerwheel.AbstractWheel) activity.findViewById(R.id.minuteWheel)).setCurrentItem(15);
            ((antistatic.spinnerwheel.AbstractWheel) activity.findViewById(R.id.hourWheel)).setCurrentItem(1);
            // The expected 15:40 reads hour item 1 as 14 + 1 and minute item 15 as 25 + 15. Moving
            // to the later hour must not reset the minute to the first day's starting value.
            activity.findViewById(R.id.submit_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Calendar picked = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
            picked.setTime(((BookingDate) shadowOf(activity).getResultIntent().getParcelableExtra("date")).getDate());
            // Both fields are formatted with %02d into one string, so a failure shows the whole
            // time at once.
            assertEquals("15:40", String.format("%02d:%02d", picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE)));
        }
    }

    /** On a 360x640dp phone each wheel of the time picker gets height, and "Link to flight" is on the screen and opens the flight details. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheWheelsAndTheFlightLinkCanBeUsed() throws Exception {
        // Same empty-stop arguments as the first test, now laid out at phone size.
        PickupTimeArguments arguments = PickupTimeArguments.builder().setStop(new BookingStop()).setPickup(true).build();
        Intent intent = PickupTimeActivity.newIntent(RuntimeEnvironment.getApplication(), arguments);
        try (ActivityController<PickupTimeActivity> controller = Robolectric.buildActivity(PickupTimeActivity.class, intent).setup()) {
            Activity activity = controller.get();
            // Each wheel must have height, because a wheel squeezed to zero height in a tight
            // layout could not be turned.
            for (int wheel : new int[] {R.id.dayWheel, R.id.hourWheel, R.id.minuteWheel}) {
                assertTrue("a wheel has no height", activity.findViewById(wheel).getHeight() > 0);
            }
            // The tap goes to the container that holds the flight link.
            Screens.tap(activity, R.id.link_container);
            // Only the class of the screen that was started is checked.
            assertEquals(FlightDetailsActivity.class.getName(), Screens.nextScreen(activity).getComponent().getClassName());
        }
    }

    /** On a phone the extra-wait picker, as the time screen opens it after a flight is linked (no wait yet: 0 minutes
     *  first), shows its wheel and "Confirm", which returns the chosen wait. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theExtraWaitChosenOnTheWheelIsConfirmed() throws Exception {
        // 0 is the starting wait in minutes, as when no wait has been chosen yet.
        Intent intent = ExtraTimePickerActivity.newIntent(RuntimeEnvironment.getApplication(), 0);
        try (ActivityController<ExtraTimePickerActivity> controller = Robolectric.buildActivity(ExtraTimePickerActivity.class, intent).setup()) {
            Activity activity = controller.get();
            ((antistatic.spinnerwheel.AbstractWheel) activity.findViewById(R.id.wheel)).setCurrentItem(1);
            Screens.tap(activity, R.id.confirmButton);

            // Worked: starting from 0, wheel item 1 gives 10 minutes. The -1 default makes a
            // missing "minutes" extra fail the check instead of passing as 0.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(10, shadowOf(activity).getResultIntent().getIntExtra("minutes", -1));
        }
    }
}
