/*
 * Exercises the saved-card parts of the profile screen on a 360x640dp phone layout. One test reads
 * the single card the server returns for the signed-in user, taps it to make credit the default
 * payment type, then swipes its row to reveal and press a delete button. The other scrolls the
 * profile to its card entry, opens the add-card form from the intent the profile started, fills it
 * in and saves. Both read the outcome from the injected CreditCardManager after the UI has
 * finished.
 */
package com.valmelia.booking.profile;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.booking.BookingFlow;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.tracking.Trips;
import com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardActivity;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Anna's card held by the stand-in server is shown in the profile, made the default, then deleted;
 * a card is added by the form; on a phone the profile scrolls to its add-card entry and favourites.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CreditCardsTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void signIn() throws Exception {
        // Each test starts signed in, so the profile has a user whose cards it can load.
        Trips.signInAnna();
    }

    /** On a phone: a tap on the card's row (by its words) makes it the default; its delete button shows only once the
     *  row is swiped open, and a tap on it deletes the card. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cardIsMadeDefaultThenDeleted() throws Exception {
        CreditCardManager cards = Injector.getInstance().inject(CreditCardManager.class);
        try (ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup()) {
            ProfileActivity activity = controller.get();
            ViewGroup container = activity.findViewById(ResourceIds.cards_container);
            // Exactly one row is expected; the assertion fails if no card arrives within the wait
            // or more than one is listed.
            assertTrue(Screens.await(() -> container.getChildCount() == 1));
            // Finds the row by its visible label: four bullet characters followed by the last four
            // digits.
            TextView card = BookingFlow.findText(container, "Visa \u2022\u2022\u2022\u2022 1111");

            // Sleeps 600 ms of real time, not looper time, before the tap; the favourites test
            // does the same to get past a 500 ms click throttle.
            Thread.sleep(600);
            card.performClick();
            // Both parts must hold: the payment type has switched to CREDIT and the manager
            // reports a default card.
            assertTrue(Screens.await(() -> BookingBusinessLogic.getDefaultPaymentType() == PaymentType.CREDIT
                    && cards.getDefaultCreditCard() != null));
            // String.valueOf compares the remote id as text whatever its numeric type; 401 is the
            // id expected for this card.
            assertEquals("401", String.valueOf(cards.getDefaultCreditCard().getRemoteId()));

            ArrayList<View> delete = new ArrayList<>();
            // Searches by content description rather than visible text, so the button is found
            // even while it is covered by the row.
            container.findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            // getGlobalVisibleRect returns false while no part of the view is on screen, which
            // proves the button starts hidden.
            assertFalse("shown before a swipe", delete.get(0).getGlobalVisibleRect(new Rect()));
            swipeLeft(container.getChildAt(0));
            assertTrue("a swipe shows no delete button", delete.get(0).getGlobalVisibleRect(new Rect()));
            // Same real-time pause as before the first tap, so this click is not dropped.
            Thread.sleep(600);
            delete.get(0).performClick();
            assertTrue(Screens.await(() -> container.getChildCount() == 0));
            assertTrue(cards.getCreditCards().isEmpty());
        }
    }

    /**
     * Sends a leftward swipe to a row in row-local coordinates, all events with one timestamp:
     * down 20 px from the right edge, moves in 40 px steps, up 20 px from the left edge. For a 340
     * px row: down at 320, moves at 280, 240, 200, 160, 120, 80, 40, up at 20.
     */
    private static void swipeLeft(View row) {
        long at = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, row.getWidth() - 20, y, 0));
        for (int x = row.getWidth() - 60; x > 20; x -= 40) {
            row.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_UP, 20, y, 0));
        // Advances the main looper clock by one second so any settling animation of the row runs
        // to its end before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** On a 360x640dp phone the profile scrolls to its favourites and its "Add card"; a card typed into that form is
     *  saved through the server and becomes the default card. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cardTypedIntoTheFormIsAdded() throws Exception {
        CreditCardManager cards = Injector.getInstance().inject(CreditCardManager.class);
        try (ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup()) {
            View favourites = profile.get().findViewById(ResourceIds.favorites_list);
            // The list must have been laid out with a height before Screens.seen is asked to bring
            // it on screen.
            assertTrue("the favourites list has no height", Screens.await(() -> favourites.getHeight() > 0));
            Screens.seen(profile.get(), ResourceIds.favorites_list);
            // On this layout the promo_code id carries the Add card label; checking the text makes
            // the test fail if that id points at something else.
            assertEquals("Add card", ((TextView) profile.get().findViewById(ResourceIds.promo_code)).getText().toString());
            Screens.tap(profile.get(), ResourceIds.promo_code);
            // Robolectric does not start the next activity by itself; nextScreen yields the intent
            // the profile started, which is then used to build the form.
            Intent form = Screens.nextScreen(profile.get());
            try (ActivityController<AddCreditCardActivity> controller = Robolectric.buildActivity(AddCreditCardActivity.class, form).setup()) {
                AddCreditCardActivity activity = controller.get();
                assertEquals("Card number", ((EditText) activity.findViewById(ResourceIds.cardNumberField)).getHint().toString());
                assertEquals("Expiry date (MM/YY)", ((EditText) activity.findViewById(ResourceIds.expiryField)).getHint().toString());
                assertEquals("Security code (CVV)", ((EditText) activity.findViewById(ResourceIds.securityCodeField)).getHint().toString());
                // The last four digits, 4444, are what the final assertion looks for; the expiry
                // follows the field's MM/YY hint.
                Screens.type(activity, ResourceIds.cardNumberField, "5555555555554444");
                Screens.type(activity, ResourceIds.expiryField, "10/30");
                Screens.type(activity, ResourceIds.securityCodeField, "123");
                Screens.click(activity, ResourceIds.saveButton);
                assertTrue(Screens.await(activity::isFinishing));
            }
        }
        // Checked after both controllers have closed: the newly typed card is now the default.
        assertTrue(cards.getDefaultCreditCard().getNumber().endsWith("4444"));
    }
}
