/*
 * Hosts a single NotesFragment that edits a notes string and returns the result to the caller as
 * an activity result. The caller builds the launch Intent with createIntent, and onCreate adds the
 * fragment with the passed notes only on a fresh start. When the user saves, the fragment calls
 * returnNotes, which sets RESULT_OK with the text under "data" and closes the activity.
 */
package com.valmelia.booking.lib.ui.activities.booking.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.CollectionUtils;

public class InputActivity extends CachedViewActivity {

    /**
     * Title and notes travel as the extras "extra_title" and "extra_notes", which onCreate reads
     * back; either may be null.
     */
    public static Intent createIntent(Context context, String title, String notes) {
        return new Intent(context, InputActivity.class)
                .putExtra("extra_title", title)
                .putExtra("extra_notes", notes);
    }

    private void setupToolbar(String title) {
        EchoToolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(title);
        // The action bar wraps the toolbar's inner Toolbar, and its own title is switched off
        // because the title is set on EchoToolbar directly.
        setSupportActionBar(toolbar.getToolbar());
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void returnNotes(String notes) {
        // The keyboard is hidden before the activity finishes.
        CollectionUtils.hideKeyboard(this);
        setResult(RESULT_OK, new Intent().putExtra("data", notes));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activityContainer);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it with its arguments, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            NotesFragment blank = NotesFragment.newInstance(getIntent().getStringExtra("extra_notes"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ResourceIds.container, blank, NotesFragment.class.getName());
            // commitNow attaches the fragment synchronously, before the toolbar is set up.
            transaction.commitNow();
        }
        // The toolbar is set up on every creation, recreation included, because it belongs to the
        // newly inflated layout.
        setupToolbar(getIntent().getStringExtra("extra_title"));
    }
}
