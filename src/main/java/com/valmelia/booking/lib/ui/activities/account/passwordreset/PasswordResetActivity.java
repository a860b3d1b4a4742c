/*
 * Runs a two-step password reset in a pager whose swiping is disabled, with an email step first
 * and an account step second. Next submits the email step. When that step reports through
 * onEmailSubmitted, the presenter receives the code and email and the pager jumps to the last
 * page, where Next is hidden. Both presenters are initialised with the injected web client before
 * the account from the intent is set. A sent reset opens the confirm screen. Back and Up return
 * from the second page to the first before leaving.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.inject.Inject;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.Tagged;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.activities.account.auth.AccountCredentialsFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.ContactLookupPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.ResetStepListener;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.EmailStepFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.InkPageIndicator;
import com.valmelia.booking.lib.ui.view.SwitchViewPager;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PasswordResetActivity extends CachedViewActivity implements PasswordResetRequestView, ResetStepListener, Tagged {

    @Inject
    WsClient wsClient;

    PasswordResetPresenter presenter;

    ContactLookupPresenter accountLookupPresenter;

    private SwitchViewPager viewPager;
    private InkPageIndicator pageIndicator;

    private Button nextButton;

    private PasswordResetPagerAdapter pagerAdapter;

    private View singlePageView;
    private ViewGroup errorContainer;

    private TextView errorText;

    /**
     * Read from the intent extras in onCreate. It stays null when the activity is launched without
     * extras, and it is passed to the pager adapter either way.
     */
    private String accountNumber;

    private String email;

    private View progressView;
    private ViewGroup contentContainer;

    /**
     * The extra keys must match the ones read back in onCreate.
     */
    public static Intent createIntent(Context context, String email, String accountNumber) {
        return new Intent(context, PasswordResetActivity.class)
                .putExtra("com.magenta.booking.android.extra.email", email)
                .putExtra("com.magenta.booking.android.extra.account_number", accountNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_password_reset);

        viewPager = (SwitchViewPager) findViewById(ResourceIds.view_pager);
        pageIndicator = (InkPageIndicator) findViewById(ResourceIds.page_indicator);
        nextButton = (Button) findViewById(ResourceIds.next_button);
        singlePageView = findViewById(ResourceIds.pager_controls);
        errorText = (TextView) findViewById(ResourceIds.error_text);
        errorContainer = (ViewGroup) findViewById(ResourceIds.error_container);
        progressView = findViewById(ResourceIds.progress);
        contentContainer = (ViewGroup) findViewById(ResourceIds.container);

        EchoToolbar toolBar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolBar.setTitle(getString(StringIds.password_reset_title));
        setSupportActionBar(toolBar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both presenters are given the web client before setAccount is called on the reset
        // presenter.
        presenter.init(wsClient);
        accountLookupPresenter.init(wsClient, true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountNumber = bundle.getString("com.magenta.booking.android.extra.account_number");
            email = bundle.getString("com.magenta.booking.android.extra.email");
            // The account is always set up with the business profile type here.
            presenter.setAccount(email, accountNumber, AccountCredentialsFragment.BUSINESS_PROFILE_TYPE);
        }

        pagerAdapter = new PasswordResetPagerAdapter(getSupportFragmentManager(), email, accountNumber);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Next is hidden on the last page, so with two pages, selecting position 1 hides
                // it. INVISIBLE keeps the button's space in the layout so the controls do not
                // shift.
                nextButton.setVisibility((position == pagerAdapter.getCount() - 1) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // With swiping off, the page changes only through setCurrentItem, from onEmailSubmitted,
        // Up or back.
        viewPager.setPagingEnabled(false);
        pageIndicator.setViewPager(viewPager);

        // Single-page mode hides the pager controls, the indicator and Next. The adapter built
        // above has two pages, so all three stay visible.
        boolean singlePage = viewPager.getAdapter().getCount() == 1;
        singlePageView.setVisibility(singlePage ? View.GONE : View.VISIBLE);
        pageIndicator.setVisibility(singlePage ? View.GONE : View.VISIBLE);
        nextButton.setVisibility((singlePage) ? View.INVISIBLE : View.VISIBLE);

        nextButton.setOnClickListener(this::onNextClicked);
    }

    /**
     * Submits the fragment held at index 0 of the adapter's list directly; the result comes back
     * later through onEmailSubmitted.
     */
    private void onNextClicked(View view) {
        ((EmailStepFragment) pagerAdapter.getItem(0)).submit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // On any page after the first, Up moves back one page and consumes the event. On the
            // first page it hides the keyboard, runs the back handler, and then returns the
            // superclass result.
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                return true;
            } else {
                CollectionUtils.hideKeyboard(this);
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showError(BookingException e) {
        // The message is resolved from the exception. The container stays visible until a later
        // onEmailSubmitted hides it.
        errorText.setText(new ErrorMessageResolver().getErrorMessage(e));
        ViewUtils.show(errorContainer);
    }

    @Override
    public void showProgress() {
        // Disables the content container while progress shows, so input is blocked until
        // hideProgress enables it again.
        progressView.setVisibility(View.VISIBLE);
        CollectionUtils.setEnabled(contentContainer, false);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        CollectionUtils.setEnabled(contentContainer, true);
    }

    @Override
    public void onPasswordResetSent(int stringId, String email) {
        openConfirmScreen();
    }

    private void openConfirmScreen() {
        startActivity(PasswordResetConfirmActivity.intent(this));
    }

    @Override
    public void onEmailSubmitted(String email, String code) {
        // Stores the code and email in the presenter, moves to the last page, and then clears any
        // error left from the email step.
        presenter.setCode(code);
        presenter.setEmail(email);
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
        ViewUtils.hide(errorContainer);
    }

    @Override
    public void onCodeMessage(String code, String error, int id) {

    }

    @Override
    public void onAuthenticated(boolean success, String error, String id) {

    }

    @Override
    public void onAuthError(BookingException e, String tag) {

    }

    @Override
    public void onBackPressed() {
        // From the second page, back returns to the first; otherwise the activity closes as usual.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDetailsSaved(String id, String tag, String confirmationCode, String accountNumber, String login) {

    }

    /**
     * Holds a fixed list of two fragments created up front, and getItem returns those same
     * instances instead of building new ones per call.
     */
    public static class PasswordResetPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> pages = new ArrayList<>();

        PasswordResetPagerAdapter(FragmentManager fm, String email, String accountNumber) {
            // 1: only the current page's fragment is resumed
            super(fm, 1);
            // The order matters: onNextClicked casts index 0 to EmailStepFragment, and
            // onEmailSubmitted jumps to the last index, the account step.
            pages.add(EmailStepFragment.newInstance(accountNumber, true));
            pages.add(AccountStepFragment.newInstance(email, accountNumber, AccountCredentialsFragment.BUSINESS_PROFILE_TYPE));
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
