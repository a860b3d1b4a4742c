/*
 * Drives the promo flow end to end for a signed-in account. BookingFlow makes a booking and opens
 * its priced sheet, and the sheet's promo row starts PromoActivity. Each promo screen's result
 * goes back to the sheet through BookingFlow.answer before the sheet is read. The second promo
 * screen relies on the first having applied a code, because it removes that code.
 */
package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.app.R;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.promo.PromoActivity;
import com.valmelia.booking.lib.ui.view.ProgressButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** On the promo screen the booking sheet opens, an unknown code is refused and a known one is applied: the sheet shows its discount; removed, the sheet is priced without it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromoTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnknownCodeIsRefusedAKnownOneIsAppliedThenRemoved() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        try (ActivityController<BookingDetailsActivity> sheet = BookingFlow.pricedSheet(app, booking)) {
            Screens.tap(sheet.get(), R.id.main_promo_view);
            // BookingFlow.started picks up the activity the sheet just started; the try block
            // closes its controller before the sheet is checked again.
            try (ActivityController<PromoActivity> controller = BookingFlow.started(sheet.get(), PromoActivity.class)) {
                Activity activity = controller.get();
                TextView information = activity.findViewById(R.id.information);

                Screens.type(activity, R.id.edit_promo, "NOSUCHCODE");
                Screens.tap(activity, R.id.action_apply);
                // An unknown code keeps the screen open, so the test waits until the information
                // line is shown and not empty before checking its wording.
                assertTrue("no error", BookingFlow.idleUntil(() -> information.isShown() && information.getText().length() > 0));
                assertTrue(information.getText().toString(), information.getText().toString().contains("not valid"));

                Screens.type(activity, R.id.edit_promo, "WELCOME10");
                Screens.tap(activity, R.id.action_apply);
                // A known code closes the screen with RESULT_OK, and answer hands that result to
                // the sheet so it can show the discount.
                assertTrue("not applied", BookingFlow.idleUntil(activity::isFinishing));
                assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
                BookingFlow.answer(sheet.get(), activity);
            }
            // 10% of the 8.44 fare
            TextView promo = sheet.get().findViewById(R.id.text_promo);
            // matches() must cover the whole text, and \D* admits only non-digits before 0.84, so
            // a currency sign passes: "Promo applied: £0.84" matches, but "Promo applied: 10.84"
            // or "0.844" does not.
            assertTrue(promo.getText().toString(), BookingFlow.idleUntil(() -> promo.isShown() && promo.getText().toString().matches("Promo applied: \\D*0\\.84")));

            // the applied code is shown with its remove button; removed, the sheet is priced without it
            Screens.tap(sheet.get(), R.id.main_promo_view);
            try (ActivityController<PromoActivity> controller = BookingFlow.started(sheet.get(), PromoActivity.class)) {
                Activity activity = controller.get();
                Screens.tap(activity, R.id.text_cancel);
                // Removal is waited for through the result intent, not through finishing. Back
                // then leaves the screen, and answer passes its result to the sheet.
                assertTrue("not removed", BookingFlow.idleUntil(() -> shadowOf(activity).getResultIntent() != null));
                activity.onBackPressed();
                BookingFlow.answer(sheet.get(), activity);
            }
            ProgressButton book = sheet.get().findViewById(R.id.button);
            // Without the code the book button carries the full 8.44 and no 0.84 discount.
            assertTrue(BookingFlow.idleUntil(() -> book.getText().toString().contains("8.44") && !book.getText().toString().contains("0.84")));
            // The sheet again offers to add a promo code.
            Screens.seen(sheet.get(), R.id.text_promo_add);
        }
    }
}
