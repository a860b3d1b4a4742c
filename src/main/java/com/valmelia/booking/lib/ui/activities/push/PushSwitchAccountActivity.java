/*
 * Shows the account text the presenter builds, lets the user pick the private or business profile,
 * and after a successful switch fires the PendingIntent it was launched with. onCreate inflates
 * the layout, looks up views, sets up the toolbar, hands the injected LoginManager and
 * SyncNotificator to the presenter and then routes debounced button clicks to it. The presenter
 * drives the screen back through the PushSwitchAccountView methods implemented here.
 */
package com.valmelia.booking.lib.ui.activities.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class PushSwitchAccountActivity extends CachedViewActivity implements PushSwitchAccountView {
    private static final String TAG = PushSwitchAccountActivity.class.getSimpleName();

    @Inject
    LoginManager loginManager;

    @Inject
    SyncProcessor.SyncNotificator syncNotificator;

    private View privateProfileButton;

    private View businessProfileButton;

    private TextView accountInfoText;

    private View progressView;

    /**
     * Not injected or created here; PushSwitchAccountPresenterBinding.bind assigns it, and it must
     * already be set when onCreate calls initialize.
     */
    PushSwitchAccountPresenter presenter;


    /**
     * The PendingIntent is stored under the key intent, which openNotificationScreen reads back,
     * so both places must use the same key.
     */
    public static Intent createIntent(Context context, PendingIntent intent) {

        return new Intent(context, PushSwitchAccountActivity.class).putExtra("intent", intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ViewIds.activity_push_switch_account);

        // findViews has to follow setContentView, or findViewById returns null for every id.
        findViews();
        setupToolbar();

        // initialize runs before the click subscriptions exist, so the presenter has its
        // LoginManager before any switch can be requested.
        presenter.initialize(loginManager, syncNotificator);


        // RxView.clicks emits Void, hence the Void parameter on both handlers.
        RxView.clicks(businessProfileButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onBusinessProfileClicked);

        RxView.clicks(privateProfileButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onPrivateProfileClicked);

    }

    private void findViews() {

        privateProfileButton = findViewById(ResourceIds.private_profile_button);
        businessProfileButton = findViewById(ResourceIds.business_profile_button);
        accountInfoText = (TextView) findViewById(ResourceIds.account_info_text);

        progressView = findViewById(ResourceIds.progress_view);
    }

    private void setupToolbar() {

        EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.push_switch_account_title);
        // The action bar exists only after setSupportActionBar, so the next call depends on this
        // order.
        setSupportActionBar(toolbar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }


    private void onBusinessProfileClicked(Void aVoid) {
        presenter.switchToBusiness();
    }

    private void onPrivateProfileClicked(Void aVoid) {
        presenter.switchToPrivate();
    }


    @Override
    public void showAccountInfo(String accountInfo) {
        accountInfoText.setText(accountInfo);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showError(BookingException error) {
    }

    @Override
    public void closeScreen() {
        onBackPressed();
    }

    @Override
    public void openNotificationScreen() {
        // Requires a launch intent carrying a PendingIntent under intent, as createIntent builds;
        // if that PendingIntent was cancelled, send throws and only a debug log is written,
        // leaving this screen open.
        PendingIntent intent = getIntent().getParcelableExtra("intent");
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            Log.d(TAG, "openNotificationScreen: " + e.getLocalizedMessage());
        }
    }
}
