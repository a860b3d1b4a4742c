/*
 * Hosts the business-account password reset screen. It reads the confirmation code, account number
 * and login from the launching intent and passes them in a params bundle to one reset fragment
 * placed in the layout container. Errors reported through the view interface appear as a message
 * dialog laid over the whole window under a fixed tag. The back key looks for that tag first, so
 * an open dialog is dismissed before the screen itself is left. The toolbar is set up only after
 * the fragment is in place.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.Tagged;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.CollectionUtils;

public class BusinessPasswordResetActivity extends CachedViewActivity implements Tagged, BusinessResetView {
    /**
     * Derived from the fragment's class name and used both to add the fragment and to find it
     * again after the activity is recreated.
     */
    private static final String TAG = BusinessPasswordResetFragment.class.getName();
    /**
     * Assigned in onCreate, either as a new instance or as the one the fragment manager restored,
     * so that the back key can tell it to continue.
     */
    private BusinessPasswordResetFragment passwordResetFragment;

    BusinessPasswordResetPresenter presenter;

    private void injectViews() {
        // Sets the toolbar title from a string resource and shows the home-as-up arrow. The action
        // bar's own title is turned off, so only the title set on the toolbar view appears.
        EchoToolbar toolBar = (EchoToolbar) findViewById(ResourceIds.business_toolbar);
        toolBar.setTitle(StringIds.business_password_reset_title);
        setSupportActionBar(toolBar.getToolbar());

        // getSupportActionBar can return null, so the action bar settings are applied only when
        // one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The extra keys must match the ones read in onCreate; the email travels under the "login"
     * key.
     */
    public static Intent createIntent(Context context, String code, String accountNumber, String email) {
        return new Intent(context, BusinessPasswordResetActivity.class)
                .putExtra("confirmationCode", code)
                .putExtra("accountNumber", accountNumber)
                .putExtra("login", email);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replacing android.R.id.content lays the dialog over the whole window rather than the
        // reset container. The "dialog_" tag is the one onBackPressed looks up, and the back-stack
        // entry lets a later back press pop it.
        transaction.replace(android.R.id.content, fragment, "dialog_");
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // An open dialog is closed first
        MessageDialogFragment fragment = (MessageDialogFragment)getSupportFragmentManager().findFragmentByTag("dialog_");
        // The cast holds because showFragment, the only place that adds a fragment under
        // "dialog_", is called only from showError with a MessageDialogFragment.
        if (fragment != null) {
            fragment.dismiss();
        } else {
            // Runs the default back handling first, then tells the reset fragment to continue if
            // one was created or restored.
            super.onBackPressed();
            if (passwordResetFragment != null) {
                passwordResetFragment.onContinue();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_business_password_reset);

        // The fragment is created only on first start. After recreation the fragment manager has
        // already restored it, so it is just looked up by tag, and adding a new one would replace
        // the restored instance.
        if (savedInstanceState == null) {
            AnalyticsParams params = new AnalyticsParams();
            params.put("accountNumber", getIntent().getStringExtra("accountNumber"));
            params.put("login", getIntent().getStringExtra("login"));
            params.put("confirmationCode", getIntent().getStringExtra("confirmationCode"));
            // A missing intent extra reaches the params as null.
            passwordResetFragment = BusinessPasswordResetFragment.newInstance(params.build());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(ResourceIds.container, passwordResetFragment, TAG);
            // commitNow attaches the fragment synchronously, before onCreate goes on.
            transaction.commitNow();
        } else {
            passwordResetFragment = (BusinessPasswordResetFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        }

        injectViews();
    }

    @Override
    public void showError(BookingException e) {
        // Hides the soft keyboard before the dialog opens.
        CollectionUtils.hideKeyboard(this);

        // The dialog carries the exception together with the screen title.
        DialogOptions options = DialogOptions.create().setException(e)
                .setTitle(getString(StringIds.business_password_reset_title));
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(options, null);
        showFragment(dialog);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onAccountSelected(String accountNumber, String email, boolean code) {

    }

    @Override
    public void onNextStep() {

    }

    @Override
    public void onRequestCancelled() {

    }

    @Override
    public void onCodeSent(String email, String accountNumber) {

    }

    @Override
    public void onResetCompleted(boolean privateAccount, String oldLogin, String newLogin) {

    }

    @Override
    public void onCredentialsEntered(String accountNumber, String email, String login, String confirmationCode) {

    }

    @Override
    public void onDismissed() {

    }
}
