package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.app.R;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.address.AddressActivity;
import com.valmelia.booking.lib.ui.activities.booking.address.search.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

/** The address screen the app opens lists the signed-in user's favourites, the server's addresses near the device,
 *  stations and airports. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theHomeFavouriteIsReturnedAsTheDrop() throws Exception {
        signInAndSync();
        try (ActivityController<AddressActivity> controller = openForDrop()) {
            Activity activity = controller.get();
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
            View pager = activity.findViewById(R.id.viewPager);
            TextView[] home = new TextView[1];
            BookingFlow.idleUntil(() -> (home[0] = BookingFlow.findText(pager, "Baker Street")) != null);
            assertNotNull("no Home favourite shown", home[0]);

            ((View) home[0].getParent()).performClick();

            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            Place place = shadow.getResultIntent().getParcelableExtra("data");
            assertEquals("221B Baker Street, London NW1 6XE", place.getAddressReference().getAddress());
        }
    }

    @Test
    public void theNearbyTabListsTheServersAddressesNearTheDevice() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        // as the booking sheet (ConfirmBookingFragment.showStop) asks for its pickup, stop 1: the screen opens on nearby
        Intent intent = AddressActivity.createIntent(app.app, BookingFlow.newBooking(app, null, 0, 0), null, 1, false);
        try (ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, intent).setup()) {
            ViewPager pager = controller.get().findViewById(R.id.viewPager);
            // the server's places within 2 km of the device
            assertTrue("no nearby addresses", BookingFlow.idleUntil(() -> BookingFlow.findText(tabPage(pager), "British Museum") != null));
            assertNotNull(BookingFlow.findText(tabPage(pager), "Oxford Circus"));
        }
    }

    @Test
    public void theStationsAndAirportsTabsListTheServersPlaces() throws Exception {
        signInAndSync();
        try (ActivityController<AddressActivity> controller = openForDrop()) {
            TabLayout tabs = controller.get().findViewById(R.id.tabLayout);
            ViewPager pager = controller.get().findViewById(R.id.viewPager);
            // without the nearby tab: recent, favourites, stations, airports; each lists its places by name
            tabs.getTabAt(2).view.performClick();
            assertTrue("no stations", BookingFlow.idleUntil(() -> BookingFlow.findText(tabPage(pager), "King's Cross Station") != null));

            tabs.getTabAt(3).view.performClick();
            assertTrue("no airports", BookingFlow.idleUntil(() -> BookingFlow.findText(tabPage(pager), "Gatwick Airport South Terminal") != null));
        }
    }

    /** On a phone the search bar says "Search" and opens the search; the place found by its text, once the query is changed, is returned. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePlaceFoundByTheSearchIsReturned() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        try (ActivityController<AddressActivity> controller = openForDrop()) {
            Activity activity = controller.get();
            Screens.tap(activity, R.id.searchBar);
            try (ActivityController<SearchActivity> search = BookingFlow.started(activity, SearchActivity.class)) {
                ListView list = search.get().findViewById(android.R.id.list);
                TextView[] row = new TextView[1];
                Screens.type(search.get(), android.R.id.edit, "euston road");
                assertTrue(BookingFlow.idleUntil(() -> BookingFlow.findText(list, "King's Cross Station") != null));
                Screens.type(search.get(), android.R.id.edit, "Oxford"); // the query corrected: its own places are listed
                assertTrue("nothing found", BookingFlow.idleUntil(() -> (row[0] = BookingFlow.findText(list, "Oxford Circus")) != null));
                list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
                assertTrue(BookingFlow.idleUntil(search.get()::isFinishing));
                BookingFlow.answer(activity, search.get());
            }
            Place place = shadowOf(activity).getResultIntent().getParcelableExtra("data");
            assertEquals("Oxford Circus, Oxford Street, London W1B 3AG", place.getAddressReference().getAddress());
        }
    }

    /** The page of the selected tab (the pager lays its pages out side by side). */
    private static View tabPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Signs anna in and runs the sync the app starts on launch when signed in (WelcomePresenter), which brings her
     *  favourites and the stations and airports. */
    private void signInAndSync() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        SpecialAddressProvider addresses = new SpecialAddressProvider(Injector.getInstance().inject(BookingDatabaseHelper.class));
        assertTrue("no sync", BookingFlow.syncUntil(() -> {
            try {
                return !addresses.getPersonalFavorites().isEmpty();
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /** The address screen as PickupScreenFragment.openAddressPick opens it for the drop. */
    private ActivityController<AddressActivity> openForDrop() throws Exception {
        Intent intent = AddressActivity.createIntent(app.app, BookingFlow.newBooking(app, null, 0, 0), null, 2, true);
        return Robolectric.buildActivity(AddressActivity.class, intent).setup();
    }
}
