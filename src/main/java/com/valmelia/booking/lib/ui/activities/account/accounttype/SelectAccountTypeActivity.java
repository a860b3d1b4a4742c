/*
 * Asks the user to pick a private or business account, reports the pick to the caller through the
 * activity result, then finishes. The message shows details that loginManager.createUserDetails
 * builds for the profile other than the current user's: the profile's type word in lower case and
 * its name. Both setup calls in onCreate look up views, so they must follow setContentView.
 */
package com.valmelia.booking.lib.ui.activities.account.accounttype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.LayoutIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import org.apache.commons.lang3.StringUtils;

public class SelectAccountTypeActivity extends CachedViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_select_account_type);

        setupToolbar();
        injectViews();
    }

    private void setupToolbar() {
        EchoToolbar toolbar = (EchoToolbar) findViewById(ViewIds.toolbar);
        toolbar.setTitle(getString(StringIds.select_account_type_title));
        setSupportActionBar(toolbar.getToolbar());
        // Up navigation is hidden, so the screen is left by picking an option or pressing back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void injectViews() {
        View privateView = findViewById(ViewIds.private_account);
        View businessView = findViewById(ViewIds.business_account);
        // details for the profile other than the current user's one
        UserSession currentProfile = loginManager
                .createUserDetails(
                        loginManager.getCurrentUser().getProfile()
                                == Profile.BUSINESS ? Profile.PRIVATE : Profile.BUSINESS);
        // The label comes from the profile of the details just built, not from the current user's
        // profile.
        String profileString = getString(currentProfile.getProfile() == Profile.BUSINESS ? StringIds.profile_business : StringIds.profile_private);

        TextView titleView = (TextView) findViewById(ViewIds.account_type_message);
        titleView.setText(
                FormatUtilities.format(
                        StringIds.select_account_type_message,
                        StringUtils.lowerCase(profileString),
                        currentProfile.getName()));

        RxView.clicks(privateView)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(v -> onPrivateSelected(v));

        RxView.clicks(businessView)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(v -> onBusinessSelected(v));
    }

    private void onBusinessSelected(Void value) {
        // Result code 2 marks the business pick and 1 the private pick; a caller that started this
        // screen for a result tells them apart by these values.
        setResult(2);
        finish();
    }

    private void onPrivateSelected(Void value) {
        setResult(1);
        finish();
    }

    public static Intent intent(Context context) {
        return new Intent(context, SelectAccountTypeActivity.class);
    }
}
