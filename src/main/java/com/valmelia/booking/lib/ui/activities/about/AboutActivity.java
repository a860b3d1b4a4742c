/*
 * Builds the about screen. onCreate inflates the layout and calls injectViews to wire the toolbar
 * and the click streams. It then fills the item container with AboutItemView rows: the first row
 * is always added, and each later row only when its boolean resource is true. Tapping the app link
 * tries to open the application named by a formatted string, and shows a message dialog through
 * showDialog if that fails; tapping the email line starts a mailto intent. The optional section's
 * visibility comes from a boolean resource, and the email line's from the injected AppConfig.
 */
package com.valmelia.booking.lib.ui.activities.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.BoolIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.LayoutIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.AboutItemView;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class AboutActivity extends CachedViewActivity {

    /**
     * Parent of the about rows. It is set in injectViews and must be non-null before addItem runs.
     */
    private ViewGroup itemContainer;
    private TextView appLinkView;
    private TextView emailView;
    private View optionalSectionView;

    /**
     * Injected toggles, read at the end of onCreate, so injection has to be complete by then.
     */
    @Inject
    private AppConfig featureToggles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_about);

        // Has to come before the addItem calls and the visibility changes below, because it
        // assigns itemContainer, optionalSectionView and emailView, which start out null.
        injectViews();

        // Rows appear in the order addItem is called, so this unconditional row is always first
        // and each later row is appended only when its flag is true. For example, with only the
        // third flag true the container holds the first and third rows.
        addItem(androidx.core.content.ContextCompat.getDrawable(this, DrawableIds.ic_about_first_item),
                getString(StringIds.about_first_item_title),
                getString(StringIds.about_first_item_description));

        if (getResources().getBoolean(BoolIds.show_about_second_item)) {
            addItem(androidx.core.content.ContextCompat.getDrawable(this, DrawableIds.ic_about_second_item),
                    getString(StringIds.about_second_item_title),
                    getString(StringIds.about_second_item_description));
        }

        if (getResources().getBoolean(BoolIds.show_about_third_item)) {
            addItem(androidx.core.content.ContextCompat.getDrawable(this, DrawableIds.ic_about_third_item),
                    getString(StringIds.about_third_item_title),
                    getString(StringIds.about_third_item_description));
        }

        if (getResources().getBoolean(BoolIds.show_about_fourth_item)) {
            addItem(androidx.core.content.ContextCompat.getDrawable(this, DrawableIds.ic_about_fourth_item),
                    getString(StringIds.about_fourth_item_title),
                    getString(StringIds.about_fourth_item_description));
        }

        if (getResources().getBoolean(BoolIds.show_about_fifth_item)) {
            addItem(androidx.core.content.ContextCompat.getDrawable(this, DrawableIds.ic_about_fifth_item),
                    getString(StringIds.about_fifth_item_title),
                    getString(StringIds.about_fifth_item_description));
        }

        optionalSectionView.setVisibility(getResources().getBoolean(BoolIds.show_about_optional_section) ? View.VISIBLE : View.GONE);

        emailView.setVisibility(featureToggles.isEmailEnabled() ? View.VISIBLE : View.GONE);
    }

    private void injectViews() {
        EchoToolbar toolbar = (EchoToolbar) findViewById(ViewIds.toolbar);
        toolbar.setTitle(getString(StringIds.about_title));
        setSupportActionBar(toolbar.getToolbar());
        // getSupportActionBar can return null, so the action bar flags are set only when
        // setSupportActionBar produced one. The title has already been given to the EchoToolbar
        // above, and the action bar's own title display is turned off here.
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        itemContainer = (ViewGroup) findViewById(ViewIds.about_items);
        appLinkView = (TextView) findViewById(ViewIds.app_link);
        optionalSectionView = findViewById(ViewIds.optional_section);
        emailView = (TextView) findViewById(ViewIds.email);

        // Both click streams pass through ViewTransformers.debounceClicks before reaching the
        // handlers, so tap handling is shaped by that transformer rather than by the handlers.
        RxView.clicks(appLinkView)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(v -> onAppLinkClicked(v));

        RxView.clicks(emailView)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(v -> onEmailClicked(v));
    }

    private void onEmailClicked(Void value) {
        sendEmail();
    }

    private void onAppLinkClicked(Void value) {
        verifyAppInstalled();
    }

    /**
     * Builds the launch intent. It carries no extras because onCreate reads none.
     */
    public static Intent intent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    private void addItem(Drawable icon, String title, String description) {
        AboutItemView item = new AboutItemView(this, icon, title, description);
        itemContainer.addView(item);
    }

    private void showAppNotFoundDialog() {
        MessageDialogFragment fragment = MessageDialogFragment.newInstance(
                DialogOptions.create()
                        .setMessage(getString(StringIds.app_not_found_message))
                        .setTitle(getString(StringIds.app_not_found_title)), null);

        showDialog(fragment);
    }

    /**
     * Takes the target from the about_app_link text through the shared formatter and hands it to
     * CollectionUtils.openApplication. A false return means nothing was opened, and the not-found
     * dialog is shown instead.
     */
    private void verifyAppInstalled() {
        String appPackage = FormatUtilitiesFactory.getInstance()
                .getFormatter()
                .getText(StringIds.about_app_link);

        if (!CollectionUtils.openApplication(this, appPackage)) {
            showAppNotFoundDialog();
        }
    }

    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Uri.fromParts builds a mailto URI with the support address as its scheme-specific part
        // and no fragment. ACTION_SENDTO limits the handlers to apps for that scheme.
        intent.setData(Uri.fromParts("mailto", getString(StringIds.support_email), null));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles mailto links; there is nothing to open.
        }
    }

    @Override
    public void showDialog(Fragment fragment) {
        // The fragment is added into the dialog_container view with the tag "dialog" and put on
        // the back stack under its class name, so a back press pops the dialog instead of closing
        // the activity.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(ViewIds.dialog_container, fragment, "dialog");
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }
}
