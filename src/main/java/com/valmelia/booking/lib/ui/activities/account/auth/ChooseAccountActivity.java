/*
 * Offers two buttons, private account and business account; each opens the add-account screen with
 * that choice and closes this screen. The toolbar's up arrow also closes it.
 */
package com.valmelia.booking.lib.ui.activities.account.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.ui.activities.account.AddAccountActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.ui.cached.CachedViewActivity;

/**
 * From the welcome screen: pick a private or a business account, then sign in to it or register it
 * on the add-account screen.
 */
public class ChooseAccountActivity extends CachedViewActivity {

    public static Intent intent(Context context) {
        return new Intent(context, ChooseAccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_account_kind);

        EchoToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.choose_account_title));
        setSupportActionBar(toolbar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.choose_private_account).setOnClickListener(v -> open(false));
        findViewById(R.id.choose_business_account).setOnClickListener(v -> open(true));
    }

    private void open(boolean business) {
        startActivity(AddAccountActivity.intent(this, business));
        // finish runs after the next screen starts, so back from the add-account screen does not
        // return here.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen directly instead of navigating to a parent activity; returning true
        // marks the up action as handled.
        finish();
        return true;
    }
}
