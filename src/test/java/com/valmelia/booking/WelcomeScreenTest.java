/*
 * Starts the app the way the launcher does, from the package's launch intent, and checks the first
 * screen. With nobody signed in, that is the welcome screen with its two buttons. When an app
 * setting allows anonymous use, it is the home screen. Screens, from the account tests, reads
 * which screen a started activity opens next.
 */
package com.valmelia.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.valmelia.booking.account.Screens;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** The app starts from its launcher intent on the welcome screen when nobody is signed in, or on the home screen for anonymous use. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WelcomeScreenTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void launcherOpensWelcomeWithLoginAndChooseAccount() {
        // Resolving the launch intent through the package manager checks the manifest's launcher
        // entry, not just that WelcomeActivity can be built.
        Intent launch = app.app.getPackageManager().getLaunchIntentForPackage(app.app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        try (ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launch).setup()) {
            // Idling the main looper runs the work the activity posted during setup, so the
            // buttons are in their final state before their visibility is read.
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            Button login = activity.findViewById(ResourceIds.login_button);
            Button chooseAccount = activity.findViewById(ResourceIds.choose_account_button);
            assertEquals(View.VISIBLE, login.getVisibility());
            assertEquals(View.VISIBLE, chooseAccount.getVisibility());

            login.performClick();
            // The click's effect may be posted to the main thread, so the looper is idled before
            // asking which activity was started.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** With anonymous use allowed the app starts on the home screen of a generated account, with its services. */
    @Test
    public void anonymousUseOpensTheHomeScreenWithItsServices() throws Exception {
        // Set before the activity is built, so the setting is in place for its whole start.
        AppConfig.getInstance().setString("property_anonymous_allowed", "true");
        Intent launch = app.app.getPackageManager().getLaunchIntentForPackage(app.app.getPackageName());
        Intent home;
        try (ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launch).setup()) {
            // The next screen is read inside the try while the controller is open; the controller
            // is closed before the check.
            home = Screens.nextScreen(controller.get());
        }
        // 4 is the service count the home screen is checked for, just as the account tests pass 3
        // for the business account's services.
        assertTrue(Screens.homeScreenShows(home, 4));
    }
}
