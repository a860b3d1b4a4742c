/*
 * Robolectric tests of the sign-in screen against the stub server, covering a successful private
 * sign-in, a business form rejected by local checks, and a wrong password answered by the server.
 * Tests that reach the server wait with waitForNextActivity, which stops as soon as the screen
 * either starts another activity or shows a dialog. Success is read from the started intent and
 * failure from the latest dialog's message. The local-check test idles once and asserts that
 * neither happened.
 */
package com.valmelia.booking.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valmelia.booking.R;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** Sign in from the sign-in screen the welcome screen opens (AuthActivity.intent). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInTest {

    /**
     * Provides the Application for AuthActivity's intent factories and the stub server the sign-in
     * requests go to.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Idles the main looper until the web call on the io thread has come back (or 10 s). */
    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // Up to 200 passes of 50 ms, so about 10 s before giving up.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A dialog also ends the wait, so an error answer returns null here instead of running
            // the full 10 s.
            if (next != null || ShadowDialog.getLatestDialog() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void privateAccountSignsInAndOpensThePickupScreen() throws Exception {
        try (ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class,
                AuthActivity.intent(app.app)).setup()) {
            Activity activity = controller.get();
            type(activity, R.id.auth_email, "anna@example.com");
            type(activity, R.id.auth_password, "secret1");
            // Clicked right away, with none of the throttle delay Screens.click adds.
            activity.findViewById(R.id.auth_login_button).performClick();

            Intent next = waitForNextActivity(activity);
            assertNotNull("no screen opened after sign-in", next);
            // The expected class is named as a string rather than a class literal.
            assertEquals("com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenActivity", next.getComponent().getClassName());
        }
    }

    @Test
    public void blankBusinessFormFailsTheLocalChecks() {
        // The factory flags select the form that has an account number field, which the assertions
        // below read.
        try (ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class,
                AuthActivity.createIntent(app.app, false, true)).setup()) {
            Activity activity = controller.get();
            type(activity, R.id.auth_email, "not-an-email");
            activity.findViewById(R.id.auth_login_button).performClick();
            // One idle runs the work the click posted; the local checks need no server reply, so
            // no polling is needed.
            shadowOf(Looper.getMainLooper()).idle();

            // 1012 account number, 1013 email, 1016 password
            assertNotNull(((EditText) activity.findViewById(R.id.auth_account_number)).getError());
            assertNotNull(((EditText) activity.findViewById(R.id.auth_email)).getError());
            assertNotNull(((EditText) activity.findViewById(R.id.auth_password)).getError());
            // No screen and no dialog shows the checks stopped the sign-in before any request was
            // answered.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() throws Exception {
        try (ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class,
                AuthActivity.intent(app.app)).setup()) {
            Activity activity = controller.get();
            type(activity, R.id.auth_email, "anna@example.com");
            type(activity, R.id.auth_password, "wrong");
            activity.findViewById(R.id.auth_login_button).performClick();

            // Null because the server's answer arrives as a dialog, which ends the wait without a
            // new screen.
            assertNull(waitForNextActivity(activity));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull("no error shown", dialog);
            TextView message = dialog.findViewById(android.R.id.message);
            // The message text doubles as the assertion message, so a failure shows what was
            // displayed.
            assertTrue(message.getText().toString(), message.getText().toString().contains("Wrong login or password"));
        }
    }
}
