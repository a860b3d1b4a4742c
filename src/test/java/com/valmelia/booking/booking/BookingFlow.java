package com.valmelia.booking.booking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.methodofpayment.MethodOfPaymentSelectorActivity;
import com.valmelia.booking.lib.ui.view.ProgressButton;
import com.valmelia.booking.tracking.Trips;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the booking-flow tests share: the seed private account signed in, the device's place, a new booking. */
public final class BookingFlow {
    private BookingFlow() {}

    /** Signs the seed private account in (as the sign-in screen does) and puts the device at the point. */
    static void signInAt(AppRule app, double latitude, double longitude) throws Exception {
        Trips.signInAnna();
        placeAt(app, latitude, longitude);
    }

    /** Signs the seed business account (10001) in and puts the device at the point. */
    static void signInBusinessAt(AppRule app, double latitude, double longitude) throws Exception {
        Trips.signInBen();
        placeAt(app, latitude, longitude);
    }

    private static void placeAt(AppRule app, double latitude, double longitude) {
        shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** A new booking as the pickup screen makes it (default service and payment), with pickup and optional drop. */
    static Booking newBooking(AppRule app, String drop, double latitude, double longitude) throws Exception {
        LoginManager loginManager = Injector.getInstance().inject(LoginManager.class);
        Booking booking = BookingBusinessLogic.createNewBooking(loginManager.getCurrentUser(),
                Injector.getInstance().inject(BookingDatabaseHelper.class));
        BookingBusinessLogic.createStop(booking, new AddressPlace(address("1 Market Street", 51.5074, -0.1278)), BookingStop.StopType.PICKUP);
        if (drop != null) {
            BookingBusinessLogic.createStop(booking, new AddressPlace(address(drop, latitude, longitude)), BookingStop.StopType.DROP);
        }
        return booking;
    }

    static Address address(String text, double latitude, double longitude) {
        Address address = new Address();
        address.setAddress(text);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** Starts the sync the app runs on launch when signed in (WelcomePresenter) and idles until the check holds. */
    static boolean syncUntil(BooleanSupplier check) throws InterruptedException {
        Injector.getInstance().inject(SyncProcessor.class).launchSynchronisation();
        return idleUntil(check);
    }

    /** The booking sheet opened for the new booking as the pickup screen opens it, once priced by the server (the seed
     *  trip to Euston Road: 8.44). */
    static org.robolectric.android.controller.ActivityController<BookingDetailsActivity> pricedSheet(AppRule app, Booking booking)
            throws InterruptedException {
        org.robolectric.android.controller.ActivityController<BookingDetailsActivity> controller = org.robolectric.Robolectric.buildActivity(
                BookingDetailsActivity.class, BookingDetailsActivity.newIntent(app.app, booking, true, null)).setup();
        ProgressButton book = controller.get().findViewById(R.id.button);
        org.junit.Assert.assertTrue("no price", idleUntil(() -> book.getText().toString().contains("8.44") && book.isEnabled()));
        return controller;
    }

    /** Pays the sheet's booking with anna's stored card (1111), chosen in the payment method screen. */
    static void chooseStoredCard(android.app.Activity sheet) throws InterruptedException {
        tapEntry(sheet, "Payment method");
        try (org.robolectric.android.controller.ActivityController<MethodOfPaymentSelectorActivity> methods = started(sheet, MethodOfPaymentSelectorActivity.class)) {
            android.app.Activity screen = methods.get();
            TextView card = findText(screen.findViewById(R.id.card_list_container), "1111");
            card.performClick();
            org.junit.Assert.assertTrue("no method chosen", idleUntil(screen::isFinishing));
            answer(sheet, screen);
        }
    }

    /** The screen the activity has just started for a result (as the app opens it), set up. */
    static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> started(
            android.app.Activity from, Class<T> screen) {
        android.content.Intent open = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull(screen.getSimpleName() + " did not open", open);
        org.junit.Assert.assertEquals(screen.getName(), open.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(screen, open).setup();
    }

    /** Hands the finished screen's result back to the activity that started it. */
    static void answer(android.app.Activity from, android.app.Activity screen) {
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Idles the main looper (letting io threads answer) until the check holds or 10 s pass; unlike Screens.await it moves
     *  the looper's clock on, which the booking sheet's delayed price request (1 s on the main thread) needs. */
    static boolean idleUntil(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return check.getAsBoolean();
    }

    /** A tap on the shown entry of the screen that holds this word. */
    static void tapEntry(android.app.Activity screen, String word) {
        ((View) findText(screen.getWindow().getDecorView(), word).getParent()).performClick();
    }

    /** The first shown text view under root whose text contains part, or null. */
    public static TextView findText(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
