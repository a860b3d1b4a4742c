package com.valmelia.booking.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mikepenz.materialdrawer.Drawer;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenActivity;
import com.valmelia.booking.lib.ui.activities.main.BaseDrawerActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Small helpers for the screen tests: typing, idling the main looper while a web call runs, the main menu. */
public final class Screens {
    private Screens() {}

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap after the app's 500 ms click throttle (real time) has passed. */
    public static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** The control as the user sees it, scrolled to where the screen scrolls: on screen (laid out, not hidden or clipped
     *  away) with a word on it (its own or its children's). */
    public static void seen(Activity activity, int id) {
        View view = activity.findViewById(id);
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getResources().getResourceEntryName(id);
        org.junit.Assert.assertTrue(name + " is not on screen", view.isShown() && view.getGlobalVisibleRect(new Rect()));
        org.junit.Assert.assertFalse(name + " has no word", words(view).trim().isEmpty());
    }

    /** A tap on the control the user sees (seen). */
    public static void tap(Activity activity, int id) throws InterruptedException {
        seen(activity, id);
        click(activity, id);
    }

    private static String words(View view) {
        StringBuilder words = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }

    /** Idles the main looper until the condition holds (or 10 s). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The next screen the activity starts (or null after 10 s). */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The SMS permission request is answered by the system, not a screen of the app.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    /** Whether the home screen the intent opens comes to show that many services (its service pager's pages) within 10 s. */
    public static boolean homeScreenShows(Intent home, int services) throws InterruptedException {
        try (ActivityController<PickupScreenActivity> controller = Robolectric.buildActivity(PickupScreenActivity.class, home).setup()) {
            ViewPager pager = controller.get().findViewById(R.id.cars_view_collapsed);
            return await(() -> pager.getAdapter().getCount() == services);
        }
    }

    /** The screen an item of the home screen's main menu opens; position 1 is its first item (pickup), after the header. */
    public static Intent menuItem(int position) throws Exception {
        try (ActivityController<PickupScreenActivity> controller = Robolectric.buildActivity(PickupScreenActivity.class).create()) {
            PickupScreenActivity activity = controller.get();
            Drawer drawer = drawer(activity);
            drawer.openDrawer();
            drawer.setSelectionAtPosition(position, true);
            return nextScreen(activity);
        }
    }

    /** The home screen's drawer (main menu and account footer). */
    public static Drawer drawer(BaseDrawerActivity activity) throws ReflectiveOperationException {
        java.lang.reflect.Field field = BaseDrawerActivity.class.getDeclaredField("drawer");
        field.setAccessible(true);
        return (Drawer) field.get(activity);
    }
}
