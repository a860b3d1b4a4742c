/*
 * Asks which of two accounts a password-reset link should apply to: the one already signed in or
 * the one that requested the reset. Two factories fill the same extras, one with emails only and
 * one that also adds account numbers. onCreate renders one line per account from whichever extras
 * are present. Each button finishes with RESULT_OK and a boolean "change" extra.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import org.apache.commons.lang3.StringUtils;

public class DeepLinkPasswordResetChooseAccountActivity extends CachedViewActivity {
    /**
     * Only the emails are set. The account-number extras are then absent, getStringExtra returns
     * null, and both texts use their email-only strings.
     */
    public static Intent createIntent(Context context, String loggedInEmail, String requestingEmail) {
        return new Intent(context, DeepLinkPasswordResetChooseAccountActivity.class)
                .putExtra("loggedInEmail", loggedInEmail)
                .putExtra("requestingEmail", requestingEmail);
    }

    /**
     * The business account is passed as the logged-in one and the private account as the
     * requesting one.
     */
    public static Intent createIntentWithAccounts(Context context, String businessAccountNumber, String businessEmail, String privateAccountNumber, String privateEmail) {
        return new Intent(context, DeepLinkPasswordResetChooseAccountActivity.class)
                .putExtra("loggedInAccountNumber", businessAccountNumber)
                .putExtra("requestingAccountNumber", privateAccountNumber)
                .putExtra("requestingEmail", privateEmail)
                .putExtra("loggedInEmail", businessEmail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_choose_account);

        setupToolbar();

        TextView loggedInText = (TextView) findViewById(ResourceIds.logged_in_text);
        TextView basedOnText = (TextView) findViewById(ResourceIds.requesting_text);

        View loggedInButton = findViewById(ResourceIds.logged_in_button);
        View basedOnButton = findViewById(ResourceIds.requesting_button);

        // Any of these may be null, depending on which factory built the intent.
        String loggedInAccountNumber = getIntent().getStringExtra("loggedInAccountNumber");
        String loggedInEmail = getIntent().getStringExtra("loggedInEmail");
        String requestedAccountNumber = getIntent().getStringExtra("requestingAccountNumber");
        String requestedEmail = getIntent().getStringExtra("requestingEmail");

        loggedInText.setText(buildLoggedInText(loggedInAccountNumber, loggedInEmail));
        basedOnText.setText(buildRequestingText(requestedAccountNumber, requestedEmail));

        // Choosing the requesting account returns change=true, so the caller signs in to it.
        // Choosing the logged-in account returns change=false.
        com.jakewharton.rxbinding.view.RxView.clicks(basedOnButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::finishWithChange);

        com.jakewharton.rxbinding.view.RxView.clicks(loggedInButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::finishWithoutChange);
    }

    /**
     * Picks the string that includes the number only when accountNumber is not blank. For example,
     * a null or "  " number gives the email-only form, and "123" gives the form with both number
     * and email.
     */
    private String buildLoggedInText(String accountNumber, String email) {
        return (StringUtils.isNotBlank(accountNumber))?
                getString(StringIds.logged_in_account_with_number, accountNumber, email) : getString(StringIds.logged_in_account, email);
    }

    /**
     * Applies the same blank-number rule to the requesting account.
     */
    private String buildRequestingText(String accountNumber, String email) {
        return (StringUtils.isNotBlank(accountNumber)) ?
                getString(StringIds.requesting_account_with_number, accountNumber, email) : getString(StringIds.requesting_account, email);
    }

    private void setupToolbar() {
        EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.choose_account_title));

        setSupportActionBar(toolbar.getToolbar());
        // Up navigation is off, so the screen is left through one of the two buttons or the back
        // key. Leaving by the back key sets no result, so the caller gets RESULT_CANCELED without
        // a "change" extra.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * The Void argument is RxBinding's click event and is not used.
     */
    private void finishWithChange(Void aVoid) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("change", true));
        finish();
    }

    private void finishWithoutChange(Void aVoid) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("change", false));
        finish();
    }
}
