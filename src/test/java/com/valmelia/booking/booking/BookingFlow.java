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
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the booking-flow tests share: the seed private account signed in, the device's place, a new booking. */
final class BookingFlow {
    private BookingFlow() {}

    /** Signs the seed private account in (as the sign-in screen does) and puts the device at the point. */
    static void signInAt(AppRule app, double latitude, double longitude) throws Exception {
        Injector.getInstance().inject(LoginManager.class).login(LoginManager.createUserDetails(Profile.PRIVATE, null,
                "anna@example.com", "secret1", AppConfig.getInstance().getVersionName()));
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

    /** Idles the main looper (letting io threads answer) until the check holds or 10 s pass. */
    static boolean idleUntil(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return check.getAsBoolean();
    }

    /** The first shown text view under root whose text contains part, or null. */
    static TextView findText(View root, String part) {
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
