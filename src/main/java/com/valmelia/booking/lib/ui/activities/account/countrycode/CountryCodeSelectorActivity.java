/*
 * Hosts CountryCodeFragment under a toolbar and returns the chosen country to the caller.
 * createIntent puts the starting country in "extra_country", onCreate passes it into a new
 * fragment, and finishWithCountry, called by the fragment, sets the result and closes the screen.
 */
package com.valmelia.booking.lib.ui.activities.account.countrycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.Tagged;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.model.Country;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.CollectionUtils;

public class CountryCodeSelectorActivity extends CachedViewActivity implements Tagged {
    protected CountryCodeFragment countryCodeFragment;

    private void injectViews() {
        EchoToolbar echoToolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        echoToolbar.setTitle(StringIds.country_code_title);
        setSupportActionBar(echoToolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The "extra_country" key is the one onCreate reads back.
     */
    public static Intent createIntent(Context context, Country country) {
        return new Intent(context, CountryCodeSelectorActivity.class).putExtra("extra_country", country);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewIds.activity_country_code_selector);
        // A null bundle means first creation; on recreation the fragment manager restores the
        // fragment, so it is looked up by tag instead of a second one being added.
        if (bundle == null) {
            this.countryCodeFragment = CountryCodeFragment.newInstance((Country) getIntent().getParcelableExtra("extra_country"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(ResourceIds.fragment_container, this.countryCodeFragment, CountryCodeFragment.class.getName());
            transaction.commitAllowingStateLoss();
        } else {
            this.countryCodeFragment = (CountryCodeFragment) getSupportFragmentManager().findFragmentByTag(CountryCodeFragment.class.getName());
        }
        injectViews();
    }

    /**
     * Result code -1 is Activity.RESULT_OK; the country travels under the "data" key.
     */
    public void finishWithCountry(Country country) {
        CollectionUtils.hideKeyboard(this);
        setResult(-1, new Intent().putExtra("data", country));
        finish();
    }
}
