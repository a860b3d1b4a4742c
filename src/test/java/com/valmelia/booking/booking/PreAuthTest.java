package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.judopay.Judo;
import com.judopay.JudoStandIn;
import com.judopay.PreAuthActivity;
import com.judopay.model.CardToken;
import com.judopay.model.Consumer;
import com.judopay.model.Receipt;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.exception.PreAuthJudoException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.ProgressButton;
import com.valmelia.booking.ui.card.CardSecureHost;
import com.valmelia.stubserver.StubSettings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.math.BigDecimal;
import java.util.List;

/** With card pre-payment on, booking with a card first runs the 3-D Secure pre-auth; only an approved one books. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PreAuthTest {

    @Rule
    public AppRule app = new AppRule();

    @After
    public void declineAgain() {
        JudoStandIn.reset();
    }

    /** On a phone the error lies above the sheet's raised top bar, on its own background, and its "Close" closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedPreAuthShowsThePaymentErrorAndBooksNothing() throws Exception {
        JudoStandIn.setAnswer(1, Receipt.declined()); // the SDK's error result (JudoProvider.getResultError) with the declined receipt
        try (ActivityController<BookingDetailsActivity> controller = bookWithCardThroughPreAuth()) {
            AppCompatActivity sheet = controller.get();
            // the booking sheet (ConfirmBookingFragment) lays its dialogs over itself
            Fragment bookingSheet = sheet.getSupportFragmentManager().findFragmentByTag("booking_details");
            Fragment[] error = new Fragment[1];
            assertTrue("no payment error", BookingFlow.idleUntil(() -> (error[0] = bookingSheet.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MessageDialogFragment && isPreAuthError((MessageDialogFragment) f)).findFirst().orElse(null)) != null));
            TextView message = error[0].getView().findViewById(R.id.message);
            assertTrue("the message is not shown", message.isShown() && message.getGlobalVisibleRect(new Rect()) && message.length() > 0);
            assertTrue("the message lies under the sheet's raised top bar", sheet.findViewById(R.id.overlay_root).getZ()
                    > sheet.getResources().getDimension(com.google.android.material.R.dimen.design_appbar_elevation));
            assertNotNull("the message has no background", error[0].getView().getBackground());
            Thread.sleep(600); // past the 500 ms click throttle (real time)
            BookingFlow.findText(error[0].getView(), "Close").performClick();
            assertTrue("not closed", BookingFlow.idleUntil(() -> !error[0].isAdded()));
            assertFalse(sheet.isFinishing());
            assertTrue(StubSettings.bookings(app.stub.server, "anna@example.com").isEmpty());
        }
    }

    @Test
    public void anApprovedPreAuthBooksWithItsReceipt() throws Exception {
        JudoStandIn.setAnswer(Activity.RESULT_OK, new Receipt("R-1001", new BigDecimal("8.44"), true, null, new CardToken(), new Consumer()));
        try (ActivityController<BookingDetailsActivity> controller = bookWithCardThroughPreAuth()) {
            Activity sheet = controller.get();
            assertTrue("the sheet did not close", BookingFlow.idleUntil(sheet::isFinishing));
            Booking booked = shadowOf(sheet).getResultIntent().getParcelableExtra("data");
            assertEquals(BookingStatus.BOOKED, booked.getStatus());
            List<JsonObject> onServer = StubSettings.bookings(app.stub.server, "anna@example.com");
            assertEquals(1, onServer.size());
            assertEquals("R-1001", onServer.get(0).get("receiptId").getAsString()); // the booking sent carries the pre-auth's receipt
        }
    }

    /** After a declined pre-auth, the sheet's provider asks a later booking's pre-auth for that booking's own price. */
    @Test
    public void aLaterPreAuthAsksForItsOwnBookingsPrice() throws Exception {
        JudoStandIn.setAnswer(1, Receipt.declined());
        try (ActivityController<BookingDetailsActivity> controller = bookWithCardThroughPreAuth()) {
            CardSecureHost sheet = (CardSecureHost) controller.get().getSupportFragmentManager().findFragmentByTag("booking_details");
            Booking later = new Booking();
            later.setCreditCard(Injector.getInstance().inject(CreditCardManager.class).getCreditCards().get(0));
            later.setPrice(12.5);
            assertEquals("12.5", amount(sheet.getCardSecureProvider().getPreAuthIntent(later).getParcelableExtra("Judo")));
        }
    }

    /** Pre-payment by card switched on at the server; anna's priced booking with her stored card is booked, which opens
     *  the pre-auth, whose answer (the stand-in's) is handed back to the sheet. */
    private ActivityController<BookingDetailsActivity> bookWithCardThroughPreAuth() throws Exception {
        StubSettings.set(app.stub.server, "individualCCPrePaymentEnabled", "true");
        StubSettings.set(app.stub.server, "enabled3DS", "true"); // the booking carries its receipt id (BookingAdapter)
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        ActivityController<BookingDetailsActivity> controller = BookingFlow.pricedSheet(app, booking);
        Activity sheet = controller.get();
        ProgressButton book = sheet.findViewById(R.id.button);
        BookingFlow.chooseStoredCard(sheet);
        Thread.sleep(600); // past the 500 ms click throttle (real time)
        book.performClick();
        assertTrue("no pre-auth", BookingFlow.idleUntil(() -> shadowOf(sheet).peekNextStartedActivity() != null));
        assertEquals("the card is not asked for the price", "8.44", amount(shadowOf(sheet).peekNextStartedActivity().getParcelableExtra("Judo")));
        try (ActivityController<PreAuthActivity> preAuth = BookingFlow.started(sheet, PreAuthActivity.class)) {
            BookingFlow.answer(sheet, preAuth.get());
        }
        return controller;
    }

    /** The amount the app gave the SDK (JudoProvider's setAmount), which the stand-in keeps to itself. */
    private static Object amount(Judo judo) throws ReflectiveOperationException {
        java.lang.reflect.Field amount = Judo.class.getDeclaredField("amount");
        amount.setAccessible(true);
        return amount.get(judo);
    }

    private static boolean isPreAuthError(MessageDialogFragment dialog) {
        DialogOptions options = (DialogOptions) dialog.getArguments().getSerializable("arg_options");
        return options.getException() != null && options.getException().getCause() instanceof PreAuthJudoException;
    }
}
