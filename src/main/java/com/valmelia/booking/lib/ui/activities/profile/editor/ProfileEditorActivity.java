/*
 * Hosts ProfileEditorFragment in a single container and sets up the toolbar with an up arrow and
 * no built-in title. On first creation it adds a new fragment under a class-name tag; after
 * recreation it looks up the restored fragment by that tag instead. finishWithSuccess lets the
 * fragment close the screen with RESULT_OK.
 */
package com.valmelia.booking.lib.ui.activities.profile.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;

public class ProfileEditorActivity extends CachedViewActivity {
    /**
     * The tag comes from the fragment class name, so the lookup after recreation finds the same
     * instance that was added.
     */
    private static final String fragmentTag = ProfileEditorFragment.class.getName();

    ProfileEditorFragment fragment;

    private void injectViews() {
        EchoToolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.profileEditorTitle);
        setSupportActionBar(toolbar.getToolbar());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public static Intent intent(Context context) {
        return new Intent(context, ProfileEditorActivity.class);
    }

    public void finishWithSuccess() {
        // RESULT_OK is set before finish so the starting activity receives it as the result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ViewIds.activityProfileEditor);

        // A null bundle means a fresh start; after recreation the fragment manager has already
        // restored the fragment, and replacing it would discard that instance.
        if (bundle == null) {
            fragment = ProfileEditorFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(ResourceIds.fragmentContainer, fragment, fragmentTag);
            // commitNow adds the fragment before onCreate continues, so it is attached by the time
            // injectViews runs.
            transaction.commitNow();
        } else {
            fragment = (ProfileEditorFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        }

        injectViews();
    }
}
