/*
 * Lets the user either read the terms or log in, for a new account of the kind set by the
 * "business" extra. Each of those two buttons finishes this screen and then starts the next one
 * with the same flag, so this chooser leaves the back stack. The close button only finishes.
 */
package com.valmelia.booking.lib.ui.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.LayoutIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;
import com.valmelia.booking.lib.ui.activities.account.registration.TermsAndPrivacyActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class AddAccountActivity extends CachedViewActivity {

    private Button termsButton;
    private Button loginButton;
    private EchoToolbar toolbar;
    private ImageButton closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_add_account);

        termsButton = (Button) findViewById(ViewIds.terms_button);
        loginButton = (Button) findViewById(ViewIds.login_button);
        toolbar = (EchoToolbar) findViewById(ViewIds.toolbar);
        closeButton = (ImageButton) findViewById(ViewIds.close_button);

        // A missing extra falls back to false, so an intent not built by intent() opens the
        // private-account variant.
        final boolean isBusiness = getIntent().getBooleanExtra("business", false);

        String title = getString(isBusiness ? StringIds.add_business_account_title : StringIds.add_private_account_title);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar.getToolbar());

        // Up navigation is turned off, so the screen is left through the close button or back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // isBusiness is final so the lambdas can capture it, and the same value reaches both
        // follow-up screens.
        RxView.clicks(termsButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(aVoid -> onTermsClicked(isBusiness, aVoid));

        RxView.clicks(loginButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(aVoid -> onLoginClicked(isBusiness, aVoid));

        RxView.clicks(closeButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(aVoid -> onCloseClicked(aVoid));
    }

    private void onTermsClicked(boolean isBusiness, Void aVoid) {
        // finish only marks this activity to close, so the startActivity after it still runs, and
        // back from the new screen skips this one.
        finish();
        openTerms(isBusiness);
    }

    private void onLoginClicked(boolean isBusiness, Void aVoid) {
        finish();
        openAuth(isBusiness);
    }

    private void onCloseClicked(Void aVoid) {
        finish();
    }

    private void openTerms(boolean isBusiness) {
        startActivity(TermsAndPrivacyActivity.intent(this, isBusiness));
    }

    private void openAuth(boolean isBusiness) {
        // isBusiness is passed as the third argument of createIntent; the false before it is
        // passed unchanged.
        startActivity(AuthActivity.createIntent(this, false, isBusiness));
    }

    public static Intent intent(Context context, boolean isBusiness) {
        // This "business" key must match the one onCreate reads.
        return new Intent(context, AddAccountActivity.class)
                .putExtra("business", isBusiness);
    }

}
