package com.valmelia.booking.rating;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.booking.BookingFlow;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.rating.RateActivity;
import com.valmelia.booking.lib.ui.activities.bookinglist.BookingListActivity;
import com.valmelia.booking.tracking.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** A completed trip is rated question by question; the answers go to the server and are kept with the booking. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RateTripTest {

    @Rule
    public AppRule rule = new AppRule();

    /** anna's trip, stored while on the way, then finished on the server; its id. */
    private long finishedTrip() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server);
        rule.stub.server.advanceClock(Trips.MINUTE);
        Trips.sync(); // stored with its driver, on the way
        rule.stub.server.advanceClock(3 * 60 * Trips.MINUTE);
        return id;
    }

    /** The trip's rating screen: the two seeded questions rated (the star views report their ratings to the screen), a
     *  reason for the second and a comment given, then Submit; the screen closes. */
    private void rate(long id, int driver, int vehicle, String reason, String comment) throws Exception {
        try (ActivityController<RateActivity> controller = Robolectric.buildActivity(RateActivity.class,
                RateActivity.createIntent(rule.app, id)).setup()) {
            RateActivity activity = controller.get();
            View submit = activity.findViewById(ViewIds.button_submit);
            Screens.await(() -> activity.findViewById(ViewIds.pager) != null);
            activity.onRatingChanged(0, driver);
            activity.onRatingChanged(1, vehicle);
            activity.onReasonSelected(1, reason);
            activity.onCommentChanged(1, comment);
            assertTrue(Screens.await(submit::isEnabled));
            submit.performClick();
            assertTrue("the rating screen did not close", Screens.await(activity::isFinishing));
        }
    }

    @Test
    public void ratingACompletedTripIsSentAndStored() throws Exception {
        long id = finishedTrip();
        rate(id, 5, 2, "Dirty", null);
        Booking stored = Trips.stored(id);
        assertTrue(stored.hasRatingAnswers());
        assertEquals(3.5f, stored.getAverageRating(), 0.01f);
    }

    /** A rated trip keeps its rating through the sync "My bookings" starts: the trip shows its rating, not "Rate trip". */
    @Test
    public void aRatedTripKeepsItsRatingAfterTheListSyncs() throws Exception {
        long id = finishedTrip();
        rate(id, 5, 4, null, "Friendly driver");
        int broadcasts = shadowOf(rule.app).getBroadcastIntents().size();
        Intent trip;
        try (ActivityController<BookingListActivity> list = Robolectric.buildActivity(BookingListActivity.class,
                BookingListActivity.intent(rule.app)).setup()) {
            // the list's sync: active bookings, then the history
            assertTrue(Screens.await(() -> shadowOf(rule.app).getBroadcastIntents().size() >= broadcasts + 2));
            assertTrue(Screens.await(() -> BookingFlow.findText(list.get().getWindow().getDecorView(), "Saloon") != null));
            ((View) BookingFlow.findText(list.get().getWindow().getDecorView(), "Saloon").getParent()).performClick();
            trip = Screens.nextScreen(list.get());
        }
        Booking stored = Trips.stored(id);
        assertEquals(4.5f, stored.getAverageRating(), 0.01f);
        assertEquals("Friendly driver", stored.getRatingComment());
        try (ActivityController<BookingDetailsActivity> details = Robolectric.buildActivity(BookingDetailsActivity.class, trip).setup()) {
            View rating = details.get().findViewById(ResourceIds.rating_bar);
            assertTrue("no rating shown", Screens.await(rating::isShown));
            assertFalse("Rate trip is offered", details.get().findViewById(ResourceIds.tertiary_button).isShown());
        }
    }

    /** The rating screen is rebuilt by the system (the phone turned): its question page shows again, and a star tapped
     *  on it still counts, so Submit comes on. */
    @Test
    public void theRatingScreenStillRatesAfterItIsRebuilt() throws Exception {
        long id = finishedTrip();
        try (ActivityController<RateActivity> controller = Robolectric.buildActivity(RateActivity.class,
                RateActivity.createIntent(rule.app, id)).setup()) {
            assertTrue(Screens.await(() -> controller.get().findViewById(ResourceIds.rating_bar) != null));
            controller.recreate();
            RateActivity activity = controller.get();
            assertTrue("no question page", Screens.await(() -> activity.findViewById(ResourceIds.rating_bar) != null
                    && activity.findViewById(ResourceIds.rating_bar).isShown()));
            View stars = activity.findViewById(ResourceIds.rating_bar);
            float x = stars.getWidth() - 1, y = stars.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            assertTrue("the tapped star did not count", Screens.await(activity.findViewById(ViewIds.button_submit)::isEnabled));
        }
    }

    /** The rating the finished trip opens by itself is skipped: "Rate trip" on the trip's screen opens it again. */
    @Test
    public void rateTripOpensTheRatingAfterSkip() throws Exception {
        long id = finishedTrip(); // the trip's screen brings the finished trip

        try (ActivityController<BookingDetailsActivity> details = Robolectric.buildActivity(BookingDetailsActivity.class,
                BookingDetailsActivity.createIntent(rule.app, id)).setup()) {
            Intent rating = Screens.nextScreen(details.get());
            assertEquals(RateActivity.class.getName(), rating.getComponent().getClassName());
            details.pause();
            try (ActivityController<RateActivity> rate = Robolectric.buildActivity(RateActivity.class, rating).setup()) {
                Screens.tap(rate.get(), ViewIds.button_skip);
                assertTrue(Screens.await(rate.get()::isFinishing));
            }
            details.resume();

            Screens.tap(details.get(), ResourceIds.tertiary_button);
            Intent again = Screens.nextScreen(details.get());
            assertEquals(RateActivity.class.getName(), again.getComponent().getClassName());
            assertEquals(id, again.getLongExtra("booking_id", 0));
        }
    }
}
