package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.app.R;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.address.AddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

/** J14: the drop-off is chosen from the signed-in user's favourites on the address screen the pickup screen opens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theHomeFavouriteIsReturnedAsTheDrop() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        // the sync the app starts on launch when signed in (WelcomePresenter) brings the favourites
        Injector.getInstance().inject(SyncProcessor.class).launchSynchronisation();
        SpecialAddressProvider addresses = new SpecialAddressProvider(Injector.getInstance().inject(BookingDatabaseHelper.class));
        assertTrue("no sync", BookingFlow.idleUntil(() -> {
            try {
                return !addresses.getPersonalFavorites().isEmpty();
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        }));
        // as PickupScreenFragment.openAddressPick asks for the drop
        Intent intent = AddressActivity.createIntent(app.app, BookingFlow.newBooking(app, null, 0, 0), null, 2, true);
        try (ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, intent).setup()) {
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
}
