/*
 * Covers editing the private profile's name and mobile: the values that reach the server record
 * and the session after a save, the seeded +44 number shown when the editor opens, and a number
 * refused before anything is sent. Screens run in sequence, one controller each; the intent a
 * screen started is read with Screens.nextScreen and used to build the next screen, and the
 * country picker's result is passed back by hand with receiveResult. Outcomes are read from the
 * server record through app.stub.server and from LoginManager.
 */
package com.valmelia.booking.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.countrycode.CountryCodeSelectorActivity;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileActivity;
import com.valmelia.booking.lib.ui.activities.profile.editor.ProfileEditorActivity;
import com.valmelia.booking.tracking.Trips;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Anna edits her name and, with another country code, her phone (contact/update); her name alone keeps her mobile; a landline is refused on the device. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EditProfileTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void signIn() throws Exception {
        Trips.signInAnna();
    }

    @Test
    public void nameAndPhoneWithANewCountryCodeAreSaved() throws Exception {
        Intent profile = Screens.menuItem(3); // the main menu's Profile item, as the app opens it after sign-in
        // Confirms the menu item resolves to ProfileActivity before that intent is used to build
        // the screen.
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        Intent editor;
        try (ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class, profile).setup()) {
            // Opens the options menu, then idles the main looper so the menu has appeared before
            // its first option is tapped.
            shadowOf(controller.get()).clickMenuItem(ResourceIds.options);
            shadowOf(Looper.getMainLooper()).idle();
            Screens.tap(controller.get(), ResourceIds.firstOption);
            // Read before the profile controller closes; only this intent is carried over to build
            // the editor.
            editor = Screens.nextScreen(controller.get());
        }
        try (ActivityController<ProfileEditorActivity> controller = Robolectric.buildActivity(ProfileEditorActivity.class, editor).setup()) {
            ProfileEditorActivity activity = controller.get();
            Screens.click(activity, ResourceIds.countryContainer);
            Intent selector = Screens.nextScreen(activity);
            try (ActivityController<CountryCodeSelectorActivity> countries = Robolectric.buildActivity(CountryCodeSelectorActivity.class, selector).setup()) {
                RecyclerView list = countries.get().findViewById(ResourceIds.country_list);
                // More than 100 entries shows the full country list has loaded before it is
                // filtered.
                assertTrue("no countries", Screens.await(() -> list.getAdapter().getItemCount() > 100));
                Screens.type(countries.get(), ResourceIds.search_field, "Ireland");
                // Both must hold: the adapter has one match and the RecyclerView has laid out
                // exactly one child that can be clicked.
                assertTrue("not filtered", Screens.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
                list.getChildAt(0).performClick();
                assertTrue(Screens.await(countries.get()::isFinishing));
                // Robolectric does not deliver results between screens, so the picker's result
                // code and intent are handed to the editor as the reply to the selector intent.
                shadowOf(activity).receiveResult(selector, shadowOf(countries.get()).getResultCode(), shadowOf(countries.get()).getResultIntent());
            }
            // +353 is Ireland's calling code; the editor shows it once it has handled the picker's
            // result.
            assertTrue(Screens.await(() -> "+353".equals(((TextView) activity.findViewById(ResourceIds.phoneCode)).getText().toString())));
            Screens.type(activity, ResourceIds.profileName, "Anna Byrne");
            Screens.type(activity, ResourceIds.profilePhone, "851234567");
            Screens.click(activity, ResourceIds.saveButton);
            assertTrue(Screens.await(activity::isFinishing));
        }

        JsonObject user = app.stub.server.user("anna@example.com", null);
        assertEquals("Anna Byrne", user.get("fullname").getAsString());
        // The saved mobile is the calling code followed by the local digits: +353 and 851234567
        // give +353851234567.
        assertEquals("+353851234567", user.get("mobilePhone").getAsString());
        // The session built for the private profile must carry the same name and phone as the
        // server record.
        UserSession stored = Injector.getInstance().inject(LoginManager.class).createUserDetails(Profile.PRIVATE);
        assertEquals("Anna Byrne", stored.getName());
        assertEquals("+353851234567", stored.getPhone());
    }

    /** The seeded mobile opens as +44 and its local number, and a name-only change keeps it. */
    @Test
    public void aNameOnlyChangeKeepsTheSeededMobile() throws Exception {
        try (ActivityController<ProfileEditorActivity> controller = Robolectric.buildActivity(ProfileEditorActivity.class,
                ProfileEditorActivity.intent(app.app)).setup()) {
            ProfileEditorActivity activity = controller.get();
            // The seeded +447823456789 opens split into the +44 code and its local digits
            // 7823456789.
            assertEquals("+44", ((TextView) activity.findViewById(ResourceIds.phoneCode)).getText().toString());
            assertEquals("7823456789", ((TextView) activity.findViewById(ResourceIds.profilePhone)).getText().toString());
            Screens.type(activity, ResourceIds.profileName, "Anna Lindqvist");
            Screens.click(activity, ResourceIds.saveButton);
            assertTrue(Screens.await(activity::isFinishing));
        }
        JsonObject user = app.stub.server.user("anna@example.com", null);
        assertEquals("Anna Lindqvist", user.get("fullname").getAsString());
        // A save that changes only the name leaves the mobile as seeded.
        assertEquals("+447823456789", user.get("mobilePhone").getAsString());
    }

    /** A device in the UK: the editor offers +44, where a London number is a landline; a mobile number then clears the refusal. */
    @Test
    @Config(qualifiers = "en-rGB")
    public void aLandlineIsRefusedForThePrivateProfile() throws Exception {
        try (ActivityController<ProfileEditorActivity> controller = Robolectric.buildActivity(ProfileEditorActivity.class,
                ProfileEditorActivity.intent(app.app)).setup()) {
            ProfileEditorActivity activity = controller.get();
            // With the en-rGB qualifier the editor starts on +44.
            assertEquals("+44", ((TextView) activity.findViewById(ResourceIds.phoneCode)).getText().toString());
            // With +44 this London number is a landline, which the private profile does not
            // accept.
            Screens.type(activity, ResourceIds.profilePhone, "2079460002");
            Screens.click(activity, ResourceIds.saveButton);
            // Idles the main looper so the refusal is displayed; there is no await because the
            // screen is expected to stay open.
            shadowOf(Looper.getMainLooper()).idle();
            TextView error = activity.findViewById(ResourceIds.errorText);
            // Compared with the phoneNotAppropriate resource string, so the check follows the
            // app's own text.
            assertEquals(activity.getString(StringIds.phoneNotAppropriate), error.getText().toString());
            assertTrue(error.isShown());
            assertFalse(activity.isFinishing());
            // The server still holds the seeded mobile, showing that nothing was saved.
            assertEquals("+447823456789", app.stub.server.user("anna@example.com", null).get("mobilePhone").getAsString());

            // a mobile number instead: the refusal goes away and the number is saved
            Screens.type(activity, ResourceIds.profilePhone, "7911123456");
            Screens.click(activity, ResourceIds.saveButton);
            // The refusal must be hidden again before the screen finishes.
            assertTrue("the refusal is still shown", Screens.await(() -> !error.isShown()));
            assertTrue(Screens.await(activity::isFinishing));
        }
        // +44 and 7911123456 are stored together as +447911123456.
        assertEquals("+447911123456", app.stub.server.user("anna@example.com", null).get("mobilePhone").getAsString());
    }
}
