/*
 * Takes favourite addresses from the editor screen through to the local database: a new favourite
 * is saved and given a remote id, renamed after a confirmation dialog, then deleted through the
 * profile screen, and a name the server already holds is refused with an error. Replies the editor
 * would get from its address search and note screens are delivered by calling
 * FavoriteFragment.onActivityResult directly. Saved state is checked with SpecialAddressProvider
 * over the injected BookingDatabaseHelper, and each editor returns the SpecialAddress under the
 * data extra, which the next step reuses.
 */
package com.valmelia.booking.profile;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.booking.BookingFlow;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.tracking.Trips;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.address.favorite.FavoriteEditorActivity;
import com.valmelia.booking.lib.ui.activities.booking.address.favorite.FavoriteFragment;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileActivity;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** A new favourite is saved through addresses/update, renamed the same way, then deleted from the profile through addresses/delete1. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FavoritesTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void signIn() throws Exception {
        Trips.signInAnna();
    }

    @Test
    public void favouriteIsAddedThenDeleted() throws Exception {
        // Built over the injected database helper, so containsFavorite reads what the screens
        // wrote.
        SpecialAddressProvider addresses = new SpecialAddressProvider(Injector.getInstance().inject(BookingDatabaseHelper.class));
        SpecialAddress saved;
        try (ActivityController<FavoriteEditorActivity> controller = Robolectric.buildActivity(FavoriteEditorActivity.class,
                FavoriteEditorActivity.createIntent(app.app, 3, false)).setup()) {
            FavoriteEditorActivity activity = controller.get();
            chooseAddress(activity);
            Screens.type(activity, ResourceIds.name_input, "Gym");
            Screens.click(activity, ResourceIds.save_button);
            assertTrue(Screens.await(activity::isFinishing));
            // The saved favourite comes back in the result intent; its remote id is what the
            // rename must keep.
            saved = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        }
        // A non-null remote id shows the save received one from the server, not only a local row.
        assertNotNull(saved.getRemoteId());
        assertTrue(addresses.containsFavorite("Gym"));

        // rename, with a note for the driver: the screen asks before it saves an edit, and its "Save" saves it
        try (ActivityController<FavoriteEditorActivity> controller = Robolectric.buildActivity(FavoriteEditorActivity.class,
                FavoriteEditorActivity.createIntentWithPlace(app.app, 3, saved)).setup()) {
            FavoriteEditorActivity activity = controller.get();
            FavoriteFragment fragment = (FavoriteFragment) activity.getSupportFragmentManager().findFragmentByTag(FavoriteFragment.class.getName());
            // Delivers the driver note as the reply to request code 2, just as chooseAddress
            // answers request code 1 with an address.
            fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", "Ring twice"));
            Screens.type(activity, ResourceIds.name_input, "Gym west");
            Screens.click(activity, ResourceIds.save_button);
            // Idles the main looper so the confirmation dialog fragment is attached before it is
            // looked up by its tag.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.view.View dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog_").getView();
            assertNotNull(BookingFlow.findText(dialog, "Save the changes to this favourite?"));
            Thread.sleep(600); // past the 500 ms click throttle (real time)
            BookingFlow.findText(dialog.findViewById(ResourceIds.positiveButtons), "Save").performClick();
            assertTrue(Screens.await(activity::isFinishing));
            SpecialAddress renamed = shadowOf(activity).getResultIntent().getParcelableExtra("data");
            // The rename keeps the remote id, so it updates the same server entry instead of
            // adding a new one.
            assertEquals(saved.getRemoteId(), renamed.getRemoteId());
            // The renamed copy is kept because the delete step must pass the current favourite.
            saved = renamed;
        }
        assertTrue(addresses.containsFavorite("Gym west"));
        assertFalse(addresses.containsFavorite("Gym"));

        try (ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup()) {
            // Picks the profile fragment out of the activity's fragments; get fails the test if
            // there is none.
            ProfileFragment profile = (ProfileFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ProfileFragment).findFirst().get();
            // the delete button of the swiped favourite row
            java.lang.reflect.Method delete = ProfileFragment.class.getDeclaredMethod("onFavoritePlaceSelected", Place.class);
            // Calling the private method by reflection runs the row's delete handler without
            // performing a swipe.
            delete.setAccessible(true);
            delete.invoke(profile, saved);
            assertTrue(Screens.await(() -> {
                // containsFavorite throws the checked SQLException, which the await lambda cannot
                // throw, so it is wrapped in an unchecked exception.
                try {
                    return !addresses.containsFavorite("Gym west");
                } catch (java.sql.SQLException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
        // Checked once more after the profile screen has closed.
        assertFalse(addresses.containsFavorite("Gym west"));
    }

    /** A new favourite named like one anna already keeps on the server ("Home"): the screen shows why it is not saved. */
    @Test
    public void aDuplicateNameShowsTheError() throws Exception {
        try (ActivityController<FavoriteEditorActivity> controller = Robolectric.buildActivity(FavoriteEditorActivity.class,
                FavoriteEditorActivity.createIntent(app.app, 3, false)).setup()) {
            FavoriteEditorActivity activity = controller.get();
            chooseAddress(activity);
            // Home is a name the server already holds for this user, so the save must be refused.
            Screens.type(activity, ResourceIds.name_input, "Home");
            Screens.click(activity, ResourceIds.save_button);
            TextView error = activity.findViewById(ResourceIds.error_text);
            // The error text must name the clashing favourite.
            assertTrue("no error shown", Screens.await(() -> error.isShown() && error.getText().toString().contains("Home")));
            // On the refusal the editor stays open.
            assertFalse(activity.isFinishing());
        }
    }

    /** The reply of the address search screen. */
    private static void chooseAddress(FavoriteEditorActivity activity) {
        // The fragment is registered under its class name, which is how this helper and the rename
        // step both find it.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FavoriteFragment.class.getName());
        Address address = new Address();
        address.setAddress("Tower Bridge Road, London SE1 2UP");
        address.setLatitude(51.5055);
        address.setLongitude(-0.0754);
        // Answers request code 1 with an AddressPlace under data, as the address search would; the
        // cast selects the Serializable overload of putExtra.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", (java.io.Serializable) new AddressPlace(address)));
    }
}
