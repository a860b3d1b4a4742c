/*
 * Hosts the favorite-address editor: it builds its launch intents, places a FavoriteFragment in
 * the container and returns the saved SpecialAddress to the caller. The intent's default-name code
 * and optional Place drive both the toolbar title and the fragment's arguments. The fragment calls
 * finishWithAddress to end the screen with RESULT_OK. A back press first closes an open "dialog_"
 * fragment before it leaves the screen.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.CollectionUtils;

public class FavoriteEditorActivity extends CachedViewActivity {
    /**
     * Set in onCreate, either freshly created or found again by its tag after recreation.
     */
    protected FavoriteFragment fragment;

    public static Intent createIntentWithPlace(Context context, int defaultName, Place place) {
        // the flag and the place share the "extra_place" key, so the place replaces the flag
        return new Intent(context, FavoriteEditorActivity.class)
                .putExtra("extra_default_name", defaultName)
                .putExtra("extra_place", true)
                .putExtra("extra_place", (Parcelable) place);
    }

    /**
     * Without a Place, the toolbar title comes from the default-name code alone: 1 and 2 pick the
     * two preset titles and 3 picks the new-favorite title.
     */
    public static Intent createIntent(Context context, int defaultName, boolean hasPlace) {
        return new Intent(context, FavoriteEditorActivity.class)
                .putExtra("extra_default_name", defaultName)
                .putExtra("extra_place", hasPlace);
    }

    private void injectViews() {
        EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);

        // A missing code falls back to 3, which getTitleFor maps to the new-favorite title when no
        // Place is present.
        int defaultName = getIntent().getIntExtra("extra_default_name", 3);
        Place place = getIntent().getParcelableExtra("extra_place");
        String title = getTitleFor(defaultName, place);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar.getToolbar());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Only codes 1 and 2 have a preset name; 3 or any other code yields null, so the fragment gets
     * no default name.
     */
    private String getNameForDefault(int defaultName) {
        switch (defaultName) {
            case 2:
                return getString(StringIds.second_default_name);
            case 1:
                return getString(StringIds.first_default_name);
        }
        return null;
    }

    /**
     * An existing Place wins over the code, so editing shows the place's alias in the title; codes
     * outside 1 to 3 give a null title.
     */
    private String getTitleFor(int defaultName, Place place) {
        if (place != null) {
            return getString(StringIds.edit_favorite_title, place.getAlias());
        }
        switch (defaultName) {
            case 1:
                return getString(StringIds.first_title);
            case 2:
                return getString(StringIds.second_title);
            case 3:
                return getString(StringIds.new_favorite_title);
        }
        return null;
    }

    public void finishWithAddress(SpecialAddress specialAddress) {
        // The caller reads the saved address from the "data" extra of the result.
        setResult(RESULT_OK, new Intent().putExtra("data", (Parcelable) specialAddress));
        finish();
    }

    @Override
    public void onBackPressed() {
        // This tag matches the one the fragment uses for its error and confirm dialogs, so back
        // closes that dialog and restores the screen instead of leaving the activity.
        MessageDialogFragment dialog = (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("dialog_");
        if (dialog != null) {
            dialog.dismiss();
            CollectionUtils.restoreAfterDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_favorite_editor);

        // The fragment is built only on first creation. After recreation the fragment manager has
        // already restored it, so it is looked up by its class-name tag instead of adding a second
        // one.
        if (savedInstanceState == null) {
            Place place = getIntent().getParcelableExtra("extra_place");
            fragment = FavoriteFragment.newInstance(getNameForDefault(
                    getIntent().getIntExtra("extra_default_name", 3)),
                    getTitleFor(getIntent().getIntExtra("extra_default_name", 3), place),
                    place,
                    getIntent().getBooleanExtra("extra_place", true)
            );

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(ResourceIds.fragment_container, fragment, FavoriteFragment.class.getName());
            // commitNow attaches the fragment synchronously, so it exists before onCreate returns.
            transaction.commitNow();
        } else {
            fragment = (FavoriteFragment) getSupportFragmentManager().findFragmentByTag(FavoriteFragment.class.getName());
        }

        // Runs after setContentView so the toolbar view can be found.
        injectViews();
    }
}
