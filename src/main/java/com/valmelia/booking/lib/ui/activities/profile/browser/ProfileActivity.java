/*
 * Hosts the profile screen. On first launch onCreate builds a ProfileFragment from the intent
 * extras; after recreation it looks that fragment up again by tag. Back presses go to that
 * fragment first. The activity also offers navigation helpers. Dialogs are added to a dialog
 * container, and full-screen fragments replace the content view under one shared tag. Both push a
 * back-stack entry named after the fragment's class, which is the name removeFragment pops. The
 * static intent factories write the extras that onCreate reads.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ui.cached.BaseActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.ChoiceDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;

public class ProfileActivity extends BaseActivity implements ProfileHost {

    private EchoToolbar toolbar;
    /**
     * Assigned in onCreate on both paths; onBackPressed dereferences it.
     */
    private ProfileFragment contentFragment;

    /**
     * The back-stack entry is named after the dialog's class so that removeFragment can pop it by
     * the same name.
     */
    public void showDialog(Fragment dialog) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(ResourceIds.dialogContainer, dialog, "dialog_");
        ft.addToBackStack(dialog.getClass().getName());
        ft.commit();
    }

    /**
     * Must run after setContentView because it looks up the toolbar. The inner toolbar becomes the
     * action bar with an up arrow, and its built-in title is hidden.
     */
    private void injectViews() {
        toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.profileTitle);
        toolbar.applyStatusBarPadding();
        setSupportActionBar(toolbar.getToolbar());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The extra key must match the one onCreate reads; an intent without it defaults to false
     * there.
     */
    public static Intent intent(Context context, boolean openPasswordConfirm) {
        return new Intent(context, ProfileActivity.class).putExtra("openPasswordConfirm", openPasswordConfirm);
    }

    /**
     * Does nothing when no fragment carries the tag.
     */
    private void removeFragmentByTag(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            removeFragment(fragment);
        }
    }

    /**
     * onCreate passes this card id to ProfileFragment; without the extra it receives null.
     */
    public static Intent intentWithInvalidCardId(Context context, String cardId) {
        return new Intent(context, ProfileActivity.class).putExtra("invalidCardId", cardId);
    }

    /**
     * Removes the fragment, then pops the back-stack entry named after its class. This matches the
     * entries pushed by showDialog and showFragment.
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        // 1: pop inclusive of the named entry
        fm.popBackStack(fragment.getClass().getName(), 1);
    }

    /**
     * Any fragment already holding the shared tag is removed first, so at most one fragment is
     * tagged with it when the replace commits.
     */
    public void showFragment(Fragment fragment) {
        removeFragmentByTag(ChoiceDialogFragment.dialogTag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, fragment, ChoiceDialogFragment.dialogTag);
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
    }

    /**
     * Opens the welcome screen, reports RESULT_OK to the caller and closes this activity.
     */
    public void logout() {
        startActivity(WelcomeActivity.intent(this));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it consumed the press; only otherwise does default back
        // handling run.
        if (!contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activityProfile);
        injectViews();

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate. commitNow attaches it synchronously, so contentFragment is
        // usable as soon as onCreate returns.
        if (savedInstanceState == null) {
            contentFragment = ProfileFragment.newInstance(getIntent().getBooleanExtra("openPasswordConfirm", false),
                    getIntent().getStringExtra("invalidCardId"));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(ResourceIds.profileContainer, contentFragment, ProfileFragment.class.getName());
            ft.commitNow();
        } else {
            contentFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
        }
    }

    @Override
    public void setToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    @Override
    protected void setupStatusBar() {
        // Below API 23 the status bar is left as is. From 23 on, layout extends under the status
        // bar, and clearing the translucent flag lets setStatusBarColor take effect.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, ColorIds.statusBar));
        }
    }

    /**
     * Shows the exception in a message dialog with the error title, through the same dialog
     * container and back-stack naming as showDialog.
     */
    public void showError(BookingException exception) {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(DialogOptions.create()
                .setException(exception)
                .setTitle(getString(StringIds.errorTitle)), null);
        showDialog(dialog);
    }

    /**
     * Carries no extras, so onCreate uses false and a null card id.
     */
    public static Intent intent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }
}
