/*
 * Checks that a business account's mandatory cost centre reference gates the booking sheet.
 * openSheet signs in, waits until the sync has stored reference types, and opens the sheet for a
 * new booking. One test picks a value on ReferencesActivity through its search, books, and reads
 * the server's copy of the booking from the sheet's result. The other leaves the reference empty
 * and expects an error and an unpriced, disabled book button.
 */
package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.references.ReferencesActivity;
import com.valmelia.booking.lib.ui.view.ProgressButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** On the business account's booking sheet the cost centre is found by the search in the server's list and booked with the trip. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReferencesTest {

    @Rule
    public AppRule app = new AppRule();

    /** Signs the business account in, syncs its reference types and opens the sheet of a new booking. */
    private ActivityController<BookingDetailsActivity> openSheet() throws Exception {
        BookingFlow.signInBusinessAt(app, 51.5074, -0.1278);
        BookingDatabaseHelper database = Injector.getInstance().inject(BookingDatabaseHelper.class);
        // Reference types reach the database only through a sync, so the test waits for a
        // non-empty list before building the sheet.
        assertTrue("no sync", BookingFlow.syncUntil(() -> !database.getReferenceTypesAsync().toBlocking().first().isEmpty()));
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        // The sheet is built directly; setup() takes it through create, start and resume, and each
        // test waits for pricing itself.
        return Robolectric.buildActivity(BookingDetailsActivity.class, BookingDetailsActivity.newIntent(app.app, booking, true, null)).setup();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCostCentreFoundByTheSearchIsBookedWithTheTrip() throws Exception {
        try (ActivityController<BookingDetailsActivity> controller = openSheet()) {
            Activity sheet = controller.get();
            View list = sheet.findViewById(R.id.extras_list);
            // A one-element array lets the lambda, which can capture only effectively final
            // locals, hand the found view out of the wait.
            TextView[] costCentre = new TextView[1];
            assertTrue("no references", BookingFlow.idleUntil(() -> (costCentre[0] = BookingFlow.findText(list, "Cost centre")) != null));
            ((View) costCentre[0].getParent()).performClick();

            // the references screen lists the account's cost centres from booking/findReferences; its search narrows them
            try (ActivityController<ReferencesActivity> references = BookingFlow.started(sheet, ReferencesActivity.class)) {
                Activity screen = references.get();
                View values = screen.findViewById(R.id.referenceList);
                // The values arrive asynchronously, so the first one is waited for before the
                // search is used.
                assertTrue("no values", BookingFlow.idleUntil(() -> BookingFlow.findText(values, "CC-100") != null));
                // The check runs after the list has shown, so layout has run; a search field
                // measured at zero width fails here.
                assertTrue("the search field has no width", screen.findViewById(R.id.searchField).getWidth() > 0);
                Screens.tap(screen, R.id.searchContainer);
                Screens.type(screen, R.id.searchField, "200");
                TextView[] value = new TextView[1];
                // The search has narrowed the list only when CC-100 is gone and CC-200 is present;
                // the same check stores the CC-200 row for the click below.
                assertTrue("not found", BookingFlow.idleUntil(() -> BookingFlow.findText(values, "CC-100") == null
                        && (value[0] = BookingFlow.findText(values, "CC-200")) != null));
                ((View) value[0].getParent()).performClick();
                // Clicking the row chooses the value; the next button confirms it and closes the
                // screen.
                screen.findViewById(R.id.nextButton).performClick();
                assertTrue("not chosen", BookingFlow.idleUntil(screen::isFinishing));
                BookingFlow.answer(sheet, screen);
            }
            // with the mandatory cost centre set the sheet is priced
            ProgressButton book = sheet.findViewById(R.id.button);
            // Price and enabled state are waited for together, now that the mandatory reference
            // has a value.
            assertTrue("no price: " + book.getText(), BookingFlow.idleUntil(() -> book.getText().toString().contains("8.44") && book.isEnabled()));
            assertNotNull(BookingFlow.findText(list, "CC-200"));

            // Books the trip; the server's booking comes back in the sheet's result intent under
            // the "data" extra.
            book.performClick();

            assertTrue("the sheet did not close", BookingFlow.idleUntil(sheet::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
            Booking booked = shadowOf(sheet).getResultIntent().getParcelableExtra("data");
            // A remote id shows the booking reached the server.
            assertNotNull(booked.getRemoteId());
            // the server's answer: the filled reference only (the PO number is left blank)
            assertEquals(1, booked.getReferences().size());
            Reference reference = booked.getReferences().get(0);
            // The returned reference keeps its type id and the value picked through the search.
            assertEquals(Long.valueOf(1), reference.getReferenceTypeId());
            assertEquals("CC-200", reference.getValue());
        }
    }

    @Test
    public void withoutTheMandatoryCostCentreTheSheetIsNeitherPricedNorBookable() throws Exception {
        try (ActivityController<BookingDetailsActivity> controller = openSheet()) {
            Activity sheet = controller.get();
            TextView error = sheet.findViewById(R.id.title_text);
            // The sheet's title line carries the message about the missing cost centre.
            assertTrue("no error", BookingFlow.idleUntil(() -> error.isShown() && error.getText().toString().contains("cost centre")));
            ProgressButton book = sheet.findViewById(R.id.button);
            // idleUntil returns false when its condition never holds, so this assertion passes
            // only after the whole wait ends without the 8.44 price appearing.
            assertFalse(BookingFlow.idleUntil(() -> book.getText().toString().contains("8.44")));
            assertFalse(book.isEnabled());
        }
    }
}
