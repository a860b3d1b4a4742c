package com.valmelia.booking.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.ids.R;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * J24: a booking is cancelled from its details screen: options, the options dialog's cancel, the
 * confirmation, then the server's cancellation result is stored.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CancelBookingTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void theBookingIsCancelledOnTheServerAndStored() throws Exception {
        long id = bookedAndStored();
        try (ActivityController<BookingDetailsActivity> controller = open(id)) {
            cancelFromOptions(controller.get());

            assertTrue("the screen did not close", Screens.await(controller.get()::isFinishing));
            assertEquals(BookingStatus.CANCELLED, onServer(id));
            assertEquals(BookingStatus.CANCELLED, Trips.stored(id).getStatus());
        }
    }

    /** The trip ends on the server while the screen still shows it booked: the server refuses and says why. */
    @Test
    public void aFinishedTripIsNotCancelled() throws Exception {
        long id = bookedAndStored();
        try (ActivityController<BookingDetailsActivity> controller = open(id)) {
            rule.stub.server.advanceClock(20 * Trips.MINUTE);
            cancelFromOptions(controller.get());

            assertTrue("no error shown", Screens.await(() -> text(child(controller.get(), "dialog_"))
                    .contains("This booking can no longer be cancelled")));
            assertFalse(controller.get().isFinishing());
            assertEquals(BookingStatus.COMPLETED, onServer(id));
            assertFalse(BookingStatus.isCancelled(Trips.stored(id).getStatus()));
        }
    }

    private long bookedAndStored() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server);
        Trips.sync();
        return id;
    }

    private ActivityController<BookingDetailsActivity> open(long id) throws InterruptedException {
        ActivityController<BookingDetailsActivity> controller = Robolectric.buildActivity(BookingDetailsActivity.class,
                BookingDetailsActivity.createIntent(rule.app, id)).setup();
        Fragment details = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue("the booking was not shown", Screens.await(() -> text(details.getView()).contains("Booking " + id)));
        return controller;
    }

    /** Options (menu), the dialog's cancel, then "Cancel booking" in the confirmation. */
    private static void cancelFromOptions(FragmentActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(ResourceIds.action_options);
        assertTrue(Screens.await(() -> child(activity, "booking_options") != null));
        Screens.click(activity, R.id.button_cancel);
        assertTrue(Screens.await(() -> child(activity, "sure_cancel_dialog") != null));
        ViewGroup buttons = child(activity, "sure_cancel_dialog").requireView().findViewById(ResourceIds.positiveButtons);
        View yes = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            yes = activity.getString(R.string.sure_cancel_yes).contentEquals(((TextView) buttons.getChildAt(i)).getText()) ? buttons.getChildAt(i) : yes;
        }
        assertNotNull(yes);
        yes.performClick();
    }

    /** A dialog the details screen shows, by its tag. */
    private static Fragment child(FragmentActivity activity, String tag) {
        Fragment details = activity.getSupportFragmentManager().getFragments().get(0);
        return details.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Fragment dialog) {
        return text(dialog == null ? null : dialog.getView());
    }

    private static String text(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** The booking's status as the server reports it to the app's own client (changed since -1: always sent). */
    private static BookingStatus onServer(long id) {
        return Trips.get(WsClient.class).getBookingUpdate(-1, id).toBlocking().first().getFirst().getStatus();
    }
}
