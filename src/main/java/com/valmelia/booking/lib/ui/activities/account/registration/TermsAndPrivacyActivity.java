/*
 * Shows the terms screen and, on accept, replaces itself with RegistrationActivity, passing on the
 * business flag from the intent built by intent().
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.ui.cached.CachedViewActivity;

/**
 * The terms of use and privacy notice shown before registration; accepting them starts the
 * registration of a private or a business account.
 */
public class TermsAndPrivacyActivity extends CachedViewActivity {

    private static final String EXTRA_BUSINESS = "business";

    public static Intent intent(Context context, boolean business) {
        // The flag travels as a boolean extra under EXTRA_BUSINESS and is read back only in
        // onAccepted.
        return new Intent(context, TermsAndPrivacyActivity.class).putExtra(EXTRA_BUSINESS, business);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);

        EchoToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.terms_title));
        setSupportActionBar(toolbar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.terms_accept_button).setOnClickListener(v -> onAccepted());
    }

    private void onAccepted() {
        // Defaults to false, so an intent without the extra opens registration with business
        // false.
        startActivity(RegistrationActivity.intent(this, getIntent().getBooleanExtra(EXTRA_BUSINESS, false)));
        // Finishing removes the terms from the back stack, so Back from registration does not
        // return here.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
