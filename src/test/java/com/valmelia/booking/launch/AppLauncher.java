/*
 * Runs the app once outside the test suite. main starts a StubServer, publishes its base URL and
 * the optional screenshot path as system properties, then runs the nested Launch class through
 * JUnitCore, because Robolectric's runner builds the sandbox the app needs. Launch finds the
 * manifest's launch activity, sets it up and prints its view tree through dump. When a path was
 * given, it also renders the decor view to a PNG. The process exits 0 only when the launch passed.
 */
package com.valmelia.booking.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.valmelia.stubserver.StubServer;

/**
 * Starts the app for a person, outside the tests: boots Robolectric with the app's manifest and
 * resources (the same test_config.properties as the tests), with the stand-in booking server
 * started first and the app's server link pointed at it, launches the LAUNCHER activity, prints
 * its view tree and writes a PNG of it.
 *
 * <p>Run: {@code mvn -B -ntp -Prun test} (args: [screenshot.png]).
 */
public final class AppLauncher {
    private AppLauncher() {}

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            // Passed as a property because the Launch test is started by JUnit and takes no
            // arguments.
            System.setProperty("app.screenshot", args[0]);
        }
        StubServer server = new StubServer();
        // Port 0 lets the system pick a free port, and getBaseUrl then reports the port actually
        // used.
        server.start(0);
        // Set before JUnit starts, so the property is already present when the sandbox boots the
        // app.
        System.setProperty("booking.server", server.getBaseUrl());
        System.out.println("Stand-in booking server: " + server.getBaseUrl());
        Result result = new JUnitCore().run(Launch.class);
        // Reached whether or not the launch passed, since JUnitCore records test failures in the
        // result instead of throwing.
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Run by JUnit only so that Robolectric's runner builds its sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The package manager resolves the MAIN/LAUNCHER activity from the manifest; null
            // means the manifest declares none.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest of " + app.getPackageName());
            }
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Launching " + intent.getComponent().flattenToShortString());

            try (ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(activityClass, intent).setup()) {
                // Runs work the activity posted to the main looper, so the printed tree reflects
                // it.
                shadowOf(Looper.getMainLooper()).idle();
                View root = controller.get().getWindow().getDecorView();
                StringBuilder tree = new StringBuilder();
                dump(root, 0, tree);
                System.out.print(tree);

                // The empty default means no screenshot is taken when no path was given.
                String screenshot = System.getProperty("app.screenshot", "");
                if (!screenshot.isEmpty()) {
                    // Sized to the decor view as laid out; with the xhdpi qualifiers one dp is two
                    // pixels, so a full 360x640dp window would be 720x1280.
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    try (OutputStream out = new FileOutputStream(screenshot)) {
                        // PNG is lossless, so the quality argument of 100 does not change the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("Screenshot (" + root.getWidth() + "x" + root.getHeight() + "): " + screenshot);
                }
            }
        }

        /**
         * Appends one line per view, indented two spaces per level, and recurses into children. A
         * GONE view is left out together with all its children, while an INVISIBLE one is printed
         * and marked.
         */
        private static void dump(View view, int depth, StringBuilder out) throws IOException {
            if (view.getVisibility() == View.GONE) {
                return;
            }
            out.append("  ".repeat(depth)).append(view.getClass().getName());
            // A view with an id prints it as package:id/name; an id with no resource entry, such
            // as one generated at runtime, is printed in hex instead.
            if (view.getId() != View.NO_ID) {
                try {
                    Resources res = view.getResources();
                    out.append(" @").append(res.getResourcePackageName(view.getId()))
                            .append(":id/").append(res.getResourceEntryName(view.getId()));
                } catch (Resources.NotFoundException e) {
                    out.append(" #").append(Integer.toHexString(view.getId()));
                }
            }
            // Bounds are left and top within the parent, followed by the laid-out size, for
            // example [0,48 360x96].
            out.append(" [").append(view.getLeft()).append(',').append(view.getTop())
                    .append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(']');
            if (view.getVisibility() == View.INVISIBLE) {
                out.append(" invisible");
            }
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append('\n');
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    dump(group.getChildAt(i), depth + 1, out);
                }
            }
        }
    }
}
