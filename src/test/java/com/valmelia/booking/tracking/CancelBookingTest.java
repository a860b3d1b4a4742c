package com.valmelia.booking.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.R;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.details.confirm.ConfirmBookingFragment;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeActivity;
import com.valmelia.booking.lib.ui.dialogs.TimePickerView;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A booking is managed from its details screen's options: cancelled (the options dialog's cancel,
 * the confirmation, then the server's cancellation result is stored), its pickup time changed, opened in the editor, or the
 * way back opened on the booking sheet; a trip the dispatcher cancelled waits again, a passenger checks in.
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
            assertEquals(BookingStatus.CANCELLED, Trips.onServer(id).getStatus());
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
            assertEquals(BookingStatus.COMPLETED, Trips.onServer(id).getStatus());
            assertFalse(BookingStatus.isCancelled(Trips.stored(id).getStatus()));
        }
    }

    /** A prebooked trip gets a new time on the time screen the time options open: the server moves it and the app stores it. */
    @Test
    public void thePickupTimeIsChangedOnTheServerAndStored() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server, System.currentTimeMillis() + 24 * 60 * Trips.MINUTE);
        Trips.sync();
        Calendar wanted = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
        wanted.setTimeInMillis(Trips.stored(id).getBookingDate().getTimeInMillis() + 150 * Trips.MINUTE);
        try (ActivityController<BookingDetailsActivity> controller = open(id)) {
            BookingDetailsActivity activity = controller.get();
            option(activity, R.id.button_edit_time);
            Intent timeScreen = Screens.nextScreen(activity);
            assertEquals(PickupTimeActivity.class.getName(), timeScreen.getComponent().getClassName());
            controller.pause();
            try (ActivityController<PickupTimeActivity> time = Robolectric.buildActivity(PickupTimeActivity.class, timeScreen).setup()) {
                ((TimePickerView) time.get().findViewById(R.id.time_picker)).setSelectedDate(wanted).refresh();
                Screens.click(time.get(), R.id.submit_button);
                assertTrue(Screens.await(time.get()::isFinishing));
                shadowOf(activity).receiveResult(timeScreen, shadowOf(time.get()).getResultCode(), shadowOf(time.get()).getResultIntent());
            }
            long minute = wanted.getTimeInMillis() / Trips.MINUTE;
            assertTrue("the server kept the old time", Screens.await(() -> Trips.onServer(id).getBookingDate().getTimeInMillis() / Trips.MINUTE == minute));
            // back on the details screen, its poll brings the server's booking into the database
            controller.resume();
            assertTrue("the new time was not stored", Screens.await(() -> storedMinute(id) == minute));
            assertFalse(Trips.stored(id).isAsap());
        }
    }

    /** Return (options dialog, when the booking edit menu is off) opens the booking sheet with the way back: the stops reversed. */
    @Test
    public void returnOpensTheSheetWithTheStopsReversed() throws Exception {
        AppConfig.getInstance().setString("property_booking_edit_menu_enabled", "false");
        long id = bookedAndStored();
        try (ActivityController<BookingDetailsActivity> controller = open(id)) {
            option(controller.get(), R.id.button_return_booking);
            Intent sheet = Screens.nextScreen(controller.get());
            assertEquals(BookingDetailsActivity.class.getName(), sheet.getComponent().getClassName());
            Booking back = sheet.getParcelableExtra("extra_booking");
            assertNull("not a new booking", back.getRemoteId());
            assertTrue(back.isAsap());
            assertEquals("Trafalgar Square", back.getStops().get(0).getAddress());
            assertTrue(back.getStops().get(0).isPickup());
            assertEquals("221B Baker Street", back.getStops().get(1).getAddress());
            assertFalse(back.getStops().get(1).isPickup());
            try (ActivityController<BookingDetailsActivity> form = Robolectric.buildActivity(BookingDetailsActivity.class, sheet).setup()) {
                assertTrue(form.get().getSupportFragmentManager().getFragments().get(0) instanceof ConfirmBookingFragment);
            }
        }
    }

    /** The dispatcher cancels the trip: the details screen asks, and "Keep waiting" books it again on the server and here. */
    @Test
    public void keepWaitingBooksTheCancelledTripAgain() throws Exception {
        long id = bookedAndStored();
        Trips.cancelForAnna(rule.stub.server, id);
        Trips.sync();
        try (ActivityController<BookingDetailsActivity> controller = open(id)) {
            assertTrue("not asked", Screens.await(() -> child(controller.get(), "no_drivers_dialog") != null));
            tap(controller.get(), "no_drivers_dialog", R.string.no_drivers_accept);

            assertTrue("not stored booked", Screens.await(() -> storedStatus(id) == BookingStatus.BOOKED));
            assertEquals(BookingStatus.BOOKED, Trips.onServer(id).getStatus());
        }
    }

    /** An airport arrival: "Ready to go" checks the passenger in on the server and here, and is then off. */
    @Test
    public void readyToGoChecksThePassengerIn() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server, System.currentTimeMillis() + 24 * 60 * Trips.MINUTE, ",\"tripType\":\"ARRIVAL\"");
        Trips.sync();
        try (ActivityController<BookingDetailsActivity> controller = open(id)) {
            View ready = controller.get().findViewById(R.id.primary_button);
            assertTrue("not offered", ready.isShown() && ready.isEnabled());
            Screens.click(controller.get(), R.id.primary_button);

            assertTrue("still on", Screens.await(() -> !ready.isEnabled()));
            assertTrue(Trips.stored(id).isCheckedIn());
            assertTrue(Trips.onServer(id).isCheckedIn());
        }
    }

    /** The details screen's edit button says what it does: "Edit booking" opens the booking in the editor. */
    @Test
    public void editBookingOpensTheEditor() throws Exception {
        long id = bookedAndStored();
        try (ActivityController<BookingDetailsActivity> controller = open(id)) {
            BookingDetailsActivity activity = controller.get();
            TextView edit = activity.findViewById(ResourceIds.quaternary_button);
            assertEquals("Edit booking", edit.getText().toString());
            Screens.click(activity, ResourceIds.quaternary_button);
            Intent editor = Screens.nextScreen(activity);
            assertEquals(BookingDetailsActivity.class.getName(), editor.getComponent().getClassName());
            assertTrue(editor.getBooleanExtra("extra_editable", false));
            assertEquals(Long.valueOf(id), ((Booking) editor.getParcelableExtra("extra_booking")).getRemoteId());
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

    /** Options (menu), then the button of the options dialog the screen shows. */
    private static void option(FragmentActivity activity, int button) throws InterruptedException {
        shadowOf(activity).clickMenuItem(ResourceIds.action_options);
        assertTrue(Screens.await(() -> child(activity, "booking_options") != null));
        assertTrue("the option is not offered", activity.findViewById(button).isShown());
        Screens.click(activity, button);
    }

    /** Options (menu), the dialog's cancel, then "Cancel booking" in the confirmation. */
    private static void cancelFromOptions(FragmentActivity activity) throws InterruptedException {
        option(activity, R.id.button_cancel);
        assertTrue(Screens.await(() -> child(activity, "sure_cancel_dialog") != null));
        tap(activity, "sure_cancel_dialog", R.string.sure_cancel_yes);
    }

    /** The button of the dialog (by its tag) whose word is the string. */
    private static void tap(FragmentActivity activity, String dialog, int word) {
        ViewGroup buttons = child(activity, dialog).requireView().findViewById(ResourceIds.positiveButtons);
        View button = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            button = activity.getString(word).contentEquals(((TextView) buttons.getChildAt(i)).getText()) ? buttons.getChildAt(i) : button;
        }
        assertNotNull(button);
        button.performClick();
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

    /** The booking as the server reports it to the app's own client (changed since -1: always sent). */
    private static BookingStatus storedStatus(long id) {
        try {
            return Trips.stored(id).getStatus();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static long storedMinute(long id) {
        try {
            return Trips.stored(id).getBookingDate().getTimeInMillis() / Trips.MINUTE;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
