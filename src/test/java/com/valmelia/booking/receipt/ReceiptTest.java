/*
 * Drives the receipt screen of a finished trip against the stub server. openReceipt signs in,
 * books, moves the server clock three hours on and opens ReceiptActivity prefilled with one
 * address; each test then types an address and taps send. A valid address closes the screen with
 * RESULT_OK and leaves a message in the stub server's outbox. An invalid one leaves an error on
 * the field and an empty outbox.
 */
package com.valmelia.booking.receipt;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.valmelia.booking.R;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.lib.ui.activities.booking.receipt.ReceiptActivity;
import com.valmelia.booking.tracking.Trips;
import com.valmelia.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** The receipt of a finished trip is emailed (booking/receipt); a bad address is refused on the form. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReceiptTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * The caller owns the returned controller and closes it with try-with-resources, which ends
     * the activity after each test.
     */
    private ActivityController<ReceiptActivity> openReceipt() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server);
        // 3 * 60 * Trips.MINUTE is three hours of server time, so the trip is over before the
        // receipt screen opens.
        rule.stub.server.advanceClock(3 * 60 * Trips.MINUTE);
        return Robolectric.buildActivity(ReceiptActivity.class,
                ReceiptActivity.createIntent(rule.app, "anna@example.com", id, true)).setup();
    }

    @Test
    public void finishedTripsReceiptIsSentToTheGivenAddress() throws Exception {
        try (ActivityController<ReceiptActivity> controller = openReceipt()) {
            Activity activity = controller.get();
            ((EditText) activity.findViewById(R.id.receipt_email)).setText("accounts@example.com");
            activity.findViewById(R.id.receipt_send).performClick();

            assertTrue("the screen did not close", Screens.await(activity::isFinishing));
            assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
            // lastSentTo gives null when nothing went to that address, and the assertNotNull turns
            // that into a readable failure.
            StubServer.Sent mail = rule.stub.server.lastSentTo("accounts@example.com");
            assertNotNull("no receipt was sent", mail);
            assertTrue(mail.text, mail.text.startsWith("Receipt for booking"));
        }
    }

    @Test
    public void anInvalidAddressIsRefusedBeforeSending() throws Exception {
        try (ActivityController<ReceiptActivity> controller = openReceipt()) {
            Activity activity = controller.get();
            EditText email = activity.findViewById(R.id.receipt_email);
            email.setText("not-an-email");
            activity.findViewById(R.id.receipt_send).performClick();
            // Idling the main looper runs the work the click posted, so both checks below see its
            // effects instead of the state before it.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

            assertNotNull(email.getError());
            // No sent messages at all shows that no request for this receipt reached the server.
            assertTrue(rule.stub.server.getSentMessages().isEmpty());
        }
    }
}
