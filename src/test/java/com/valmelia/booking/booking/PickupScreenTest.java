/*
 * Exercises the pickup map screen after sign-in at a given position. The first test checks that
 * the map fills the space under the toolbar and waits for the address field to fill, Pickup now to
 * be enabled and car markers to appear. It then taps Pickup now, feeds a drop result back and
 * reads the booking that is sent to the sheet. The second test signs in outside the service area
 * and expects a warning and a disabled Pickup now. The map helper digs the GoogleMap out of nested
 * fragments so markers can be counted.
 */
package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.app.R;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.ui.activities.booking.address.AddressActivity;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenActivity;
import com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** After sign-in the pickup map centres on the device, names the point, shows cars and goes on to the drop-off. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PickupScreenTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * getMapAsync delivers the map through a callback, so a one-element array carries it out of
     * the lambda. The main looper is idled so the callback runs before the read; if it never ran,
     * the method returns null.
     */
    static GoogleMap map(androidx.fragment.app.FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag(PickupScreenFragment.TAG)
                .getChildFragmentManager().findFragmentByTag(PickupScreenFragment.TAG_MAP_FRAGMENT)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void theMapNamesTheDevicesPointShowsCarsAndPickupNowAsksForTheDrop() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        try (ActivityController<PickupScreenActivity> controller = Robolectric.buildActivity(PickupScreenActivity.class,
                PickupScreenActivity.intent(app.app)).setup()) {
            PickupScreenActivity activity = controller.get();
            // the map takes the screen below the toolbar: no room is kept for a dialog while none is shown
            View screen = activity.findViewById(R.id.fragment_container);
            // Worked: the container's height must equal the parent's height minus the toolbar's
            // height exactly; any leftover would be room kept for a dialog.
            assertEquals(((View) screen.getParent()).getHeight() - activity.findViewById(R.id.toolbar).getHeight(), screen.getHeight());
            TextView address = activity.findViewById(R.id.searchView).findViewById(R.id.text_search);
            View pickupNow = activity.findViewById(R.id.make_pickup_now);
            // The address and the enabled button both arrive asynchronously, so the two are polled
            // together.
            assertTrue("no address for the point", BookingFlow.idleUntil(() -> address.getText().length() > 0 && pickupNow.isEnabled()));
            GoogleMap map = map(activity);
            // Needs at least two markers, so a map showing a single marker fails this check.
            assertTrue("no cars", BookingFlow.idleUntil(() -> map.getMarkers().size() > 1));

            pickupNow.performClick();
            // getNextStartedActivity removes the intent from the queue; the same intent is passed
            // to receiveResult below so the result matches that request.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());

            // the drop chosen there comes back: the booking sheet opens with pickup and drop
            Place drop = new AddressPlace(BookingFlow.address("Euston Road, London N1 9AL", 51.5308, -0.1238));
            // Plays the address screen returning the drop; the cast to Parcelable picks the
            // putExtra overload that takes a parcel.
            shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("data", (Parcelable) drop));
            // Having consumed the address screen's intent, the next started intent must be the
            // booking sheet, opened in response to the result.
            Intent sheet = shadowOf(activity).getNextStartedActivity();
            assertEquals(BookingDetailsActivity.class.getName(), sheet.getComponent().getClassName());
            Booking booking = sheet.getParcelableExtra("extra_booking");
            // The pickup stop takes whatever address the map showed, so it is compared with the
            // field's text rather than a fixed string.
            assertEquals(address.getText().toString(), booking.getPickupStop().getAddress());
            assertEquals("Euston Road, London N1 9AL", booking.getLastDrop().getAddress());
        }
    }

    @Test
    public void aPointOutsideTheServiceAreaIsRefused() throws Exception {
        // Gatwick, about 39 km from the centre of the 30 km area
        BookingFlow.signInAt(app, 51.1563, -0.1608);
        // Same screen setup as in the first test, but the signed-in position lies outside the
        // area.
        try (ActivityController<PickupScreenActivity> controller = Robolectric.buildActivity(PickupScreenActivity.class,
                PickupScreenActivity.intent(app.app)).setup()) {
            PickupScreenActivity activity = controller.get();
            TextView warning = activity.findViewById(R.id.warning);
            // The warning must be both visible and non-empty, so a blank warning that is shown
            // still fails.
            assertTrue("no warning", BookingFlow.idleUntil(() -> warning.isShown() && warning.getText().length() > 0));
            // Pickup now stays disabled, so no booking can be started from this point.
            assertFalse(activity.findViewById(R.id.make_pickup_now).isEnabled());
        }
    }
}
