/*
 * Hosts the reference picker screen. createIntent packs a Reference as the "reference" extra, and
 * onCreate reads it back, adds a ReferencesFragment built from it on first creation and titles the
 * toolbar with the reference type's name. The fragment reports back through two methods:
 * showException shows a message dialog over the whole window, and returnResult hides the keyboard
 * and finishes with RESULT_OK and the reference under "data".
 */
package com.valmelia.booking.lib.ui.activities.booking.references;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.ui.cached.CachedViewActivity;

import org.apache.commons.lang3.StringUtils;

public class ReferencesActivity extends CachedViewActivity {
    public void showDialog(final Fragment dialog) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing android.R.id.content puts the dialog over the entire window rather than inside
        // the fragment container. The back stack entry, named after the dialog's class, lets Back
        // pop it and bring back the previous content.
        transaction.replace(android.R.id.content, dialog, "dialog_");
        transaction.addToBackStack(dialog.getClass().getName());
        transaction.commit();
    }

    private void setupToolbar(String title) {
        final EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringUtils.capitalize(title));
        setSupportActionBar(toolbar.getToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The capitalized title is set on the EchoToolbar view itself, so the action bar's own
            // title display is turned off while the up arrow stays on.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public static Intent createIntent(Context context, Reference reference) {
        // The cast selects the Parcelable overload of putExtra; onCreate reads the same
        // "reference" key back with getParcelableExtra.
        return new Intent(context, ReferencesActivity.class)
                .putExtra("reference", (Parcelable) reference);
    }

    public void showException(BookingException e) {
        showDialog(MessageDialogFragment.newInstance(DialogOptions.create().setException(e), null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activityReferences);

        Reference reference = getIntent().getParcelableExtra("reference");

        // Only on first creation: after recreation the fragment manager restores the fragment it
        // already holds, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ResourceIds.fragmentContainer, ReferencesFragment.newInstance(reference), ReferencesFragment.class.getName());
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate continues.
            transaction.commitNow();
        }

        // Runs on every creation, including recreation, because the toolbar belongs to the freshly
        // set layout; it needs the intent to carry a reference whose type is set.
        setupToolbar(reference.getReferenceType().getName());
    }

    public void returnResult(Reference reference) {
        CollectionUtils.hideKeyboard(this);

        Intent intent = new Intent();
        // The caller reads the chosen reference from its activity result under "data"; finish()
        // ends this screen right after the result is set.
        intent.putExtra("data", (Parcelable) reference);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
