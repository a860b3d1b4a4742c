/*
 * Robolectric tests that drive the password reset screens against the stub server held by the
 * AppRule, reading the SMS codes and emailed links it records. Each test builds an activity from
 * its intent factory, taps and types through the Screens helpers, and checks the intent the screen
 * starts next. The private test signs in with the code the server sent. The business test passes
 * each captured intent to the next controller: reset form, then the mailed link resolved to the
 * deep link router, then the business reset screen. It ends with the shared LoginManager signed in
 * as business.
 */
package com.valmelia.booking.account;

import static com.valmelia.booking.account.Screens.nextScreen;
import static com.valmelia.booking.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.BusinessPasswordResetActivity;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.DeepLinkPasswordResetChooseAccountActivity;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetActivity;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetConfirmActivity;
import com.valmelia.booking.lib.ui.activities.deeplinking.DeepLinkRouterActivity;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PrivatePasswordResetActivity;
import com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenActivity;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;
import com.valmelia.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** Password reset, private by SMS code, business by the emailed link. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PasswordResetTest {

    /**
     * Gives each test the Application for the intent factories (app.app) and the stub server
     * (app.stub.server) whose sent messages stand in for the user's phone and inbox.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void privateResetBySmsCodeSignsIn() throws Exception {
        // setup() takes the activity through creation to a resumed, visible state; closing the
        // controller at the end of the block tears it down.
        try (ActivityController<PrivatePasswordResetActivity> controller = Robolectric.buildActivity(PrivatePasswordResetActivity.class,
                PrivatePasswordResetActivity.createIntent(app.app, "anna@example.com")).setup()) {
            Activity activity = controller.get();
            // The first next asks for the code; the wait polls the stub server up to 200 times, 50
            // ms apart, until a message is recorded.
            Screens.click(activity, ResourceIds.NEXT_BUTTON);
            Screens.await(() -> app.stub.server.getSentMessages().size() > 0);
            // Only one message is expected, so the first recorded one is the code message, and it
            // must have gone by SMS.
            StubServer.Sent sms = app.stub.server.getSentMessages().get(0);
            assertEquals("SMS", sms.channel);
            // The code typed is the one the server generated, taken from its record, so the check
            // succeeds only if the screen sent it to the server.
            type(activity, ResourceIds.LOGIN_INPUT, sms.code);
            Screens.click(activity, ResourceIds.NEXT_BUTTON);

            // nextScreen skips permission request intents and returns null after 10 s, so the null
            // check comes before reading the component.
            Intent intent = nextScreen(activity);
            assertNotNull(intent);
            assertEquals(PickupScreenActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    /** On the account choice after a reset link, picking the account the reset was asked for asks to change to it. */
    @Test
    public void choosingTheResetAccountAsksToChangeToIt() throws Exception {
        // The choice screen is built straight from its factory with the accounts it lists, so no
        // link is opened first.
        try (ActivityController<DeepLinkPasswordResetChooseAccountActivity> controller = Robolectric.buildActivity(DeepLinkPasswordResetChooseAccountActivity.class,
                DeepLinkPasswordResetChooseAccountActivity.createIntentWithAccounts(app.app, "ACME", "bob@acme.com", null, "anna@example.com")).setup()) {
            Screens.click(controller.get(), ResourceIds.requesting_button);
            // A missing "change" extra reads as false, so this fails both when the extra is absent
            // and when it is false.
            assertTrue(shadowOf(controller.get()).getResultIntent().getBooleanExtra("change", false));
        }
    }

    /** After a rotation, next submits the step that shows. */
    @Test
    public void theEmailStepStillSendsTheCodeAfterARotation() throws Exception {
        try (ActivityController<PrivatePasswordResetActivity> controller = Robolectric.buildActivity(PrivatePasswordResetActivity.class,
                PrivatePasswordResetActivity.createIntent(app.app, "anna@example.com")).setup()) {
            // recreate() destroys the activity and builds a new one from its saved state;
            // controller.get() then returns the new instance, so the click below goes to the
            // screen that shows.
            controller.recreate();
            Screens.click(controller.get(), ResourceIds.NEXT_BUTTON);
            // await returns false after its 10 s, which turns a send that never happens into this
            // message.
            assertTrue("no SMS sent", Screens.await(() -> app.stub.server.getSentMessages().size() > 0));
        }
    }

    @Test
    public void businessResetByEmailedLinkSignsInWithTheNewPassword() throws Exception {
        try (ActivityController<PasswordResetActivity> controller = Robolectric.buildActivity(PasswordResetActivity.class,
                PasswordResetActivity.createIntent(app.app, "ben@northwind.example", "10001")).setup()) {
            Activity activity = controller.get();
            type(activity, R.id.reset_email_input, "ben@northwind.example");
            Screens.click(activity, R.id.reset_submit_button);
            // "check your email"
            assertEquals(PasswordResetConfirmActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        }
        // Read after the form is closed; lastSentTo gives the latest message to the address, or
        // null if none went there.
        StubServer.Sent mail = app.stub.server.lastSentTo("ben@northwind.example");
        assertNotNull("no email sent", mail);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(mail.link));
        // Resolution uses the manifest's intent filters, so this checks that the emailed link
        // opens the router at all.
        assertEquals(DeepLinkRouterActivity.class.getName(), app.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Intent reset;
        // The router only forwards: the intent it starts is captured, and the router is closed
        // before that screen is built.
        try (ActivityController<DeepLinkRouterActivity> router = Robolectric.buildActivity(DeepLinkRouterActivity.class, link).setup()) {
            reset = nextScreen(router.get());
        }
        assertEquals(BusinessPasswordResetActivity.class.getName(), reset.getComponent().getClassName());
        // The business reset screen gets the router's intent unchanged, with whatever the router
        // took from the link.
        try (ActivityController<BusinessPasswordResetActivity> controller = Robolectric.buildActivity(BusinessPasswordResetActivity.class, reset).setup()) {
            Activity activity = controller.get();
            type(activity, ResourceIds.password, "newsecret2");
            Screens.click(activity, ResourceIds.submitButton);
            assertEquals(PickupScreenActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        }
        // Checked after the screen is closed, on the LoginManager from the shared Injector, so the
        // sign-in outlasts the activity.
        assertTrue(Injector.getInstance().inject(LoginManager.class).isLoggedInAs(Profile.BUSINESS));
    }

    /** A link with an action the app does not know shows the failure; closing it leads to the welcome screen. */
    @Test
    public void aLinkWithAnUnknownActionShowsTheFailure() throws Exception {
        // The host "activate" is an action the router does not handle for this link, so it shows
        // its failure screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("booking://activate?success=true"));
        try (ActivityController<DeepLinkRouterActivity> router = Robolectric.buildActivity(DeepLinkRouterActivity.class, link).setup()) {
            // tap first asserts the close control is on screen with text, then clicks after the
            // throttle delay.
            Screens.tap(router.get(), ResourceIds.close);
            assertEquals(WelcomeActivity.class.getName(), nextScreen(router.get()).getComponent().getClassName());
        }
    }
}
