/*
 * Drives the account screens with Robolectric, each test starting with the private seed account
 * signed in: menu, About, adding a business account, activation, sign out, account type, a push
 * switch, the card offer and a failed session restore. Each test builds one activity at a time
 * from the intent the previous one started, read through Screens.nextScreen. It then checks where
 * the flow went and, through LoginManager, who is signed in. Tests with background steps call
 * inStartOrder first, so those steps run on the test thread and uncaught errors are kept in
 * crashes; the @After method undoes this.
 */
package com.valmelia.booking.account;

import static com.valmelia.booking.account.Screens.menuItem;
import static com.valmelia.booking.account.Screens.nextScreen;
import static com.valmelia.booking.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mikepenz.materialdrawer.Drawer;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.about.AboutActivity;
import com.valmelia.booking.lib.ui.activities.account.AddAccountActivity;
import com.valmelia.booking.lib.ui.activities.account.accounttype.SelectAccountTypeActivity;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;
import com.valmelia.booking.lib.ui.activities.account.registration.SuggestCreditCardActivity;
import com.valmelia.booking.lib.ui.activities.account.registration.activation.AccountActivationActivity;
import com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenActivity;
import com.valmelia.booking.lib.ui.activities.bookinglist.BookingListActivity;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileActivity;
import com.valmelia.booking.lib.ui.activities.push.PushSwitchAccountActivity;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;
import com.valmelia.booking.lib.ui.dialogs.ChoiceDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.tracking.Trips;
import com.valmelia.stubserver.StubSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A failed session restore, add an account, switch profile, activation while signed in, card offer, sign out, the main menu, About; anna is signed in first. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountsTest {

    @Rule
    public AppRule app = new AppRule();

    private LoginManager loginManager;

    @Before
    public void signIn() throws Exception {
        // Taken from the Injector and queried after each flow for which profiles are signed in.
        loginManager = Injector.getInstance().inject(LoginManager.class);
        Trips.signInAnna();
    }

    /** Errors the main thread did not handle: on a device each ends the app. */
    private final List<Throwable> crashes = new ArrayList<>();

    /** The app's background (io) work runs at once on the thread that starts it, so its steps keep one order. */
    private void inStartOrder() {
        // Every io scheduler lookup returns the immediate scheduler, so work subscribed on io runs
        // at once on the subscribing thread, here the test thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The handler is set on the test thread only, since with the hook above that is where the
        // background steps now run and fail.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void backgroundWorkOnItsOwnThreads() {
        // Reset after every test, whether or not inStartOrder ran, so no test inherits the
        // immediate io scheduler or the handler.
        RxJavaHooks.reset();
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void mainMenuOpensTheBookingList() throws Exception {
        // Menu entry 2 is expected to open the booking list.
        assertEquals(BookingListActivity.class.getName(), menuItem(2).getComponent().getClassName());
    }

    @Test
    public void aboutFromTheMenuWritesToSupportAndSaysWhenTheCompanionAppIsMissing() throws Exception {
        // Menu entry 4 opens About.
        Intent about = menuItem(4);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        try (ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class, about).setup()) {
            Screens.tap(controller.get(), R.id.email);
            // The support email leaves as a SENDTO intent with a mailto URI, so any mail app can
            // take it.
            Intent mail = nextScreen(controller.get());
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
            Screens.tap(controller.get(), R.id.app_link);
            // Fragment transactions commit asynchronously on the main thread, so the looper is
            // idled before the fragment list is searched.
            shadowOf(Looper.getMainLooper()).idle();
            // The message dialog is how the screen reports that the companion app is missing.
            assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialogFragment));
        }
    }

    /** On a device without a mail app the support link leaves the About screen open. */
    @Test
    public void supportLinkWithoutAMailAppKeepsAboutOpen() throws Exception {
        Intent about = menuItem(4);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity handles, as a device does; no mail app is installed here.
        shadowOf(app.app).checkActivities(true);
        try (ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class, about).setup()) {
            Screens.tap(controller.get(), R.id.email);
            // The email view is still seen afterwards, which shows that the screen caught the
            // failed start and stayed open.
            Screens.seen(controller.get(), R.id.email);
        }
    }

    /** The business account added from the home screen's drawer footer opens its own home screen with its services. */
    @Test
    public void businessAccountIsAddedNextToThePrivateOne() throws Exception {
        // Adding the account starts background work, so that work is made to run in order on the
        // test thread.
        inStartOrder();
        Intent add;
        try (ActivityController<PickupScreenActivity> home = Robolectric.buildActivity(PickupScreenActivity.class,
                PickupScreenActivity.intent(app.app)).setup()) {
            Drawer drawer = Screens.drawer(home.get());
            drawer.openDrawer();
            ((ViewGroup) drawer.getStickyFooter()).getChildAt(0).performClick();
            add = nextScreen(home.get());
        }
        Intent auth;
        try (ActivityController<AddAccountActivity> controller = Robolectric.buildActivity(AddAccountActivity.class, add).setup()) {
            Screens.click(controller.get(), ResourceIds.login_button);
            auth = nextScreen(controller.get());
        }
        Intent next;
        try (ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, auth).setup()) {
            Activity activity = controller.get();
            // The business sign-in form takes an account number as well as the email and password.
            type(activity, R.id.auth_account_number, "10001");
            type(activity, R.id.auth_email, "ben@northwind.example");
            type(activity, R.id.auth_password, "secret2");
            activity.findViewById(R.id.auth_login_button).performClick();
            next = nextScreen(activity);
        }
        assertTrue(loginManager.isLoggedInAs(Profile.BUSINESS));
        // The private account stays signed in next to the new business one.
        assertTrue(loginManager.isLoggedInAs(Profile.PRIVATE));
        assertTrue(Screens.homeScreenShows(next, 3)); // the business account's three services
    }

    /** The activation link opened while anna is signed in (her home screen open before); "Business" makes the new
     *  account the active one, and its home screen shows its services. */
    @Test
    public void activationWhileSignedInOpensTheNewAccountsHomeScreen() throws Exception {
        // The registration runs before inStartOrder, so it uses the app's normal background
        // threads.
        Intent activation = RegistrationTest.registerDoraAndOpenTheLink(app);
        inStartOrder();
        // The home screen is built and closed at once, so the activation meets a home screen that
        // was already open.
        Robolectric.buildActivity(PickupScreenActivity.class, PickupScreenActivity.intent(app.app)).setup().close();
        Intent next;
        try (ActivityController<AccountActivationActivity> controller = Robolectric.buildActivity(AccountActivationActivity.class, activation).setup()) {
            Screens.tap(controller.get(), ResourceIds.CONFIRM_BUTTON);
            next = nextScreen(controller.get());
        }
        assertTrue(Screens.homeScreenShows(next, 3)); // the business account's three services
        assertEquals(Profile.BUSINESS, loginManager.getCurrentUser().getProfile());
        // No uncaught error may have reached the test thread during the immediate background
        // steps.
        assertEquals(List.of(), crashes);
    }

    /**
     * The test runs on a 360 by 640 dp screen, as set by the qualifiers below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void signOutFromTheProfileOptionsReturnsToWelcome() throws Exception {
        try (ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup()) {
            FragmentActivity activity = controller.get();
            // The options are a toolbar menu item. Idling lets the choice dialog it opens be
            // committed before it is looked up by tag.
            shadowOf(activity).clickMenuItem(ResourceIds.options);
            shadowOf(Looper.getMainLooper()).idle();
            // the options lie on their own background over the profile and its toolbar
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ChoiceDialogFragment.dialogTag).getView().getBackground());
            // The second option signs out, after which the welcome screen opens.
            Screens.tap(activity, ResourceIds.secondOption);
            assertEquals(WelcomeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        }
        // Signing out leaves the login manager without usable credentials.
        assertFalse(loginManager.hasCorrectAuthInfo());
    }

    /** The account type screen the main menu opens for a guest answers business; the business sign-in opens next. */
    @Test
    public void businessAccountTypeOpensTheBusinessSignIn() throws Exception {
        try (ActivityController<PickupScreenActivity> home = Robolectric.buildActivity(PickupScreenActivity.class).setup()) {
            // Called directly instead of through the menu; it gives the same start the footer
            // gives for a guest.
            home.get().showSelectAccountType(); // the menu footer's answer for a guest
            Intent select = nextScreen(home.get());
            try (ActivityController<SelectAccountTypeActivity> controller = Robolectric.buildActivity(SelectAccountTypeActivity.class, select).setup()) {
                Screens.seen(controller.get(), R.id.private_account);
                Screens.tap(controller.get(), R.id.business_account);
                // Choosing business finishes the type screen with a result instead of starting the
                // next screen itself.
                assertTrue(controller.get().isFinishing());
                // Robolectric does not deliver a finished activity's result to its caller, so the
                // result is passed back by hand. The null data means the result code alone carries
                // the choice that makes the home screen set the business flag below.
                shadowOf(home.get()).receiveResult(select, shadowOf(controller.get()).getResultCode(), null);
            }
            Intent auth = nextScreen(home.get());
            assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
            assertTrue(auth.getBooleanExtra("business", false));
        }
    }

    /** A push for the private profile while the business one is active switches back to anna. */
    @Test
    public void pushForTheOtherProfileSwitchesToIt() throws Exception {
        // Signing in the business account makes it the active profile, so the push for the private
        // one needs a switch.
        Trips.signInBen();
        // Apps targeting Android 12 and later must give a PendingIntent a mutability flag. The
        // target is the booking list, which is expected to open once the switch is done.
        PendingIntent target = PendingIntent.getActivity(app.app, 0, new Intent(app.app, BookingListActivity.class), PendingIntent.FLAG_IMMUTABLE);
        try (ActivityController<PushSwitchAccountActivity> controller = Robolectric.buildActivity(PushSwitchAccountActivity.class,
                PushSwitchAccountActivity.createIntent(app.app, target)).setup()) {
            Screens.click(controller.get(), ResourceIds.private_profile_button);
            // A one-element array lets the lambda below store the intent, since a lambda can only
            // use effectively final locals.
            Intent[] next = new Intent[1];
            // The switch completes asynchronously, so the test polls until an activity start is
            // recorded rather than reading it once.
            Screens.await(() -> (next[0] = shadowOf(app.app).getNextStartedActivity()) != null);
            assertEquals(BookingListActivity.class.getName(), next[0].getComponent().getClassName());
        }
        assertEquals(Profile.PRIVATE, loginManager.getCurrentUser().getProfile());
    }

    /** The card offer after a registration; the JudoPay stand-in declines the card, which the screen says. */
    @Test
    public void cardOfferDeclinedByTheCardProviderShowsTheRefusal() throws Exception {
        // A card provider account for card registration, as the operator sets it up.
        StubSettings.set(app.stub.server, "registrationParams", "judoId", "100200300");
        StubSettings.set(app.stub.server, "registrationParams", "token", "tok");
        StubSettings.set(app.stub.server, "registrationParams", "secret", "sec");
        // The sign-in is repeated after the server settings change, so it happens with them in
        // place.
        signIn();
        try (ActivityController<SuggestCreditCardActivity> controller = Robolectric.buildActivity(SuggestCreditCardActivity.class).setup()) {
            SuggestCreditCardActivity activity = controller.get();
            // On this screen the button with the skip id reads "Add card" and starts the card
            // entry; the actual skip lives in the container, as the last test shows.
            assertEquals("Add card", ((TextView) activity.findViewById(ResourceIds.skipButton)).getText().toString());
            Screens.click(activity, ResourceIds.skipButton);
            Intent judo = nextScreen(activity);
            // The card screen is built from the class named in the intent. When the provider
            // declines, it is already finishing after setup, with its result set.
            Activity card = Robolectric.buildActivity(Class.forName(judo.getComponent().getClassName()).asSubclass(Activity.class), judo).setup().get();
            assertEquals(com.judopay.RegisterCardActivity.class.getName(), judo.getComponent().getClassName());
            assertTrue(card.isFinishing());
            // Its result code and intent are handed to the offer screen by hand, as a device would
            // do on return.
            shadowOf(activity).receiveResult(judo, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageDialogFragment));
            // After the refusal the offer screen stays open and starts nothing.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
    }

    /** The password was changed elsewhere; the failed session restore signs out from the home screen to welcome. */
    @Test
    public void aFailedSessionRestoreSignsOutFromTheHomeScreen() throws Exception {
        inStartOrder();
        // After the password change on the server, the app's stored credentials no longer work
        // when it tries to restore the session.
        StubSettings.setPassword(app.stub.server, "anna@example.com", "changed1");
        // Expiring the sessions forces the home screen's first call to restore the session, and
        // that restore now fails.
        app.stub.server.expireSessions();
        try (ActivityController<PickupScreenActivity> home = Robolectric.buildActivity(PickupScreenActivity.class,
                PickupScreenActivity.intent(app.app)).setup()) {
            // With io work running immediately, the sign-out and the start of the welcome screen
            // happen during setup, so the next started activity is already recorded.
            assertEquals(WelcomeActivity.class.getName(), nextScreen(home.get()).getComponent().getClassName());
        }
        assertFalse(loginManager.isLoggedInAs(Profile.PRIVATE));
        assertEquals(List.of(), crashes);
    }

    /** The card offer's "Skip" goes on to the pickup map without a card. */
    @Test
    public void cardOfferSkippedOpensThePickupMap() throws Exception {
        try (ActivityController<SuggestCreditCardActivity> controller = Robolectric.buildActivity(SuggestCreditCardActivity.class).setup()) {
            SuggestCreditCardActivity activity = controller.get();
            // The first child of the container holds the "Skip" label, and the click goes to the
            // container itself.
            assertEquals("Skip", ((TextView) ((ViewGroup) activity.findViewById(ResourceIds.container)).getChildAt(0)).getText().toString());
            Screens.click(activity, ResourceIds.container);
            assertEquals(PickupScreenActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        }
    }
}
