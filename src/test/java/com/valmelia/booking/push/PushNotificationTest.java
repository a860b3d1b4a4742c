package com.valmelia.booking.push;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.push.PushMessagingService;
import com.valmelia.booking.lib.ui.activities.booking.rating.RateActivity;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;
import com.valmelia.booking.tracking.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/** A push for a completed trip of the signed-in user shows a notification whose tap opens the rating,
 * and the same push data handed to the launcher screen opens it too. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushNotificationTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void aCompletedTripPushOpensTheRating() throws Exception {
        Trips.signInAnna();
        Bundle data = push("Trip completed", "COMPLETED", 42);

        NotificationManager manager = (NotificationManager) rule.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Trip completed", shadowOf(shown.get(0)).getContentTitle().toString());
        // posted on a channel the app made (Android 8+ drops a notification of an unknown channel)
        assertNotNull(manager.getNotificationChannel(shown.get(0).getChannelId()));
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(RateActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(42L, tap.getLongExtra("booking_id", 0));

        // a push that arrives while the app is in the background is shown by the system, whose tap
        // opens the launcher screen with the push data as extras
        Intent launch = rule.app.getPackageManager().getLaunchIntentForPackage(rule.app.getPackageName());
        for (String key : new String[] {"notificationType", "jobId", "contactId"}) {
            launch.putExtra(key, data.getString(key));
        }
        try (ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launch).setup()) {
            assertTrue(Screens.await(() -> {
                for (Intent started = shadowOf(controller.get()).getNextStartedActivity(); started != null;
                        started = shadowOf(controller.get()).getNextStartedActivity()) {
                    if (started.getComponent() != null && RateActivity.class.getName().equals(started.getComponent().getClassName())) {
                        return started.getLongExtra("booking_id", 0) == 42L;
                    }
                }
                return false;
            }));
        }
    }

    /** A push (notification with the title) of the type for the signed-in user's trip, handed to the app's push service; returns its data. */
    public static Bundle push(String title, String type, long jobId) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", "Open the app");
        data.putString("notificationType", type);
        data.putString("jobId", String.valueOf(jobId));
        data.putString("contactId", Trips.get(LoginManager.class).getCurrentUser().getContactId());
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return data;
    }
}
