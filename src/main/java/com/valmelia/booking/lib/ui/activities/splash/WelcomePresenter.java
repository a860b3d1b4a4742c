/*
 * Decides where the launch screen goes once Play services are available. init stores the
 * collaborators and the push fields parsed from the intent. checkAuthAndProceed then takes one of
 * two paths. With valid auth it starts synchronisation, reports the push message as delivered and
 * routes by notification type; otherwise it stops sync and asks the view to show its buttons.
 * Every decision reaches the screen through getViewState(), so the view state records each command
 * even while no view is attached.
 */
package com.valmelia.booking.lib.ui.activities.splash;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.push.NotificationType;
import com.valmelia.booking.lib.services.push.PushMessagingService;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.utils.AppPreferences;
import com.valmelia.booking.lib.utils.reactive.RxErrorActions;

import org.apache.commons.lang3.StringUtils;

import rx.schedulers.Schedulers;

public class WelcomePresenter extends MvpPresenter<WelcomeView> {

    private static final String TAG = WelcomePresenter.class.getName();
    private SyncProcessor syncProcessor;
    private LoginManager loginManager;
    private WsClient wsClient;
    private Long bookingId;
    private NotificationType notificationType;
    private String contactId;
    private String creditCardId;
    private AppPreferences preferences;
    private String messageId;


    /**
     * True only when a non-blank contactId differs from the current user's contact id. For
     * example, "7" against a current user with "9" gives true. init turns a missing contactId into
     * "", which gives false.
     */
    private boolean isForOtherUser(String contactId) {
        // Java short-circuit: getCurrentUser() is called only when contactId passes StringUtils.isNotBlank.
        return StringUtils.isNotBlank(contactId) && !contactId.equals(loginManager.getCurrentUser().getContactId());
    }

    private boolean hasNotification() {
        // Either a booking id or a recognised notification type counts, but a booking id without a
        // type still ends at the home screen in routeNotification.
        return bookingId != null || notificationType != null;
    }

    private void routeToBookingDetails(Long bookingId, boolean purchase) {
        getViewState().openBookingDetails(bookingId, purchase);
    }

    private void routeToBookingRating(Long bookingId, boolean purchase) {
        getViewState().openBookingRating(bookingId, purchase);
    }

    private void routeNotification() {
        if (hasNotification()) {
            if (this.notificationType != null) {
                // This result is passed on as the purchase flag, which makes the view go through
                // the account switch screen first.
                boolean contactIdIsOwner = isForOtherUser(this.contactId);
                // Logged before routing. The booking id is turned into a string, so a null id is
                // logged as "null".
                PushMessagingService.logNotificationRecieved(this.notificationType, String.valueOf(this.bookingId), this.contactId);
                // Booking-progress types open booking details, COMPLETED and COA open the rating
                // screen, and the two decline types open the profile with creditCardId; every
                // other type opens home. For example, COMPLETED with booking id 42 calls
                // openBookingRating(42, flag).
                switch (this.notificationType) {
                    case ALLOCATED_TO_DRIVER:
                    case ALLOCATED_TO_PARTNER:
                    case ACCEPTED_TO_DRIVER:
                    case ACCEPTED_TO_PARTNER:
                    case DRIVER_IS_ARRIVED:
                    case PARTNER_IS_ARRIVED:
                    case CANCELLED:
                    case FLIGHT_CHANGES:
                        routeToBookingDetails(this.bookingId, contactIdIsOwner);
                        break;
                    case COMPLETED:
                    case COA:
                        routeToBookingRating(this.bookingId, contactIdIsOwner);
                        break;
                    case DECLINED:
                    case PRE_AUTHORIZED_DECLINED:
                        routeToProfile(contactIdIsOwner, this.creditCardId);
                        break;
                    default:
                        getViewState().openHomeScreen();
                        break;
                }
            } else {
                getViewState().openHomeScreen();
            }
        } else {
            getViewState().openHomeScreen();
        }
    }

    private void routeToProfile(boolean purchaser, String creditCardId) {
        getViewState().openProfile(purchaser, creditCardId);
    }

    /**
     * Runs fire-and-forget on the io scheduler. retry(1) resubscribes once after an error, giving
     * at most two attempts. The response is ignored, and a final error goes to the RxErrorActions
     * logger.
     */
    private void markNotificationDelivered(String messageId) {
        if (StringUtils.isNotBlank(messageId)) {
            // Sent only for a messageId that passes StringUtils.isNotBlank, with the status "DELIVERED".
            wsClient.updatePushNotificationStatus(messageId, "DELIVERED").retry(1L).subscribeOn(Schedulers.io()).subscribe(response -> {

            }, ee -> {
                RxErrorActions.errorLogger().call(ee);
            });
        }
    }

    /**
     * Shows the finish dialog only when preferences.isAllowed() is false; it does not block the
     * auth check that onResume runs next.
     */
    public void checkFinishDialog() {
        if (!preferences.isAllowed()) {
            getViewState().showFinishDialog();
        }
    }

    /**
     * Requires init to have run first. With valid auth info, sync starts before the delivery
     * report and routing; otherwise sync is told to stop and the view shows its login and account
     * buttons.
     */
    public void checkAuthAndProceed() {
        if (loginManager.hasCorrectAuthInfo()) {
            syncProcessor.launchSynchronisation();
            markNotificationDelivered(messageId);
            routeNotification();
        } else {
            ApplicationLog.logError(TAG, "Authentication info is incorrect for some reason.");
            syncProcessor.postStop();
            getViewState().showButtons();
        }
    }

    public void init(SyncProcessor syncProcessor, LoginManager loginManager, WsClient wsClient, String bookingId, String contactId, String notificationType, String messageId, String creditCardId, AppPreferences preferences) {
        this.syncProcessor = syncProcessor;
        this.loginManager = loginManager;
        this.wsClient = wsClient;
        // A missing jobId extra leaves bookingId null, while a non-numeric one makes Long.valueOf
        // throw NumberFormatException.
        this.bookingId = bookingId != null ? Long.valueOf(bookingId) : null;
        // A null contactId becomes "", so isForOtherUser sees a blank id and returns false.
        this.contactId = StringUtils.defaultString(contactId);
        this.notificationType = NotificationType.fromString(notificationType);
        this.messageId = messageId;
        this.creditCardId = creditCardId;
        this.preferences = preferences;
    }

    /**
     * This handler and the two below forward button actions from the activity straight to the
     * matching view command.
     */
    public void onLoginRequested() {
        getViewState().openLoginScreen();
    }

    public void onAccountChooserRequested() {
        getViewState().openAccountChooser();
    }

    public void onConfigRequested() {
        getViewState().openConfigScreen();
    }

}
