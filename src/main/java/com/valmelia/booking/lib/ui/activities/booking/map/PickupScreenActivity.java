/*
 * Hosts the pickup map screen. onCreate sets up the toolbar, adds the pickup fragment on a fresh
 * start or looks up the existing one after recreation, and opens the drawer when the intent asks
 * for it. Back presses and the navigation menu item are passed to that fragment, and
 * showDialogFragment places an overlay fragment in a separate container that back removes first.
 * The two intent factories build launch intents, and the one-argument form also clears the task.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.MenuResources;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.ui.activities.main.BaseDrawerActivity;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.annotations.ExtraKeys;

@ExtraKeys({"com.magenta.booking.android.extra.switch_account", "com.magenta.booking.android.extra.logout"})
public class PickupScreenActivity extends BaseDrawerActivity {

    private static final String EXTRA_OPEN_DRAWER = "openDrawer";

    // Assigned in onCreate on both branches. onBackPressed and onOptionsItemSelected call it
    // without a null check.
    protected PickupScreenFragment fragment;

    @Override
    protected int getLayoutRes() {
        return ViewIds.activity_pickup_screen;
    }

    private void injectViews() {
        EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.applyStatusBarPadding();
        toolbar.setTitle(StringIds.pickup_screen_title);
        setSupportActionBar(toolbar.getToolbar());

        // Title display on the support action bar is turned off after the custom toolbar is
        // installed, leaving the title set on the EchoToolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    @Override
    public void onBackPressed() {
        // The tag must match the one used in showDialogFragment; while such a fragment exists, back acts
        // on it and never reaches the pickup fragment.
        if (getSupportFragmentManager().findFragmentByTag("dialog_fragment") != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(getSupportFragmentManager().findFragmentByTag("dialog_fragment"));
            ft.commit();
        } else {
            // A true result means the fragment handled back. The default activity behaviour runs
            // only when the fragment returns false.
            if (!fragment.onBackPressed())
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectViews();

        // After recreation the fragment manager restores the fragment by itself, so adding another
        // would duplicate it. The else branch recovers the existing one by tag instead.
        if (savedInstanceState == null) {
            fragment = PickupScreenFragment.newInstance();
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(ResourceIds.fragment_container, fragment, PickupScreenFragment.TAG);
            // commitNow adds the fragment synchronously, so it is already attached when onCreate
            // continues.
            fragmentManager.commitNow();
        } else
            fragment = (PickupScreenFragment) getSupportFragmentManager().findFragmentByTag(PickupScreenFragment.TAG);

        // The extra defaults to false when absent, so a plain launch leaves the drawer closed.
        if(getIntent().getBooleanExtra(EXTRA_OPEN_DRAWER, false)){
            openDrawer();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.menu_pickup_screen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.action_current_navigation) {
            fragment.onCurrentNavigation();
            // Returning true consumes the item, so the base class does not handle it as well.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showDialogFragment(Fragment dialogFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace leaves only this fragment in the dialog container. Its tag is the one
        // onBackPressed looks up.
        ft.replace(ResourceIds.dialog_container, dialogFragment, "dialog_fragment");
        ft.commit();
    }

    public static Intent intent(Context context) {
        // NEW_TASK together with CLEAR_TASK makes this screen the only activity in its task, and
        // the drawer stays closed.
        return intent(context, false).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static Intent intent(Context context, boolean openDrawer) {
        // The drawer flag travels as the openDrawer extra, which onCreate reads.
        return new Intent(context, PickupScreenActivity.class).putExtra(EXTRA_OPEN_DRAWER, openDrawer);
    }
}
