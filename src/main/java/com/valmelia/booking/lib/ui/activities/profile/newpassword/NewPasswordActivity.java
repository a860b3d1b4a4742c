/*
 * Hosts the new-password screen. onCreate places a NewPasswordFragment into content_frame, or
 * finds the copy the fragment manager restored after recreation, and then sets up the toolbar as
 * the action bar. The fragment calls back into onPasswordChanged once its presenter reports
 * success. That method shows a toast, returns RESULT_OK to the caller and closes the screen.
 */
package com.valmelia.booking.lib.ui.activities.profile.newpassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;

public class NewPasswordActivity extends CachedViewActivity {

    /**
     * The same tag is used when adding the fragment and when looking it up after recreation, so
     * the two must stay identical.
     */
    @NonNull
    private static final String PRESENTER_TAG = NewPasswordFragment.class.getName();

    public static Intent intent(@NonNull final Context context) {
        return new Intent(context, NewPasswordActivity.class);
    }

    /**
     * Holds the hosted NewPasswordFragment instance. It is set in both branches of onCreate.
     */
    NewPasswordFragment presenter;

    /**
     * Inject views into controller
     */
    private void injectViews() {
        final EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.choose_new_password);
        setSupportActionBar(toolbar.getToolbar());
        // getSupportActionBar can return null, so the display flags are set only when an action
        // bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Hides the action bar's own title; the title string goes to EchoToolbar instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Reached from NewPasswordFragment after a successful change; RESULT_OK tells the starting
     * activity the new password was saved.
     */
    public void onPasswordChanged() {
        final Context context = this;
        Toast.makeText(context, StringIds.password_changed, Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_new_password);
        // A new fragment is added only on first creation, because after recreation the fragment
        // manager restores the old one and adding another would put a second copy in
        // content_frame. commitNow attaches it before injectViews runs.
        if (savedInstanceState == null) {
            presenter = NewPasswordFragment.newInstance();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(ResourceIds.content_frame, presenter, PRESENTER_TAG);
            transaction.commitNow();
        } else {
            // Finds the restored fragment by PRESENTER_TAG; it stays null if no fragment with that
            // tag exists.
            presenter = (NewPasswordFragment) getSupportFragmentManager().findFragmentByTag(PRESENTER_TAG);
        }
        injectViews();
    }

}
