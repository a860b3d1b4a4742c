/*
 * Robolectric tests that walk the registration screens page by page and end signed in. The private
 * flow confirms with the SMS code the stub server recorded. The business flow ends at the
 * activation screen's "check your email" state, follows the emailed link by reading its HTTP
 * redirect, and opens the activation screen through the deep link router.
 * registerDoraAndOpenTheLink is static and takes the rule, so it runs the whole business
 * registration for other tests too. assertButtonsShown checks the activation screen's six buttons
 * in one pass.
 */
package com.valmelia.booking.account;

import static com.valmelia.booking.account.Screens.nextScreen;
import static com.valmelia.booking.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationActivity;
import com.valmelia.booking.lib.ui.activities.account.registration.activation.AccountActivationActivity;
import com.valmelia.booking.lib.ui.activities.deeplinking.DeepLinkRouterActivity;
import com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenActivity;
import com.valmelia.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** A new private account, step by step, confirmed with the code the server sent by SMS. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RegistrationTest {

    /**
     * Supplies the Application for intent factories and the stub server whose sent SMS and emails
     * the tests read.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Advances one pager step: it notes the current page, clicks next, then idles until the page
     * index changes or the 10 s wait ends.
     */
    private static void next(Activity activity) throws InterruptedException {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(ResourceIds.pager);
        int page = pager.getCurrentItem();
        activity.findViewById(ResourceIds.nextButton).performClick();
        Screens.await(() -> pager.getCurrentItem() != page);
    }

    /** Of the activation screen's buttons, the given ones are shown and no other. */
    private static void assertButtonsShown(Activity activity, Integer... shown) {
        // Every one of the six buttons is checked, so a button shown but not listed fails as well
        // as a listed one hidden.
        for (int id : new int[] {ResourceIds.CONFIRM_BUTTON, ResourceIds.CANCEL_BUTTON, ResourceIds.RESEND_LINK_BUTTON,
                ResourceIds.RELOGIN_BUTTON, ResourceIds.PICKUP_BUTTON, ResourceIds.LOGOUT_BUTTON}) {
            // The varargs arrive as Integer, and contains(id) boxes the int, so values are
            // compared, not references; the failure message is the button's resource entry name.
            assertEquals(activity.getResources().getResourceEntryName(id), java.util.Arrays.asList(shown).contains(id),
                    activity.findViewById(id).isShown());
        }
    }

    @Test
    public void privateRegistrationConfirmedBySmsCodeSignsIn() throws Exception {
        // false selects the private registration; the business helper below passes true and gets
        // an extra account number page first.
        try (ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.intent(app.app, false)).setup()) {
            Activity activity = controller.get();
            type(activity, ResourceIds.nameInput, "Carla New");
            next(activity);
            // An address without "@" is typed on purpose; the plain click below is used because
            // the pager must stay on this page.
            type(activity, R.id.registration_email_input, "anna.example.com");
            activity.findViewById(ResourceIds.nextButton).performClick();
            // seen idles, scrolls the error into view, and asserts it is on screen with text
            // before its wording is compared.
            Screens.seen(activity, ResourceIds.errorText);
            assertEquals("Please enter a valid e-mail address.", ((android.widget.TextView) activity.findViewById(ResourceIds.errorText)).getText().toString());
            type(activity, R.id.registration_email_input, "carla@example.com");
            next(activity);
            type(activity, R.id.registration_phone_input, "+441234567890");
            next(activity);
            type(activity, R.id.registration_password_input, "secret9");
            next(activity);
            // The code SMS goes to the number typed on the phone step, so it is looked up by that
            // number.
            StubServer.Sent sms = app.stub.server.lastSentTo("+441234567890");
            assertNotNull("no SMS sent", sms);
            type(activity, R.id.registration_code_input, sms.code);
            // The last step leaves the pager for another screen, so a plain click is used instead
            // of next, which would wait for a page change.
            activity.findViewById(ResourceIds.nextButton).performClick();

            Intent intent = nextScreen(activity);
            assertNotNull(intent);
            assertEquals(PickupScreenActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    /** A business registration ends at "check your email" (resend or log in); the emailed link activates it and the
     *  log-in button, the one shown then, signs in. */
    @Test
    public void businessActivationLinkSignsInTheNewAccount() throws Exception {
        // Returns the intent the router started for the emailed link, so the activation screen
        // opens as the link would open it.
        Intent activation = registerDoraAndOpenTheLink(app);
        try (ActivityController<AccountActivationActivity> controller = Robolectric.buildActivity(AccountActivationActivity.class, activation).setup()) {
            Activity activity = controller.get();
            // Once the account is activated, only the log-in button may show; before activation
            // resend was shown as well.
            assertButtonsShown(activity, ResourceIds.RELOGIN_BUTTON);
            Screens.tap(activity, ResourceIds.RELOGIN_BUTTON);
            assertEquals(PickupScreenActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        }
        // Checked after the activity is closed, on the shared LoginManager, to show the sign-in
        // persisted.
        assertTrue(Injector.getInstance().inject(LoginManager.class).isLoggedInAs(Profile.BUSINESS));
    }

    /** Registers dora's business account through the registration screens (they end at "check your email") and opens
     *  the link the server emailed; returns the activation screen the link opens. */
    static Intent registerDoraAndOpenTheLink(AppRule app) throws Exception {
        // true gives the business registration, whose first page asks for the account number.
        try (ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.intent(app.app, true)).setup()) {
            Activity activity = controller.get();
            type(activity, R.id.account_number_input, "10001");
            next(activity);
            type(activity, ResourceIds.nameInput, "Dora Clerk");
            next(activity);
            type(activity, R.id.registration_email_input, "dora@northwind.example");
            next(activity);
            type(activity, R.id.registration_phone_input, "+441234567891");
            next(activity);
            type(activity, R.id.registration_password_input, "secret4");
            // The password step ends registration and starts the activation screen, so the pager
            // is not awaited here.
            activity.findViewById(ResourceIds.nextButton).performClick();
            Intent prompt = nextScreen(activity);
            assertEquals(AccountActivationActivity.class.getName(), prompt.getComponent().getClassName());
            // The prompt is opened in its own controller only to check the state before
            // activation, then closed.
            try (ActivityController<AccountActivationActivity> check = Robolectric.buildActivity(AccountActivationActivity.class, prompt).setup()) {
                Screens.seen(check.get(), ResourceIds.RESEND_LINK_BUTTON); // "check your email": resend or log in
                assertButtonsShown(check.get(), ResourceIds.RESEND_LINK_BUTTON, ResourceIds.RELOGIN_BUTTON);
            }
        }
        StubServer.Sent mail = app.stub.server.lastSentTo("dora@northwind.example");
        assertNotNull("no activation email", mail);
        // Redirects are turned off, so the server's redirect response is kept; reading its
        // Location header sends the request and yields the app link.
        HttpURLConnection get = (HttpURLConnection) new URL(mail.link).openConnection();
        get.setInstanceFollowRedirects(false);
        Uri link = Uri.parse(get.getHeaderField("Location"));

        Intent activation;
        // The app link goes to the router as a VIEW intent, as the system would deliver it.
        try (ActivityController<DeepLinkRouterActivity> router = Robolectric.buildActivity(DeepLinkRouterActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup()) {
            activation = nextScreen(router.get());
        }
        return activation;
    }
}
