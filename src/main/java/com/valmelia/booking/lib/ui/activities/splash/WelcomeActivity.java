/*
 * Shows the launch screen, checks Google Play services, then hands control to WelcomePresenter,
 * which either routes to a notification target or shows the login and account-chooser buttons.
 * onCreate reads the push extras and passes them, with the injected sync, network and preference
 * objects, to presenter.init. onResume asks the presenter to run the finish-dialog check, then
 * runs the Play services check; when that check succeeds it calls presenter.checkAuthAndProceed.
 * The presenter answers through the WelcomeView methods implemented here. These either start a
 * screen directly or build TaskStackBuilder back stacks, which may first pass through
 * PushSwitchAccountActivity.
 */
package com.valmelia.booking.lib.ui.activities.splash;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.BaseApplication;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.Tagged;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.ui.activities.ConfigActivity;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;
import com.valmelia.booking.lib.ui.activities.account.auth.ChooseAccountActivity;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.rating.RateActivity;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileActivity;
import com.valmelia.booking.lib.ui.activities.push.PushSwitchAccountActivity;
import com.valmelia.booking.lib.utils.AppPreferences;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class WelcomeActivity extends CachedViewActivity implements WelcomeView, Tagged {

    private Button primaryButton;
    private Button secondaryButton;

    /**
     * The inject annotation is not used here: WelcomePresenterProvider assigns this field in its
     * bind method, which is why it is package-private. onCreate dereferences it, so it has to be
     * bound before then.
     */
    WelcomePresenter presenter;

    @Inject
    SyncProcessor syncProcessor;

    @Inject
    WsClient wsClient;

    @Inject
    AppPreferences preferences;

    /**
     * Kept as a field so showPlayServicesDialog can reuse the instance that the latest
     * checkPlayServices call obtained.
     */
    private GoogleApiAvailability playServicesAvailability;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the code passed to getErrorDialog in showPlayServicesDialog, so a
        // successful resolution re-runs the check; any other result leaves the screen as it is.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            checkPlayServices();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_welcome);

        primaryButton = (Button) findViewById(ResourceIds.login_button);
        secondaryButton = (Button) findViewById(ResourceIds.choose_account_button);

        // The extras map onto init's parameters by position: "jobId" becomes the booking id, and
        // "message_id" becomes the id that is later reported as delivered. checkAuthAndProceed
        // uses the objects passed here, so this call has to come before onResume reaches the
        // presenter.
        presenter.init(syncProcessor, loginManager, wsClient, getIntent().getStringExtra("jobId"), getIntent().getStringExtra("contactId"), getIntent().getStringExtra("notificationType"), getIntent().getStringExtra("message_id"), getIntent().getStringExtra("creditCardId"), preferences);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Showing the finish dialog does not skip the Play services check that follows, so the
        // presenter may still route onward.
        if (shouldSync()) {
            presenter.checkFinishDialog();
            checkPlayServices();
        }
    }

    /**
     * Returns true here, so onResume runs both checks unless a subclass overrides this method.
     */
    protected boolean shouldSync() {
        return true;
    }

    /**
     * A SUCCESS result continues to the presenter's auth check, and a user-resolvable error shows
     * Google's resolution dialog. Any other error code neither proceeds nor shows anything.
     */
    protected void checkPlayServices() {
        playServicesAvailability = GoogleApiAvailability.getInstance();
        int resultCode = playServicesAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            presenter.checkAuthAndProceed();
        } else if (playServicesAvailability.isUserResolvableError(resultCode)) {
            showPlayServicesDialog(resultCode);
        }
    }

    private void showPlayServicesDialog(int resultCode) {
        Dialog d = playServicesAvailability.getErrorDialog(this, resultCode, 0);
        // Made non-cancelable so the user has to act on it; the outcome returns through
        // onActivityResult with request code 0.
        d.setCancelable(false);
        d.show();
    }

    /**
     * Called from showButtons. Clicks are debounced through ViewTransformers before they reach the
     * presenter. A long press on the primary button opens the config screen only while
     * BaseApplication reports isReady.
     */
    public void bindButtons() {
        RxView.clicks(primaryButton)
                .compose(ViewTransformers.<Void>debounceClicks())
                .subscribe(v -> onLoginClicked(v));

        RxView.clicks(secondaryButton)
                .compose(ViewTransformers.<Void>debounceClicks())
                .subscribe(v -> onAccountChooseClicked(v));

        // Returning true marks each long click as handled, so Android does not also deliver a
        // normal click for the same press.
        RxView.longClicks(primaryButton, () -> {
            return true;
        })
                .filter(v -> isAppReady(v))
                .subscribe(v -> onHomeClicked(v));
    }

    private void onLoginClicked(Void v) {
        presenter.onLoginRequested();
    }

    private void onAccountChooseClicked(Void v) {
        presenter.onAccountChooserRequested();
    }

    private Boolean isAppReady(Void v) {
        return ((BaseApplication) this.getApplication()).isReady();
    }

    private void onHomeClicked(Void v) {
        presenter.onConfigRequested();
    }

    @Override
    public void openBookingDetails(Long bookingId, boolean purchase) {
        // The back stack is home, then the bookings list, then booking details, so Back from the
        // details screen steps through the bookings list to home.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(navigationManager.getHomeIntent(this));
        stackBuilder.addNextIntent(navigationManager.getBookingsIntent(this));
        stackBuilder.addNextIntent(BookingDetailsActivity.createIntent(this, bookingId));

        startWithBackStack(stackBuilder, purchase, 2);
    }

    private void onFinishDialogConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    // When the notification belongs to another account, the account switch screen is started first
    // and continues with the prepared stack.
    private void startWithBackStack(TaskStackBuilder stackBuilder, boolean useBackStack, int requestCode) {
        // useBackStack carries the presenter's purchase flag, which is true when the
        // notification's contactId differs from the current user's. For example, contactId "7"
        // with current user "9" takes this branch.
        if (useBackStack) {
            TaskStackBuilder stackBuilder2 = TaskStackBuilder.create(this);
            stackBuilder2.addNextIntent(navigationManager.getHomeIntent(this));
            // The prepared stack is wrapped in a PendingIntent keyed by requestCode. Callers pass
            // 1, 2 and 3, so their PendingIntents stay distinct, while FLAG_UPDATE_CURRENT
            // replaces the extras of an existing one that has the same code.
            stackBuilder2.addNextIntent(PushSwitchAccountActivity.createIntent(this, stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT)));
            stackBuilder2.startActivities();
        } else {
            stackBuilder.startActivities();
        }
    }

    @Override
    public void openProfile(boolean purchase, String creditCardId) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(navigationManager.getHomeIntent(this));
        stackBuilder.addNextIntent(ProfileActivity.intentWithInvalidCardId(this, creditCardId));

        startWithBackStack(stackBuilder, purchase, 1);
    }

    @Override
    public void openHomeScreen() {
        // Home replaces the welcome screen, which finishes here; login, config and the account
        // chooser leave it on the stack underneath.
        startActivity(navigationManager.getHomeIntent(this));
        finish();
    }

    @Override
    public void openLoginScreen() {
        startActivity(AuthActivity.intent(this));
    }

    @Override
    public void openConfigScreen() {
        startActivity(ConfigActivity.intent(this));
    }

    @Override
    public void openBookingRating(Long bookingId, boolean purchase) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(navigationManager.getHomeIntent(this));
        stackBuilder.addNextIntent(RateActivity.createIntent(this, bookingId));

        startWithBackStack(stackBuilder, purchase, 3);
    }

    @Override
    public void showButtons() {
        // Reached when the presenter finds the auth info incorrect. The click streams are
        // subscribed only here, after the buttons become visible.
        primaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        bindButtons();
    }

    public static Intent intent(Context context) {
        // NEW_TASK lets callers outside an activity start this screen, and CLEAR_TOP clears the
        // activities above any WelcomeActivity already in the task.
        return new Intent(context, WelcomeActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void showFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringIds.finish_dialog_message));
        // Confirming finishes this activity. The presenter asks for this dialog when
        // preferences.isAllowed() is false.
        builder.setPositiveButton(StringIds.finish_dialog_button, (dialogInterface, i) -> onFinishDialogConfirmed(dialogInterface, i));
        builder.create().show();
    }

    @Override
    public void openAccountChooser() {
        startActivity(ChooseAccountActivity.intent(this));
    }

}
