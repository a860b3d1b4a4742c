package com.valmelia.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J01: the app starts from its launcher intent on the welcome screen when nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void launcherOpensWelcomeWithLoginAndChooseAccount() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        try (ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launch).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            Button login = activity.findViewById(ResourceIds.login_button);
            Button chooseAccount = activity.findViewById(ResourceIds.choose_account_button);
            assertEquals(View.VISIBLE, login.getVisibility());
            assertEquals(View.VISIBLE, chooseAccount.getVisibility());

            login.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
