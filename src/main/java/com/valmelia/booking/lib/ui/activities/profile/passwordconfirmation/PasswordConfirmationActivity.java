/*
 * Asks the user for the current password. onCreate hosts a PasswordConfirmationFragment in
 * content_frame, or finds the restored one, and sets up the toolbar. The fragment calls
 * onPasswordConfirmed after a correct password, which returns RESULT_OK and closes the screen. For
 * errors that need a dialog it calls showError, which hides the keyboard, reveals dialog_container
 * and shows a MessageDialogFragment there; the dialog's callback hides the container and brings
 * the keyboard back.
 */
package com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.CollectionUtils;

public class PasswordConfirmationActivity extends CachedViewActivity {

    /**
     * Used both to add the fragment and to find it after recreation.
     */
    private static final String PRESENTER_TAG = PasswordConfirmationFragment.class.getName();

    public static Intent intent(@NonNull final Context context) {
        return new Intent(context, PasswordConfirmationActivity.class);
    }

    /**
     * Holds the hosted PasswordConfirmationFragment instance.
     */
    PasswordConfirmationFragment presenter;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_password_confirmation);
        // A fragment is created only on first launch; after recreation the fragment manager has
        // already restored it, so it is looked up by tag instead of being added twice.
        if (null == savedInstanceState) {
            presenter = PasswordConfirmationFragment.newInstance();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(ResourceIds.content_frame, presenter, PRESENTER_TAG);
            transaction.commitNow();
        } else {
            presenter = (PasswordConfirmationFragment) getSupportFragmentManager().findFragmentByTag(PRESENTER_TAG);
        }
        injectViews();
    }

    private void showFragment(@NonNull Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Using replace under the tag "dialog_" swaps out any fragment already in
        // dialog_container. Each call also adds a back stack entry named after the fragment class,
        // so Back pops the dialog.
        transaction.replace(ResourceIds.dialog_container, fragment, "dialog_");
        transaction.addToBackStack(fragment.getClass().getName());
        // Unlike commitNow in onCreate, commit runs the transaction later on the main thread.
        transaction.commit();
    }

    /**
     * Inject views into controller
     */
    private void injectViews() {
        final EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.enter_old_password);
        setSupportActionBar(toolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Called from the fragment for errors that need a dialog. The container is made visible before
     * the dialog is added, and hideErrorDialog reverses both the keyboard and visibility steps.
     */
    public void showError(BookingException error) {
        CollectionUtils.hideKeyboard(this);
        findViewById(ResourceIds.dialog_container).setVisibility(View.VISIBLE);
        showFragment(MessageDialogFragment.newInstance(
                DialogOptions
                        .create()
                        .setException(error),
                this::hideErrorDialog));
    }

    /**
     * Callback given to MessageDialogFragment; it restores the keyboard and sets the container
     * back to GONE.
     */
    private void hideErrorDialog(final int which) {
        CollectionUtils.showKeyboard(this);
        findViewById(ResourceIds.dialog_container).setVisibility(View.GONE);
    }

    /**
     * RESULT_OK tells the starting activity that the current password was confirmed.
     */
    public void onPasswordConfirmed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

}
