/*
 * Hosts the private-profile password reset as a non-swipeable pager of steps, with shared Next and
 * Back buttons, a progress view and an error overlay. onCreate reads the email extra, links the
 * remind presenter to the confirm presenter, gives the presenters the web client and builds the
 * pages. There is one account step when the confirmation-link property is on, and otherwise a
 * remind page followed by a confirm page. Next asks the current page to submit, and a successful
 * reminder moves to the next page. Selecting the confirm page starts the SMS chain. The activity
 * also implements the view interfaces of all three presenters, and several of those callbacks are
 * empty.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.Tagged;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.SmsReceiver;
import com.valmelia.booking.lib.ui.activities.account.auth.AccountCredentialsFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.InkPageIndicator;
import com.valmelia.booking.lib.ui.view.SwitchViewPager;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import java.util.ArrayList;
import java.util.List;

public class PrivatePasswordResetActivity extends CachedViewActivity
    implements RemindPasswordView, PasswordResetView, PasswordResetRequestView, Tagged {

  @Inject WsClient wsClient;
  @Inject BookingPropertiesProvider propertiesProvider;

  private SwitchViewPager pager;
  private InkPageIndicator pageIndicator;
  private Button nextButton;
  private Button backButton;
  private TextView errorText;
  private ViewGroup progressOverlay;
  private View progressView;
  private ViewGroup contentView;
  private String email;
  private ScreenPagerAdapter pagerAdapter;
  private ViewGroup indicatorContainer;

  /**
   * The three presenter fields are filled by PasswordResetPresenterBinder. onCreate dereferences
   * all three after super.onCreate, so binding must be finished by then.
   */
  PasswordResetPresenter resetPresenter;

  RemindPasswordPresenter remindPresenter;

  PasswordConfirmPresenter confirmPresenter;

  /**
   * Non-null only while the receiver is registered. unregisterSmsReceiver clears it, so a second
   * unregister call does nothing.
   */
  private SmsReceiver smsReceiver;

  /**
   * Builds every page fragment up front, in the constructor. The adapter reads the activity's
   * injected propertiesProvider, so it must be created after injection.
   */
  public class ScreenPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments = new ArrayList<>();

    ScreenPagerAdapter(String email, FragmentManager fm) {
      // Only the current page is resumed. The fragments' onResume, which focuses the field and
      // shows the keyboard, therefore runs when their page becomes current.
      super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      if (propertiesProvider.isConfirmationLinkInPrivateResetEnabled()) {
        fragments.add(AccountStepFragment.newInstance(email, "", AccountCredentialsFragment.PRIVATE_PROFILE_TYPE));
      } else {
        fragments.add(RemindPasswordFragment.newInstance(email));
        fragments.add(PasswordConfirmFragment.newInstance(email));
      }
    }

    @Override
    public Fragment getItem(int position) {
      // Returns the instance built in the constructor. onNextClicked uses instantiateItem instead,
      // which returns the fragment the FragmentManager actually holds, including one restored
      // after recreation.
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }
  }

  public static Intent createIntent(Context context, String email) {
    Intent i = new Intent(context, PrivatePasswordResetActivity.class);
    // The same key is read in onCreate. A null email is stored as given.
    i.putExtra("com.magenta.booking.android.extra.email", email);
    return i;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(ViewIds.PASSWORD_RESET_ACTIVITY);

    pager = (SwitchViewPager) findViewById(ResourceIds.REGISTRATION_PAGER);
    pageIndicator = (InkPageIndicator) findViewById(ResourceIds.VIEW_PAGE_INDICATOR);

    nextButton = (Button) findViewById(ResourceIds.NEXT_BUTTON);
    backButton = (Button) findViewById(ResourceIds.BACK_BUTTON);

    errorText = (TextView) findViewById(ResourceIds.ERROR_TEXT);

    progressOverlay = (ViewGroup) findViewById(ResourceIds.PROGRESS_OVERLAY);

    progressView = findViewById(ResourceIds.REGISTRATION_PROGRESS);
    contentView = (ViewGroup) findViewById(ResourceIds.REGISTRATION_CONTENT);
    indicatorContainer = (ViewGroup) findViewById(ResourceIds.INDICATOR_CONTAINER);

    backButton.setText(StringIds.ACC_REGISTER_LINK);

    EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.TOOLBAR);
    toolbar.setTitle(getString(StringIds.ACC_FORGOT_PASSWORD_PAGE_TITLE));
    setSupportActionBar(toolbar.getToolbar());
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // This registers confirmPresenter as a RemindListener, so the remind step's onSuccess sets the
    // email that the confirm step will log in with.
    remindPresenter.addListener(confirmPresenter);

    remindPresenter.init(wsClient);

    resetPresenter.init(wsClient);

    Bundle extras = getIntent().getExtras();
    // Without extras, email stays null, and the adapter and both fragments receive null.
    if (extras != null) {
      email = extras.getString("com.magenta.booking.android.extra.email");
      remindPresenter.setEmail(email);
    }

    pagerAdapter = new ScreenPagerAdapter(email, getSupportFragmentManager());
    // The indicator shows only with more than one page. Confirmation-link mode has 1 page, so it
    // is hidden; the remind-and-confirm mode has 2 pages, so it is visible.
    indicatorContainer.setVisibility(pagerAdapter.getCount() > 1 ? VISIBLE : GONE);
    pager.setAdapter(pagerAdapter);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // On the last page the back button is shown and the next button becomes "submit"
        int count = pagerAdapter.getCount();
        // With 2 pages, count - 1 is 1. Position 1 shows the back button and labels Next as
        // submit, while position 0 hides the back button. With a single page, position 0 is
        // already the last page.
        boolean back = position == count - 1;
        backButton.setVisibility(back ? VISIBLE : INVISIBLE);
        nextButton.setText(back ? StringIds.ACC_SUBMIT_BUTTON : StringIds.ACC_NEXT);
      }

      @Override
      public void onPageScrollStateChanged(int state) {}

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    });
    // Each selected position is mapped to its fragment. Only PasswordConfirmFragment triggers
    // anything.
    com.valmelia.booking.lib.utils.reactive.RxViewPager.pageSelections(pager)
        .map(this::getPageFragment)
        .subscribe(this::onPageFragmentSelected);
    // With swiping off, the page changes only through pager.nextPage in onRemindSuccess and
    // setCurrentItem in onBackPressed.
    pager.setPagingEnabled(false);
    pageIndicator.setViewPager(pager);

    RxView.clicks(nextButton).compose(ViewTransformers.debounceClicks()).subscribe(this::onNextClicked);
  }

  private Fragment getPageFragment(Integer position) {
    return pagerAdapter.getItem(position);
  }

  private void onPageFragmentSelected(Fragment fragment) {
    // This is checked on every selection, so the permission request repeats each time the confirm
    // page is selected.
    if (fragment instanceof PasswordConfirmFragment) {
      confirmPresenter.startSmsPermissionRequest();
    }
  }

  @Override
  public void openPickupScreen() {

  }

  @Override
  public void onCodeMessage(String title, String message, int code) {

  }

  @Override
  public void onPasswordResetSent(int code, String message) {
    startActivity(PasswordResetConfirmActivity.intent(this));
  }

  @Override
  public void setPassword(String password) {

  }

  @Override
  public void registerSmsReceiver() {
    // Releasing any earlier receiver first means a repeated registration replaces it, instead of
    // leaving two receivers delivering the same SMS.
    unregisterSmsReceiver();
    this.smsReceiver = new SmsReceiver() {
      @Override
      public void onSmsReceived(String message) {
        confirmPresenter.onSmsReceived(message);
      }
    };
    // The broadcastPermission argument accepts broadcasts only from senders that hold
    // BROADCAST_SMS. The null handler runs onReceive on the main thread.
    registerReceiver(
        this.smsReceiver,
        new IntentFilter("android.provider.Telephony.SMS_RECEIVED"),
        "android.permission.BROADCAST_SMS",
        null);
  }

  @Override
  public void requestSmsPermission() {
    // Request code 0 has to match case 0 in onRequestPermissionsResult, or the result falls
    // through to super.
    ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECEIVE_SMS"}, 0);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults
  ) {
    switch (requestCode) {
      case 0:
        // The receiver is registered only when isAllGranted passes. The keyboard is shown whether
        // or not permission was granted.
        if (CollectionUtils.isAllGranted(grantResults)) {
          confirmPresenter.onSmsPermissionGranted();
        }
        CollectionUtils.showKeyboard(this);
        break;

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  public void unregisterSmsReceiver() {
    if (smsReceiver != null) {
      unregisterReceiver(smsReceiver);
      smsReceiver = null;
    }
  }

  @Override
  protected void onDestroy() {
    // Runs before super.onDestroy, so a receiver still registered here is released while the
    // activity is still valid.
    unregisterSmsReceiver();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back moves one page back first. On page 1 it goes to page 0; on page 0 it hides the keyboard
    // and leaves normally.
    if (pager.getCurrentItem() > 0) {
      pager.setCurrentItem(pager.getCurrentItem() - 1);
    } else {
      CollectionUtils.hideKeyboard(this);
      super.onBackPressed();
    }
  }

  @Override
  public void showProgress() {
    progressView.setVisibility(VISIBLE);
    // The content is hidden while the progress view shows; hideProgress reverses both steps.
    CollectionUtils.setContentVisible(contentView, false);
  }

  @Override
  public void showEmail(String email) {

  }

  @Override
  public void showKeyboard() {
    CollectionUtils.showKeyboard(this);
  }

  @Override
  public void onRemindSuccess() {
    // This moves to the confirm page and hides the error overlay that showError opened. From this
    // point the back button resends the reminder through onRemindClicked.
    pager.nextPage();
    ViewUtils.hide(progressOverlay);
    RxView.clicks(backButton).compose(ViewTransformers.debounceClicks()).subscribe(this::onRemindClicked);
  }

  private void onRemindClicked(Void aVoid) {
    remindPresenter.remindPassword();
  }

  @Override
  public void hideProgress() {
    progressView.setVisibility(GONE);
    CollectionUtils.setContentVisible(contentView, true);
  }

  private void onNextClicked(Void v) {
    int position = pager.getCurrentItem();
    // The cast requires every page to extend RegistrationStepFragment. instantiateItem may open a
    // fragment transaction, which the following finishUpdate commits.
    RegistrationStepFragment fragment =
        (RegistrationStepFragment) pagerAdapter.instantiateItem(pager, position);
    pagerAdapter.finishUpdate(pager);
    fragment.submit();
  }

  @Override
  public void onAuthenticated(boolean resetData, String password, String signature) {

  }

  @Override
  public void showError(BookingException e) {
    // The message goes into the overlay, which stays visible until onRemindSuccess hides it.
    errorText.setText(new ErrorMessageResolver().getErrorMessage(e));
    ViewUtils.show(progressOverlay);
  }
}
