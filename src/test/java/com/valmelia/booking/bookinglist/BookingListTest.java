/*
 * Checks the booking list with one upcoming trip and one finished trip. Two bookings are made for
 * the same account, with the server clock moved three hours between them, and a sync stores both.
 * The list's visible text is then read through texts() and split at the History header.
 */
package com.valmelia.booking.bookinglist;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.lib.ui.activities.bookinglist.BookingListActivity;
import com.valmelia.booking.tracking.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** The booking list shows the stored upcoming bookings and, once the server finished a trip, the history. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookingListTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Concatenates the text of each shown TextView under v, in brackets and in depth-first order,
     * so the result reads in screen order, such as "[Saloon][ETA ...]". A hidden group adds
     * nothing, because isShown also fails for its children.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void upcomingAndHistoryBookingsAreListed() throws Exception {
        Trips.signInAnna();
        Trips.bookForAnna(rule.stub.server);
        // 3 * 60 minutes: the first booking is three hours old when the second is made.
        rule.stub.server.advanceClock(3 * 60 * Trips.MINUTE);
        Trips.bookForAnna(rule.stub.server);
        Trips.sync();

        try (ActivityController<BookingListActivity> controller = Robolectric.buildActivity(BookingListActivity.class,
                BookingListActivity.intent(rule.app)).setup()) {
            View root = controller.get().getWindow().getDecorView();
            // Waits for the header, and on failure prints the text that was seen.
            assertTrue(texts(root), Screens.await(() -> texts(root).contains("[History]")));
            String shown = texts(root);
            // the trip still to come (with its ETA) above the history header, the finished one below it
            String[] parts = shown.split("\\[History\\]");
            assertTrue(shown, parts[0].contains("[Saloon][ETA"));
            assertTrue(shown, parts[1].contains("[Saloon]") && !parts[1].contains("ETA"));
        }
    }
}
