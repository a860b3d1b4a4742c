/*
 * Asks whether a password-reset link refers to a business or a private account. It shows a message
 * built from the account number and email extras. Either button finishes the screen with RESULT_OK
 * and a Profile value under the "type" extra. Leaving by the back key sets no result.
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
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class DeepLinkPasswordResetChooseAccountTypeActivity extends CachedViewActivity {
    /**
     * The extra keys must match those read in onCreate.
     */
    public static Intent createIntent(Context context, String accountNumber, String email) {
        return new Intent(context, DeepLinkPasswordResetChooseAccountTypeActivity.class)
                .putExtra("accountNumber", accountNumber)
                .putExtra("email", email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_choose_account_type);

        setupToolbar();

        TextView basedOnText = (TextView) findViewById(ResourceIds.account_type_text);
        View privateButton = findViewById(ResourceIds.private_button);
        View businessButton = findViewById(ResourceIds.business_button);

        basedOnText.setText(buildMessage(getIntent().getStringExtra("accountNumber"), getIntent().getStringExtra("email")));

        com.jakewharton.rxbinding.view.RxView.clicks(businessButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::finishWithBusiness);

        com.jakewharton.rxbinding.view.RxView.clicks(privateButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::finishWithPrivate);
    }

    /**
     * There are three cases. A non-blank number with a non-blank email gives the string with both.
     * A number with a blank email gives the number string, formatted without arguments. A blank
     * number gives the generic string and ignores the email. For example, "123" with "" gives
     * account_type_with_number.
     */
    private String buildMessage(String accountNumber, String email) {
        return (StringUtils.isNotBlank(accountNumber)) ?
                (StringUtils.isNotBlank(email))
                        ? getString(StringIds.account_type_with_number_and_email, accountNumber, email)
                        : getString(StringIds.account_type_with_number)
                : getString(StringIds.account_type);
    }

    private void setupToolbar() {
        EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.choose_account_title));

        setSupportActionBar(toolbar.getToolbar());
        // With Up navigation disabled, the screen ends only through a button or the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void finishWithBusiness(Void aVoid) {
        // The cast selects the putExtra(String, Serializable) overload, so the value must be read
        // back as a serializable extra.
        setResult(Activity.RESULT_OK, new Intent().putExtra("type", (Serializable) Profile.BUSINESS));
        finish();
    }

    private void finishWithPrivate(Void aVoid) {
        // Mirrors the business case, with the private profile.
        setResult(Activity.RESULT_OK, new Intent().putExtra("type", (Serializable) Profile.PRIVATE));
        finish();
    }
}
