package com.valmelia.booking.rating;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.rating.RateActivity;
import com.valmelia.booking.tracking.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** J26: a completed trip is rated question by question; the answers go to the server and are kept with the booking. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RateTripTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void ratingACompletedTripIsSentAndStored() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server);
        rule.stub.server.advanceClock(Trips.MINUTE);
        Trips.sync(); // stored with its driver, on the way
        rule.stub.server.advanceClock(3 * 60 * Trips.MINUTE);

        try (ActivityController<RateActivity> controller = Robolectric.buildActivity(RateActivity.class,
                RateActivity.createIntent(rule.app, id)).setup()) {
            RateActivity activity = controller.get();
            View submit = activity.findViewById(ViewIds.button_submit);
            // the two seeded questions: the star views report their ratings to the screen
            Screens.await(() -> activity.findViewById(ViewIds.pager) != null);
            activity.onRatingChanged(0, 5);
            activity.onRatingChanged(1, 2);
            activity.onReasonSelected(1, "Dirty");
            assertTrue(Screens.await(submit::isEnabled));
            submit.performClick();

            assertTrue("the rating screen did not close", Screens.await(activity::isFinishing));
            Booking stored = Trips.stored(id);
            assertTrue(stored.hasRatingAnswers());
            assertEquals(3.5f, stored.getAverageRating(), 0.01f);
        }
    }

    /** The rating the finished trip opens by itself is skipped: "Rate trip" on the trip's screen opens it again. */
    @Test
    public void rateTripOpensTheRatingAfterSkip() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server);
        rule.stub.server.advanceClock(Trips.MINUTE);
        Trips.sync(); // stored on the way; the trip's screen brings the finished trip
        rule.stub.server.advanceClock(3 * 60 * Trips.MINUTE);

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
