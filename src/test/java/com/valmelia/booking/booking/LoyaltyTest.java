/*
 * Drives one loyalty-card payment end to end in a Robolectric run: sign in, wait for an active
 * card in the local database, open a priced booking sheet, enter an amount on the pay-by-card
 * screen, then book. The pay screen first refuses an amount above the fare and stays open, then
 * accepts a smaller one. Its result is handed back to the sheet, whose price line and booked
 * result must both show the split. The steps have to run in this order, since each one waits on
 * state that the step before it left behind.
 */
package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.loyaltycard.LoyaltyCardInfoActivity;
import com.valmelia.booking.lib.ui.activities.booking.loyaltycard.PayByLoyaltyCardActivity;
import com.valmelia.booking.lib.ui.view.ProgressButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** From the sheet's price part of the fare is paid by the loyalty card (25.00, at least 5.00); more than the fare is refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoyaltyTest {

    /**
     * Gives the test the application and server that the BookingFlow helpers below are handed.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void partOfTheFarePaidByTheLoyaltyCardIsTakenOffThePrice() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        BookingDatabaseHelper database = Injector.getInstance().inject(BookingDatabaseHelper.class);
        // The card has to be in the database before the sheet opens; the check keeps polling until
        // the active-card query returns non-null, and fails the test otherwise.
        assertTrue("no card", BookingFlow.syncUntil(() -> database.getActiveLoyaltyCardAsync().toBlocking().first() != null));
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        // The try-with-resources block closes the sheet's controller when the test ends, including
        // when an assertion inside it fails.
        try (ActivityController<BookingDetailsActivity> controller = BookingFlow.pricedSheet(app, booking)) {
            Activity sheet = controller.get();
            ProgressButton book = sheet.findViewById(R.id.button);

            // The same price view is read again after the pay screen closes, to see the amount
            // left to pay.
            sheet.findViewById(R.id.title_text_extras).performClick(); // the price: pay part of it by the card
            try (ActivityController<PayByLoyaltyCardActivity> pay = BookingFlow.started(sheet, PayByLoyaltyCardActivity.class)) {
                Activity screen = pay.get();
                EditText amount = screen.findViewById(R.id.editLoyaltyCardAmount);
                TextView information = screen.findViewById(R.id.information);
                // offered: the fare, as it is below the balance
                assertEquals("8.44", amount.getText().toString());

                // the card's info icon opens the card's details
                View info = screen.findViewById(R.id.imageLoyaltyCardInfo);
                // A zero-sized icon could not be tapped by a user, so its size is checked before
                // the click.
                assertTrue("the info icon has no size", info.getWidth() > 0 && info.getHeight() > 0);
                info.performClick();
                // Only the class of the screen that was started is checked; the test goes on using
                // the pay screen.
                assertEquals(LoyaltyCardInfoActivity.class.getName(), Screens.nextScreen(screen).getComponent().getClassName());

                // 9.00 is above the 8.44 fare, so Done must be refused with an error that mentions
                // the remaining fare, and the screen must stay open.
                amount.setText("9.00");
                screen.findViewById(R.id.buttonDone).performClick();
                assertTrue("no error", BookingFlow.idleUntil(() -> information.getText().toString().contains("remaining fare")));
                assertFalse(screen.isFinishing());

                // Without the pause, the second Done tap would land inside the throttle window and
                // be ignored.
                Thread.sleep(600); // past the 500 ms click throttle (real time)
                // 5.00 is the lowest allowed amount and is below the 8.44 fare, so this amount is
                // accepted.
                amount.setText("5.00");
                screen.findViewById(R.id.buttonDone).performClick();
                assertTrue("no amount chosen", BookingFlow.idleUntil(screen::isFinishing));
                // Hands the pay screen's result back to the sheet, as returning from that screen
                // would.
                BookingFlow.answer(sheet, screen);
            }
            // the fare stays 8.44; what is left to pay is 8.44 less the 5.00 from the card
            TextView toPay = sheet.findViewById(R.id.title_text_extras);
            // Worked: 8.44 - 5.00 = 3.44; the line is polled because it is updated only after the
            // result has been processed.
            assertTrue("not taken off: " + toPay.getText(), BookingFlow.idleUntil(() -> toPay.getText().toString().contains("3.44")));

            book.performClick();

            assertTrue("the sheet did not close", BookingFlow.idleUntil(sheet::isFinishing));
            // The booked booking comes back in the sheet's result under "data".
            Booking booked = shadowOf(sheet).getResultIntent().getParcelableExtra("data");
            // the server's answer: 5.00 from the card, 3.44 left to pay
            assertEquals(5.0, booked.getLoyaltyCardAmount(), 0.001);
            // On the booked result, getPrice is the 3.44 still to pay, not the 8.44 fare.
            assertEquals(3.44, booked.getPrice(), 0.001);
        }
    }
}
