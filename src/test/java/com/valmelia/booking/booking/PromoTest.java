package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.app.R;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.promo.PromoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** J20: on the promo screen the booking sheet opens, an unknown code is refused and a known one is applied: the sheet shows its discount. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromoTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void anUnknownCodeIsRefusedThenAKnownOneIsApplied() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        try (ActivityController<BookingDetailsActivity> sheet = BookingFlow.pricedSheet(app, booking)) {
            Thread.sleep(600); // past the 500 ms click throttle (real time)
            sheet.get().findViewById(R.id.main_promo_view).performClick();
            try (ActivityController<PromoActivity> controller = BookingFlow.started(sheet.get(), PromoActivity.class)) {
                Activity activity = controller.get();
                EditText code = activity.findViewById(R.id.edit_promo);
                View apply = activity.findViewById(R.id.action_apply);
                TextView information = activity.findViewById(R.id.information);

                code.setText("NOSUCHCODE");
                apply.performClick();
                assertTrue("no error", BookingFlow.idleUntil(() -> information.isShown() && information.getText().length() > 0));
                assertTrue(information.getText().toString(), information.getText().toString().contains("not valid"));

                Thread.sleep(600);
                code.setText("WELCOME10");
                apply.performClick();
                assertTrue("not applied", BookingFlow.idleUntil(activity::isFinishing));
                assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
                BookingFlow.answer(sheet.get(), activity);
            }
            // 10% of the 8.44 fare
            TextView promo = sheet.get().findViewById(R.id.text_promo);
            assertTrue(promo.getText().toString(), BookingFlow.idleUntil(() -> promo.isShown() && promo.getText().toString().matches("Promo applied: \\D*0\\.84")));
        }
    }
}
