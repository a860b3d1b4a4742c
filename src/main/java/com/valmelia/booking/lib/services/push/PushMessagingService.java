/*
 * Handles each incoming Firebase message in three steps: it reports delivery to the server, checks
 * the data payload for wipe flags on the io scheduler, and posts a notification whose tap target
 * depends on the "notificationType" data field. The wipe path runs the data map through
 * WipeMapFunction, which calls prepareWipe to pick the target account on wipeService, then
 * schedules the requested wipes and calls checkAndWipe. The notification path picks a back stack
 * of screens for the type, and wraps it in an account-switch screen when the message's contactId
 * is not the current user. The four dependencies are injected in onCreate, so they are set before
 * any message callback uses them.
 */
package com.valmelia.booking.lib.services.push;

import android.app.Notification;
import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.Navigator;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.rating.RateActivity;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileActivity;
import com.valmelia.booking.lib.ui.activities.push.PushSwitchAccountActivity;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.reactive.RxErrorActions;

import java.util.Map;

import rx.schedulers.Schedulers;

public class PushMessagingService extends FirebaseMessagingService {

    private static final String TAG = LogTags.makeTag(PushMessagingService.class);

    /**
     * Data key that names the account to wipe; when it is absent, getIdForWipe picks the private
     * profile.
     */
    private static final String ACCOUNT_KEY = "deleteAccountName";

    /**
     * Channel id given to the builder constructor; setChannelId later replaces it with a string
     * resource.
     */
    private static final String DEFAULT = "default";

    /**
     * Status reported with the message's "message_id" once the push arrives.
     */
    private static final String DELIVERED = "DELIVERED";

    /**
     * The wipe keys are read with Boolean.parseBoolean, so only the text "true", in any case, sets
     * a flag; missing or other values count as false.
     */
    private static final String WIPE_BOOKING_KEY = "deleteBookings";

    private static final String WIPE_RECENT_KEY = "deleteRecentAddresses";

    private static final String WIPE_ALL = "deleteAll";

    /**
     * Every notification uses this fixed id, so a new push replaces any notification of this
     * service still shown.
     */
    private static final int NOTIFICATION_ID = 0;

    /**
     * Request codes keep the PendingIntents of different screens apart; with FLAG_UPDATE_CURRENT,
     * a later intent with the same code updates the earlier one's extras.
     */
    private static final int RATING_REQUEST_CODE = 0;

    private static final int PROFILE_REQUEST_CODE = 1;

    private static final int DETAILS_REQUEST_CODE = 2;

    private WsClient client;

    private LoginManager loginManager;

    private Navigator navigationManager;

    private WipeService wipeService;

    /**
     * Reads the account name from the data map, turns it into a profile code and stores that on
     * wipeService; the map is returned unchanged for chaining.
     */
    private Map applyAccountWipe(Map map) {
        String accountName = (String) map.get(ACCOUNT_KEY);
        wipeService.setAccountForWipe(getIdForWipe(accountName));

        return map;
    }

    private void checkWipePush(RemoteMessage remoteMessage) {
        // Runs asynchronously, so onMessageReceived goes on to build the notification without
        // waiting; wipes are scheduled in the subscriber before checkAndWipe runs, and any error
        // is logged as a warning rather than thrown.
        rx.Observable.just(remoteMessage.getData())
                .map(new WipeMapFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(map -> { handleWipePush(map); wipeService.checkAndWipe(); }, throwable -> ApplicationLog.logWarningWithThrowable(TAG, throwable.getLocalizedMessage(), throwable));
    }

    private void createNotification(RemoteMessage remoteMessage) {
        RemoteMessage.Notification message = remoteMessage.getNotification();

        // A data-only message has no notification part, so it still gets its status update and
        // wipe check but shows nothing.
        if (message == null) {
            return;
        }

        String title = message.getTitle();
        String text = message.getBody();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, DEFAULT);

        builder.setSmallIcon(DrawableIds.notificationIcon);
        builder.setColor(androidx.core.content.ContextCompat.getColor(this, ColorIds.notificationColor));
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setAutoCancel(true);
        // 2 is NotificationCompat.PRIORITY_MAX.
        builder.setPriority(2);
        builder.setChannelId(getString(StringIds.notificationLabel));

        // type may be null; getNotificationIntent and logNotificationRecieved both handle a null
        // type.
        NotificationType type = NotificationType.fromString(remoteMessage.getData().get("notificationType"));

        String jobId = remoteMessage.getData().get("jobId");
        String contactId = remoteMessage.getData().get("contactId");
        String cardId = remoteMessage.getData().get("creditCardId");
        // The content intent is chosen before the analytics event, and the logged event name
        // matches the screen it opens.
        PendingIntent intent = getContentIntent(type, jobId, contactId, cardId);
        PushMessagingService.logNotificationRecieved(type, jobId, contactId);
        builder.setContentIntent(intent);

        NotificationManagerCompat.from(this)
                .notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Back stack is pickup → bookings list → booking details, so Back from the details screen goes
     * to the list; jobId must be decimal text because Long.parseLong throws otherwise.
     */
    private PendingIntent getBookingDetailsIntent(String jobId) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(navigationManager.createPickupScreenIntent(this));
        stackBuilder.addNextIntent(navigationManager.createBookingsIntent(this));
        stackBuilder.addNextIntent(BookingDetailsActivity.createIntent(this, Long.parseLong(jobId)));

        return stackBuilder.getPendingIntent(DETAILS_REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * When the push is for another contact, the screen intent is not fired directly but handed to
     * the account-switch screen.
     */
    private PendingIntent getContentIntent(NotificationType type, String jobId, String contactId, String cardId) {
        PendingIntent notificationIntent = getNotificationIntent(type, jobId, cardId);
        if (isDifferentUser(contactId)) {
            notificationIntent = getSwitchProfileIntent(notificationIntent);
        }

        return notificationIntent;
    }

    /**
     * Maps an account name to a profile code: null gives PRIVATE, a name equal to the business
     * profile's account name gives BUSINESS, and any other name gives null.
     */
    private Integer getIdForWipe(String accountName) {
        if (accountName == null) {
            return Profile.PRIVATE.code();
        }
        if (accountName.equals(loginManager.getProfileAccountName(Profile.BUSINESS))) {
            return Profile.BUSINESS.code();
        }

        return null;
    }

    /**
     * Completed and COA go to rating, declined card types go to the profile, booking progress
     * types go to booking details, and a null or unlisted type falls back to the pickup screen.
     */
    private PendingIntent getNotificationIntent(NotificationType type, String jobId, String cardId) {
        if (type != null) {
            switch (type) {
                case COMPLETED:
                case COA:
                    return getRatingIntent(jobId);
                case DECLINED:
                case PRE_AUTHORIZED_DECLINED:
                    return getProfileIntent(cardId);
                case ALLOCATED_TO_DRIVER:
                case ALLOCATED_TO_PARTNER:
                case ACCEPTED_TO_DRIVER:
                case ACCEPTED_TO_PARTNER:
                case DRIVER_IS_ARRIVED:
                case PARTNER_IS_ARRIVED:
                case CANCELLED:
                case FLIGHT_CHANGES:
                    return getBookingDetailsIntent(jobId);
            }
        }

        return getPickupScreenIntent();
    }

    /**
     * A single-screen intent with no back stack; FLAG_ONE_SHOT lets it be sent only once.
     */
    private PendingIntent getPickupScreenIntent() {
        return PendingIntent.getActivity(
                this,
                RATING_REQUEST_CODE,
                navigationManager.createPickupScreenIntent(this),
                PendingIntent.FLAG_ONE_SHOT
        );
    }

    /**
     * Opens the profile flagged with the declined card id, with the pickup screen beneath it.
     */
    private PendingIntent getProfileIntent(String cardId) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(navigationManager.createPickupScreenIntent(this));
        stackBuilder.addNextIntent(ProfileActivity.intentWithInvalidCardId(this, cardId));

        return stackBuilder.getPendingIntent(PROFILE_REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the rating screen for the job, with the pickup screen beneath it; jobId must parse as
     * a long.
     */
    private PendingIntent getRatingIntent(String jobId) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(navigationManager.createPickupScreenIntent(this));
        stackBuilder.addNextIntent(RateActivity.createIntent(this, Long.parseLong(jobId)));

        return stackBuilder.getPendingIntent(RATING_REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The account-switch activity gets the original PendingIntent to fire once the account matter
     * is dealt with.
     */
    private PendingIntent getSwitchProfileIntent(PendingIntent contextIntent) {
        return PendingIntent.getActivity(
                this,
                0,
                PushSwitchAccountActivity.createIntent(this, contextIntent),
                PendingIntent.FLAG_ONE_SHOT
        );
    }

    /**
     * deleteAll wins and returns at once; otherwise the booking and recent-address flags are
     * checked independently, so both wipes may be scheduled from one message.
     */
    private void handleWipePush(Map<String, String> map) {
        if (Boolean.parseBoolean(map.get(WIPE_ALL))) {
            wipeService.scheduleWipeAll();
            return;
        }

        if (Boolean.parseBoolean(map.get(WIPE_BOOKING_KEY))) {
            wipeService.scheduleWipeBooking();
        }
        if (Boolean.parseBoolean(map.get(WIPE_RECENT_KEY))) {
            wipeService.scheduleWipeRecent();
        }
    }

    private boolean isDifferentUser(String userId) {
        // A null or blank contactId counts as the current user; for example contactId "42" with
        // current contact "42" gives false, and "43" gives true.
        return org.apache.commons.lang3.StringUtils.isNotBlank(userId) && !userId.equals(loginManager.getCurrentUser().getContactId());
    }

    /**
     * Logs one analytics event per notification, named after the screen it opens. A null type logs
     * nothing. The default branch covers enum values not listed, and defaultString turns null ids
     * into empty strings.
     */
    public static void logNotificationRecieved(NotificationType notificationType, String jobId, String contactId) {
        if (notificationType != null) {
            switch (notificationType) {
                case COMPLETED:
                case COA: {
                    AnalyticsParams logParams = new AnalyticsParams();
                    logParams.put("job_id", org.apache.commons.lang3.StringUtils.defaultString(jobId));
                    logParams.put("Booker", org.apache.commons.lang3.StringUtils.defaultString(contactId));
                    AnalyticsEvents.logEvent("PushNotificationRatingScreen", logParams.build());
                    break;
                }

                case DECLINED:
                case PRE_AUTHORIZED_DECLINED: {
                    AnalyticsParams logParams = new AnalyticsParams();
                    logParams.put("Booker", org.apache.commons.lang3.StringUtils.defaultString(contactId));
                    AnalyticsEvents.logEvent("PushNotificationProfileScreen", logParams.build());
                    break;
                }

                case ALLOCATED_TO_DRIVER:
                case ALLOCATED_TO_PARTNER:
                case ACCEPTED_TO_DRIVER:
                case ACCEPTED_TO_PARTNER:
                case DRIVER_IS_ARRIVED:
                case PARTNER_IS_ARRIVED:
                case CANCELLED:
                case FLIGHT_CHANGES: {
                    AnalyticsParams logParams = new AnalyticsParams();
                    logParams.put("job_id", org.apache.commons.lang3.StringUtils.defaultString(jobId));
                    logParams.put("Booker", org.apache.commons.lang3.StringUtils.defaultString(contactId));
                    AnalyticsEvents.logEvent("PushNotificationJobScreen", logParams.build());
                    break;
                }
                default: {
                    AnalyticsParams logParams = new AnalyticsParams();
                    logParams.put("Booker", org.apache.commons.lang3.StringUtils.defaultString(contactId));
                    AnalyticsEvents.logEvent("PushNotificationPickupScreen", logParams.build());
                    break;
                }
            }
        }
    }

    /**
     * Fire-and-forget delivery report on the io scheduler; retry(1) allows two attempts in all
     * before the error is logged.
     */
    private void updateServerStatus(RemoteMessage remoteMessage) {
        client.updatePushNotificationStatus(remoteMessage.getData().get("message_id"), DELIVERED)
                .retry(1L)
                .subscribeOn(Schedulers.io())
                .subscribe(v -> {}, RxErrorActions.errorLogger());
    }

    /**
     * Public so WipeMapFunction can call it from the Rx chain; it changes wipeService state as a
     * side effect and passes the map through.
     */
    public Map prepareWipe(Map map) {
        applyAccountWipe(map);
        return map;
    }

    @Override
    public void onCreate() {
        // Dependencies come from the injector before super.onCreate, so they are ready before any
        // callback.
        client = Injector.getInstance().inject(WsClient.class);
        loginManager = Injector.getInstance().inject(LoginManager.class);
        navigationManager = Injector.getInstance().inject(Navigator.class);
        wipeService = Injector.getInstance().inject(WipeService.class);

        super.onCreate();
    }

    /**
     * A new registration token is sent to the server at once (user/updatePushToken).
     */
    @Override
    public void onNewToken(String token) {
        Injector.getInstance().inject(PushTokenManager.class).backgroundUpdatePushToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Status update and wipe check only start background work, so the notification is built on
        // the calling thread without waiting for either.
        super.onMessageReceived(remoteMessage);

        updateServerStatus(remoteMessage);
        checkWipePush(remoteMessage);
        createNotification(remoteMessage);
    }
}
