/*
 * Checks which payment method a booking ends up with. One test sees the default account method
 * named on the priced sheet, picks the stored card there and books; it expects a credit payment
 * that names card 401 in the sheet's result. The other allows three methods on the server before
 * sign-in, opens the payment method screen from the sheet and taps the cash row. It reads that
 * screen's own result directly, without going back to the sheet.
 */
package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.methodofpayment.MethodOfPaymentSelectorActivity;
import com.valmelia.booking.lib.ui.view.ProgressButton;
import com.valmelia.stubserver.StubSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** The private account's booking goes on its account by default (the sheet names it); the stored card picked on the sheet is booked instead;
 *  cash, where allowed, is picked on the payment method screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaymentMethodTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theStoredCardPickedOnTheSheetIsBookedAsThePayment() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        // The new booking already carries ACCOUNT_TYPE before the sheet opens, and the sheet shows
        // it as "Account" below.
        assertEquals(PaymentType.ACCOUNT_TYPE, booking.getMethodOfPayment()); // the seed's default method
        try (ActivityController<BookingDetailsActivity> controller = BookingFlow.pricedSheet(app, booking)) {
            Activity sheet = controller.get();
            ProgressButton book = sheet.findViewById(R.id.button);
            // On this sheet, the payment label is shown in the view with id s2_noGPS.
            assertEquals("Account", ((TextView) sheet.findViewById(R.id.s2_noGPS)).getText().toString());

            BookingFlow.chooseStoredCard(sheet);

            // Without the pause, the Book tap that comes right after choosing the card would fall
            // inside the click throttle.
            Thread.sleep(600); // past the 500 ms click throttle (real time)
            book.performClick();

            assertTrue("the sheet did not close", BookingFlow.idleUntil(sheet::isFinishing));
            Booking booked = shadowOf(sheet).getResultIntent().getParcelableExtra("data");
            assertEquals(PaymentType.CREDIT, booked.getMethodOfPayment());
            // Besides the payment type, the booking has to name the exact stored card by its
            // server id.
            assertEquals(Long.valueOf(401), booked.getCreditCard().getRemoteId());
        }
    }

    /** Where cash is allowed, the payment method screen offers cash and the account; cash tapped there is its answer. */
    @Test
    public void cashTappedOnThePaymentMethodScreenIsTheAnswer() throws Exception {
        // Set first, before sign-in and before any screen in this test is built.
        StubSettings.set(app.stub.server, "availableMops", "[0,1,2]");
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        try (ActivityController<BookingDetailsActivity> controller = BookingFlow.pricedSheet(app, booking)) {
            // The entry is found by its label text, not by a view id.
            BookingFlow.tapEntry(controller.get(), "Payment method");
            try (ActivityController<MethodOfPaymentSelectorActivity> methods = BookingFlow.started(controller.get(), MethodOfPaymentSelectorActivity.class)) {
                Activity screen = methods.get();
                // The method list has to be on screen before the cash row is tapped.
                Screens.seen(screen, R.id.button_container);
                Screens.tap(screen, R.id.main_container);
                // Tapping a row answers at once: there is no confirm step, and the screen is
                // already finishing after the tap.
                assertTrue(screen.isFinishing());
                // This screen's result holds a PaymentMethod under "data", whereas the sheet's
                // result holds a Booking.
                PaymentMethod chosen = shadowOf(screen).getResultIntent().getParcelableExtra("data");
                assertEquals(PaymentType.CASH, chosen.getPaymentType());
            }
        }
    }
}
