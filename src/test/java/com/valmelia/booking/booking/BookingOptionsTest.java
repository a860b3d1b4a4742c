/*
 * Edits a priced booking sheet through the screens its entries open, then books it and checks what
 * was saved. Each entry is found by its shown text and tapped. The screen it starts is built from
 * the sheet's recorded intent, used, and its result answered back to the screen that started it.
 * The extras screen starts its own count picker, so that result goes to the extras screen, not the
 * sheet. The first test checks the note, the passenger count and a counted extra on the returned
 * booking, including the price rising from 8.44 to 18.44. The second checks a typed passenger on
 * the server's copy.
 */
package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.model.Passenger;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.booker.BookerEditorActivity;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.extras.BookingExtrasActivity;
import com.valmelia.booking.lib.ui.activities.booking.extras.countpicker.BookingExtrasCountPickerActivity;
import com.valmelia.booking.lib.ui.activities.booking.notes.InputActivity;
import com.valmelia.booking.lib.ui.activities.booking.passengers.PassengersEditorActivity;
import com.valmelia.booking.lib.ui.view.ProgressButton;
import com.valmelia.booking.tracking.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** A note, the passenger count and a counted extra chosen from the booking sheet (through its entries with those words) are booked and priced with the trip; the passenger details typed there are shown and booked on the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookingOptionsTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theNotePassengersAndExtrasChosenOnTheSheetAreBooked() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        // RxJava's toBlocking().first() waits for the database's first emission of the extras
        // list.
        BookingDatabaseHelper database = Injector.getInstance().inject(BookingDatabaseHelper.class);
        // Runs the launch sync until the extras catalogue is stored, so the extras screen has rows
        // to show later.
        assertTrue("no extras", BookingFlow.syncUntil(() -> !database.getBookingExtrasAsync().toBlocking().first().isEmpty()));
        // The pickup is always 1 Market Street at the signed-in point. Only the drop comes from
        // the arguments.
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        // pricedSheet returns only after the button shows 8.44 and is enabled. Otherwise it fails
        // with "no price".
        try (ActivityController<BookingDetailsActivity> controller = BookingFlow.pricedSheet(app, booking)) {
            Activity sheet = controller.get();
            ProgressButton book = sheet.findViewById(R.id.button);

            // tapEntry clicks the parent of the matching text, which is the whole entry row.
            BookingFlow.tapEntry(sheet, "Add a note for the driver");
            // started asserts that the sheet's next started activity is exactly InputActivity,
            // then builds it from that intent.
            try (ActivityController<InputActivity> notes = BookingFlow.started(sheet, InputActivity.class)) {
                ((EditText) notes.get().findViewById(R.id.notesInput)).setText("Ring the bell twice");
                notes.get().findViewById(R.id.saveNotesButton).performClick();
                // Returns the note screen's result code and intent to the sheet, as
                // onActivityResult would receive them.
                BookingFlow.answer(sheet, notes.get());
            }

            BookingFlow.tapEntry(sheet, "Passengers");
            try (ActivityController<PassengersEditorActivity> passengers = BookingFlow.started(sheet, PassengersEditorActivity.class)) {
                RecyclerView counts = passengers.get().findViewById(R.id.passengersList);
                // Position 2 is the third row. The booking below reports 2 additional passengers
                // for these 3, one fewer than the count picked.
                counts.findViewHolderForAdapterPosition(2).itemView.performClick(); // 3 passengers
                passengers.get().findViewById(R.id.savePassengersButton).performClick();
                BookingFlow.answer(sheet, passengers.get());
            }

            BookingFlow.tapEntry(sheet, "Extras");
            try (ActivityController<BookingExtrasActivity> extras = BookingFlow.started(sheet, BookingExtrasActivity.class)) {
                Activity screen = extras.get();
                // A one-element array lets the lambda store the found view, since a local variable
                // captured by a lambda must stay effectively final.
                TextView[] childSeat = new TextView[1];
                // Extras rows load after the screen opens, so the test polls until "Child seat" is
                // shown.
                assertTrue("no extras", BookingFlow.idleUntil(() -> (childSeat[0] = BookingFlow.findText(screen.findViewById(R.id.recycler_view), "Child seat")) != null));
                // a pet is taken or not: its row shows no count
                View pet = (View) BookingFlow.findText(screen.findViewById(R.id.recycler_view), "Pet").getParent();
                assertFalse(pet.findViewById(R.id.count).isShown());
                ((View) childSeat[0].getParent()).performClick();
                try (ActivityController<BookingExtrasCountPickerActivity> picker = BookingFlow.started(screen, BookingExtrasCountPickerActivity.class)) {
                    ((NumberPicker) picker.get().findViewById(android.R.id.input)).setValue(2);
                    picker.get().findViewById(android.R.id.button1).performClick();
                    // Answered to the extras screen that started the picker, not to the sheet.
                    BookingFlow.answer(screen, picker.get());
                }
                screen.findViewById(R.id.confirm_button).performClick();
                assertTrue("extras not chosen", BookingFlow.idleUntil(screen::isFinishing));
                // Only now does the sheet get the chosen extras and request a new price.
                BookingFlow.answer(sheet, screen);
            }
            // the Saloon's 8.44 and two child seats at 5.00
            assertTrue("not priced: " + book.getText(), BookingFlow.idleUntil(() -> book.getText().toString().contains("18.44") && book.isEnabled()));

            Thread.sleep(600); // past the 500 ms click throttle (real time)
            book.performClick();

            assertTrue("the sheet did not close", BookingFlow.idleUntil(sheet::isFinishing));
            // The sheet returns the booked copy under "data".
            Booking booked = shadowOf(sheet).getResultIntent().getParcelableExtra("data");
            assertEquals("Ring the bell twice", booked.getAdditionalInstructions());
            assertEquals(2, booked.getAdditionalPassengers());
            // One extra is expected: the pet row was never chosen, so only the child seats are
            // booked.
            assertEquals(1, booked.getBookingExtras().size());
            BookingExtraValue childSeats = booked.getBookingExtras().get(0);
            // The child seat's catalogue id is 1, and its count is the 2 set on the picker.
            assertEquals(1, childSeats.getExtraId());
            assertEquals(2, childSeats.getCount());
        }
    }

    @Test
    public void thePassengerTypedOnTheSheetIsBookedOnTheServer() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        try (ActivityController<BookingDetailsActivity> controller = BookingFlow.pricedSheet(app, booking)) {
            Activity sheet = controller.get();
            ProgressButton book = sheet.findViewById(R.id.button);

            BookingFlow.tapEntry(sheet, "Passenger details");
            // The passenger details entry opens BookerEditorActivity, which is asserted and built
            // here.
            try (ActivityController<BookerEditorActivity> editor = BookingFlow.started(sheet, BookerEditorActivity.class)) {
                ((EditText) editor.get().findViewById(android.R.id.text1)).setText("Carla Mendes");
                ((EditText) editor.get().findViewById(android.R.id.text2)).setText("+447700900123");
                // button1 saves the typed name and phone, and the result is then answered to the
                // sheet.
                editor.get().findViewById(android.R.id.button1).performClick();
                BookingFlow.answer(sheet, editor.get());
            }
            // The name must be shown on the sheet before booking, which proves the sheet applied
            // the editor's result.
            assertNotNull("the name is not on the sheet", BookingFlow.findText(sheet.getWindow().getDecorView(), "Carla Mendes"));
            // The price is still 8.44: the typed passenger adds nothing to the Saloon fare.
            assertTrue("not priced: " + book.getText(), BookingFlow.idleUntil(() -> book.getText().toString().contains("8.44") && book.isEnabled()));

            book.performClick();

            assertTrue("the sheet did not close", BookingFlow.idleUntil(sheet::isFinishing));
            Booking booked = shadowOf(sheet).getResultIntent().getParcelableExtra("data");
            // Reads the server's copy through the remote id the booked result carries, so the
            // check covers what was actually sent, not the local object.
            Passenger stored = Trips.onServer(booked.getRemoteId()).getFirstPassenger();
            assertEquals("Carla Mendes", stored.getFullName());
            assertEquals("+447700900123", stored.getPhone());
        }
    }
}
