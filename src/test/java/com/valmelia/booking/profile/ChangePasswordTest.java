/*
 * Drives a password change end to end under Robolectric: after sign-in the confirmation screen
 * takes the current password and must finish with RESULT_OK, then the new-password screen takes
 * the replacement and must finish. The two screens run one after the other, each in its own
 * controller that is closed before the next opens. The final check is a fresh logout and login of
 * the private profile with the new password, so it passes only if that login accepts it.
 */
package com.valmelia.booking.profile;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.profile.newpassword.NewPasswordActivity;
import com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation.PasswordConfirmationActivity;
import com.valmelia.booking.tracking.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** Anna confirms her password, chooses a new one (user/changePassword) and signs in with it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChangePasswordTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void newPasswordSignsIn() throws Exception {
        // Fetched from the injector up front but used only after both screens have closed.
        LoginManager loginManager = Injector.getInstance().inject(LoginManager.class);
        Trips.signInAnna();

        try (ActivityController<PasswordConfirmationActivity> controller = Robolectric.buildActivity(PasswordConfirmationActivity.class,
                PasswordConfirmationActivity.intent(app.app)).setup()) {
            Activity activity = controller.get();
            Screens.type(activity, ResourceIds.edit_text_input, "secret1");
            Screens.click(activity, ResourceIds.button_confirm);
            assertTrue(Screens.await(activity::isFinishing));
            // Finishing is not enough on its own: the result code must also be RESULT_OK rather
            // than a cancel.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
        try (ActivityController<NewPasswordActivity> controller = Robolectric.buildActivity(NewPasswordActivity.class,
                NewPasswordActivity.intent(app.app)).setup()) {
            Activity activity = controller.get();
            Screens.type(activity, ResourceIds.edit_text_input, "secret9");
            Screens.click(activity, ResourceIds.button_submit);
            assertTrue(Screens.await(activity::isFinishing));
        }

        // Logging out first makes the next login authenticate afresh with the new password instead
        // of keeping the session opened at sign-in.
        loginManager.logout(Profile.PRIVATE);
        // The null argument is passed as it stands; the new password secret9 is what this login
        // must accept.
        loginManager.login(LoginManager.createUserDetails(Profile.PRIVATE, null, "anna@example.com", "secret9",
                AppConfig.getInstance().getVersionName()));
        assertTrue(loginManager.isLoggedInAs(Profile.PRIVATE));
    }
}
