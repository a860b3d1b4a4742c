/*
 * Hosts a PassengersFragment that lets the user pick a passenger count and returns it to the
 * caller. createIntent passes the current count and the upper limit as extras. onCreate either
 * creates the fragment from these extras or, after recreation, looks up the restored one by its
 * class-name tag. The fragment calls returnCount, which sets RESULT_OK with the count under "data"
 * and finishes.
 */
package com.valmelia.booking.lib.ui.activities.booking.passengers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;

public class PassengersEditorActivity extends CachedViewActivity {

    /**
     * Kept from both onCreate branches: either the newly created fragment or the one the fragment
     * manager restored.
     */
    private PassengersFragment fragment;

    private void injectViews() {
        EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        // The title is a string resource, set on EchoToolbar, while the action bar's own title is
        // hidden.
        toolbar.setTitle(StringIds.passengersTitle);
        setSupportActionBar(toolbar.getToolbar());
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The limit becomes the number of rows the fragment lists.
     */
    public static Intent createIntent(Context context, int passengers, int limit) {
        return new Intent(context, PassengersEditorActivity.class)
                .putExtra("extra_count", passengers)
                .putExtra("extra_limit", limit);
    }

    public void returnCount(int count) {
        setResult(RESULT_OK, new Intent().putExtra("data", count));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ViewIds.activityContainer);

        if (savedInstanceState == null) {
            // Missing extras default to 0, which yields an empty list and no selection.
            fragment = PassengersFragment.newInstance(getIntent().getIntExtra("extra_count", 0),
                    getIntent().getIntExtra("extra_limit", 0));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The class name is the tag, so the lookup after recreation finds the same fragment.
            transaction.add(ResourceIds.container, fragment, PassengersFragment.class.getName());
            transaction.commitNow();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // only fetched, never added.
            fragment = (PassengersFragment) getSupportFragmentManager().findFragmentByTag(PassengersFragment.class.getName());
        }
        injectViews();
    }
}
