/*
 * Hosts the sign-in form. The static builders pack the tab flag, the account-type flag and an
 * optional email and password into the intent, and onCreate reads them back. On first creation
 * onCreate adds AccountCredentialsFragment with those values; after recreation it finds the same
 * fragment by its class-name tag. The radio group then passes each tab change to the fragment's
 * setBusiness.
 */
package com.valmelia.booking.lib.ui.activities.account.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.ui.cached.CachedViewActivity;

/**
 * The sign-in screen. With tabs the user picks a private or business account; without them the
 * account type is fixed by the caller. The email and password can be filled in ahead.
 */
public class AuthActivity extends CachedViewActivity {

    private static final String EXTRA_TABS = "tabs";
    private static final String EXTRA_BUSINESS = "business";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_PASSWORD = "password";

    public static Intent intent(Context context) {
        // Default entry: tabs shown and the private tab selected.
        return createIntent(context, true, false);
    }

    public static Intent createIntent(Context context, boolean tabs, boolean business) {
        return new Intent(context, AuthActivity.class)
                .putExtra(EXTRA_TABS, tabs)
                .putExtra(EXTRA_BUSINESS, business);
    }

    public static Intent createIntentWithAccount(Context context, boolean tabs, boolean business, String email, String password) {
        // Email and password are plain string extras; a missing one reads back as null in
        // onCreate.
        return createIntent(context, tabs, business)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_PASSWORD, password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        EchoToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.auth_title));
        setSupportActionBar(toolbar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean business = getIntent().getBooleanExtra(EXTRA_BUSINESS, false);
        AccountCredentialsFragment fragment;
        if (savedInstanceState == null) {
            fragment = AccountCredentialsFragment.newInstance(business,
                    getIntent().getStringExtra(EXTRA_EMAIL), getIntent().getStringExtra(EXTRA_PASSWORD));
            // commitNow adds the fragment at once, so it already exists when the tab listener
            // below captures it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.auth_container, fragment, AccountCredentialsFragment.class.getName())
                    .commitNow();
        } else {
            // The system restores the fragment after recreation, so adding it again would put a
            // second copy in the container.
            fragment = (AccountCredentialsFragment) getSupportFragmentManager().findFragmentByTag(AccountCredentialsFragment.class.getName());
        }

        RadioGroup tabs = findViewById(R.id.auth_tabs);
        tabs.setVisibility(getIntent().getBooleanExtra(EXTRA_TABS, false) ? View.VISIBLE : View.GONE);
        // The first tab comes from the same extra that was given to the fragment, so both start on
        // one account type.
        tabs.check(business ? R.id.auth_business_tab : R.id.auth_private_tab);
        // The listener is attached after check, so the first check does not call setBusiness; only
        // the user's tab changes reach the fragment.
        tabs.setOnCheckedChangeListener((group, checkedId) -> fragment.setBusiness(checkedId == R.id.auth_business_tab));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
