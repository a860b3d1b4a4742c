/*
 * Base activity that builds a side navigation drawer with a user-details header, a fixed set of
 * menu items and a replaceable sticky footer. It is the view for three presenters, which
 * MainPresenterBinder assigns to its fields. onCreate sets the layout supplied by the subclass.
 * initUI then initialises the user-details and drawer presenters, builds the drawer, finds the
 * header TextViews, wires the toolbar and finally asks both presenters to reload. Menu clicks
 * start other screens, and onActivityResult and onReceiveUpdate turn results and update actions
 * into presenter calls or navigation.
 */
package com.valmelia.booking.lib.ui.activities.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.inject.Inject;
import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.LayoutIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.ui.activities.about.AboutActivity;
import com.valmelia.booking.lib.ui.activities.account.AddAccountActivity;
import com.valmelia.booking.lib.ui.activities.account.accounttype.SelectAccountTypeActivity;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;
import com.valmelia.booking.lib.ui.activities.bookinglist.BookingListPresenter;
import com.valmelia.booking.lib.ui.activities.bookinglist.BookingListView;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileActivity;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;
import com.valmelia.booking.lib.ui.dialogs.ProgressDialogFragment;
import com.valmelia.booking.lib.ui.view.DrawerFooterItem;
import com.valmelia.booking.lib.ui.view.DrawerMenuItem;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.TextViewUtils;
import com.valmelia.booking.lib.utils.annotations.ExtraKeys;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;

import java.util.List;

/**
 * Both keys are the same action strings that onReceiveUpdate switches on: switching account and
 * logging out.
 */
@ExtraKeys({
        "com.magenta.booking.android.extra.switch_account",
        "com.magenta.booking.android.extra.logout"
})
public abstract class BaseDrawerActivity extends BaseActivity implements MainView, ProgressView, BookingListView {

    // onActivityResult tells results apart by this value alone, so the two request codes must stay
    // different; any other code goes to the superclass.
    private static final int REQUEST_CODE_ACCOUNT_TYPE = 0;

    private static final int REQUEST_CODE_PROFILE = 100;


    // Marked with Guice's @Inject rather than bound by MainPresenterBinder; initUI passes it to
    // drawerPresenter.init, so it has to be set by then.
    @Inject
    SyncProcessor.SyncNotificator notificator;

    // Set by MainPresenterBinder's bind methods rather than here; initUI calls init on this
    // presenter and on drawerPresenter, so both must be bound before onCreate reaches initUI.
    UserDetailsPresenter userDetailsPresenter;

    DrawerPresenter drawerPresenter;

    public BookingListPresenter bookingListPresenter;

    protected com.mikepenz.materialdrawer.Drawer drawer;

    // Header views written by the show* methods; they stay null until findViews runs after the
    // drawer is built, so those methods must not run earlier.
    private TextView textLastName;
    private TextView textFirstName;
    private TextView textPhone;
    private TextView textEmail;
    private TextView textAccount;

    private boolean onHistoryItemClicked(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {
        return openHistoryScreen();
    }

    private boolean onAboutItemClicked(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {
        return openAboutScreen();
    }

    /**
     * Opens the about screen
     */
    protected boolean openAboutScreen() {
        // openActivity always returns false, which MaterialDrawer treats as an unconsumed click,
        // so the drawer closes after the screen is started.
        return openActivity(AboutActivity.intent(this));
    }

    /**
     * Opens the pickup screen
     */
    protected boolean openPickupScreen() {
        return openActivity(navigationManager.getPickupIntent(this, true));
    }

    private boolean onPickupItemClicked(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {
        return openPickupScreen();
    }

    /**
     * Opens the profile screen
     */
    protected boolean openProfileScreen() {
        // Started for a result so that onActivityResult can finish this activity when the profile
        // screen returns RESULT_OK; it returns false just as openActivity does.
        startActivityForResult(ProfileActivity.intent(this), REQUEST_CODE_PROFILE);
        return false;
    }

    private boolean onProfileItemClicked(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {
        return openProfileScreen();
    }

    @Override
    public void showAccountName(String accountName) {
        textAccount.setText(accountName);
    }

    @Override
    public void showAddAccountDialog(final boolean businessAccount) {
        startActivity(AddAccountActivity.intent(BaseDrawerActivity.this, businessAccount));
    }

    @Override
    public void showEmail(String email) {
        textEmail.setText(email);
    }

    @Override
    public void showFirstName(String firstName) {
        textFirstName.setText(firstName);
    }

    private boolean onFooterClicked(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {
        // Returns true, unlike the menu items, so the footer click counts as consumed and the
        // drawer stays open.
        drawerPresenter.onFooterClick();
        return true;
    }

    @Override
    public void showFooter(String text, boolean enabled) {
        // enabled only picks the icon; the footer stays clickable either way and always routes the
        // click to drawerPresenter.onFooterClick.
        SecondaryDrawerItem footer = new DrawerFooterItem()
                .withName(text)
                .withSelectable(false)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> onFooterClicked(view, position, drawerItem))
                .withIcon(enabled ? DrawableIds.ic_footer_enabled : DrawableIds.ic_footer_disabled);

        // Clearing first keeps a single footer, so each showFooter call replaces the previous one
        // instead of adding another.
        drawer.removeAllStickyFooterItems();
        drawer.addStickyFooterItem(footer);
    }

    @Override
    public void showLastName(String lastName) {
        TextViewUtils.setText(textLastName, lastName);
    }

    @Override
    public void showLoginScreen(boolean isCreate) {
        Intent signinpageIntent = AuthActivity.createIntent(this, false, isCreate);
        startActivity(signinpageIntent);
    }

    @Override
    public void showPhone(String phone) {
        textPhone.setText(phone);
    }

    @Override
    public void showProgress() {
        showDialog(ProgressDialogFragment.create());
    }

    @Override
    public void hideProgress() {
        dismissDialog(ProgressDialogFragment.class);
    }

    @Override
    public void showSelectAccountType() {
        startActivityForResult(SelectAccountTypeActivity.intent(BaseDrawerActivity.this), REQUEST_CODE_ACCOUNT_TYPE);
    }

    private boolean openActivity(Intent intent) {
        startActivity(intent);
        return false;
    }

    private void findViews() {
        // Needs drawer to be built already, since all five TextViews live in the drawer header
        // inflated from LayoutIds.drawer_header.
        View headerView = drawer.getHeader();

        textLastName = headerView.findViewById(ViewIds.text_last_name);
        textFirstName = headerView.findViewById(ViewIds.text_first_name);
        textPhone = headerView.findViewById(ViewIds.text_phone);
        textEmail = headerView.findViewById(ViewIds.text_email);
        textAccount = headerView.findViewById(ViewIds.text_account);
    }

    // The layout that onCreate sets; it must contain the EchoToolbar with id ViewIds.toolbar,
    // because initUI looks that view up.
    protected abstract int getLayoutRes();

    private com.mikepenz.materialdrawer.Drawer buildDrawer(Bundle savedInstance, Toolbar toolbar) {
        com.mikepenz.materialdrawer.DrawerBuilder builder = new com.mikepenz.materialdrawer.DrawerBuilder();
        builder.withActivity(this);
        builder.withTranslucentStatusBar(false);
        builder.withToolbar(toolbar);
        builder.withActionBarDrawerToggleAnimated(true);
        builder.withHeader(LayoutIds.drawer_header);
        // -1 selects no item, in line with the menu items, which are all built with
        // withSelectable(false).
        builder.withSelectedItem(-1L);
        builder.withHeaderDivider(false);
        builder.addDrawerItems(getDrawerItems());
        builder.withShowDrawerOnFirstLaunch(false);
        // Lets MaterialDrawer restore its own state from the saved Bundle when the activity is
        // recreated; the Bundle is null on a first start.
        builder.withSavedInstance(savedInstance);

        com.mikepenz.materialdrawer.Drawer result = builder.build();

        // Runs only on API 23 and above; on older versions the DrawerLayout keeps its default
        // fitsSystemWindows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result.getDrawerLayout().setFitsSystemWindows(false);
        }

        return result;
    }

    // Protected so that subclasses can replace the menu; the array order pickup, history, profile,
    // about is the order in which the items are shown.
    protected PrimaryDrawerItem[] getDrawerItems() {
        PrimaryDrawerItem pickupItem = new DrawerMenuItem()
                .withName(StringIds.drawer_pickup)
                .withTextColor(androidx.core.content.ContextCompat.getColor(this, ColorIds.drawer_pickup))
                .withIcon(DrawableIds.ic_pickup)
                .withSelectable(false)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> onPickupItemClicked(view, position, drawerItem));

        PrimaryDrawerItem historyItem = new DrawerMenuItem()
                .withName(StringIds.drawer_history)
                .withIcon(new ColorDrawable(Color.TRANSPARENT))
                .withSelectable(false)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> onHistoryItemClicked(view, position, drawerItem));

        PrimaryDrawerItem profileItem = new DrawerMenuItem()
                .withName(StringIds.drawer_profile)
                .withSelectable(false)
                .withIcon(new ColorDrawable(Color.TRANSPARENT))
                .withOnDrawerItemClickListener((view, position, drawerItem) -> onProfileItemClicked(view, position, drawerItem));

        PrimaryDrawerItem aboutItem = new DrawerMenuItem()
                .withName(getString(StringIds.drawer_about, getString(StringIds.app_name)))
                .withSelectable(false)
                .withIcon(new ColorDrawable(Color.TRANSPARENT))
                .withOnDrawerItemClickListener((view, position, drawerItem) -> onAboutItemClicked(view, position, drawerItem));

        return new PrimaryDrawerItem[] {
               pickupItem, historyItem, profileItem, aboutItem
       };
    }

    private void handleToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // The toggle belongs to the drawer built with this toolbar, so handleToolbar only works
        // after buildDrawer.
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
        drawer.getActionBarDrawerToggle().setToolbarNavigationClickListener(view -> onNavigationClicked(view));
    }

    private void initUI(Bundle savedInstance) {
        Toolbar toolbar = ((EchoToolbar) findViewById(ViewIds.toolbar)).getToolbar();

        userDetailsPresenter.init(loginManager);
        drawerPresenter.init(loginManager, notificator);

        // Order matters: findViews and handleToolbar read drawer, and updateInfo comes last so the
        // header views already exist when the presenters reload.
        drawer = buildDrawer(savedInstance, toolbar);
        findViews();
        handleToolbar(toolbar);

        updateInfo();
    }

    private void onNavigationClicked(View view) {
        drawer.openDrawer();
    }

    @Override
    public void openBookingDetails(Long id) {
        //IGNORE
    }

    protected boolean openHistoryScreen() {
        return openActivity(navigationManager.getHistoryIntent(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ACCOUNT_TYPE:
                // Only result code 2 counts as logged in; every other value, including RESULT_OK
                // (-1) and RESULT_CANCELED (0), goes to onAccountNotLogged.
                if (resultCode == 2) {
                    drawerPresenter.onAccountLogged();
                } else {
                    drawerPresenter.onAccountNotLogged();
                }
                break;
            case REQUEST_CODE_PROFILE:
                // RESULT_OK from the profile screen closes this activity; any other result leaves
                // it open.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, which looks up the toolbar inside it.
        setContentView(getLayoutRes());

        initUI(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button opens the drawer; all other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveUpdate(String action) {
        super.onReceiveUpdate(action);
        // The superclass sees every action first. A switch on a String throws NullPointerException
        // when the value is null, so action must not be null here, and unknown actions fall
        // through and do nothing.
        switch (action) {
            case "com.magenta.booking.android.extra.switch_account":
                updateInfo();
                openDrawer();
                break;
            case "com.magenta.booking.android.extra.logout":
                startActivity(WelcomeActivity.intent(this));
                break;

        }
    }

    /**
     * updates user details
     */
    private void updateInfo() {
        // Reloads both presenters together; accountSwitched needs only the drawer and calls
        // drawerPresenter.refresh directly.
        userDetailsPresenter.loadDetails();
        drawerPresenter.refresh();
    }

    protected void openDrawer() {
        drawer.openDrawer();
    }

    @Override
    public void setBackgroundColor(int res) {
        View headerView = drawer.getHeader();
        // res is a color resource id, resolved with getResources().getColor and applied to the
        // header's header_layout view.
        headerView.findViewById(ViewIds.header_layout).setBackgroundColor(getResources().getColor(res));
    }

    @Override
    public void showError(BookingException e) {
        //IGNORE
    }

    @Override
    public void showError(Throwable tr) {
        //IGNORE
    }

    @Override
    public void showBookings(List<Booking> upcomingItems, List<Booking> historyItems, boolean isLoadedAll) {
        //IGNORE
    }

    @Override
    public void accountSwitched() {
        // Unlike the switch_account action, this refreshes only the drawer presenter; it neither
        // reloads user details nor opens the drawer.
        drawerPresenter.refresh();
    }
}
