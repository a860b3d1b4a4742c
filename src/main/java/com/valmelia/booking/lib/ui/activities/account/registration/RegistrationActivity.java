/*
 * Runs a multi-step account sign-up wizard in a pager that cannot be swiped, with one step
 * fragment per page. The pages depend on business mode and on whether verification codes are
 * enabled. Each step reports its input through the view callbacks, which forward to the main
 * registration presenter. That presenter drives the screen back through showNextPage,
 * showPreviousPage, progress, error and summary calls. Page selections are observed to log
 * analytics, toggle the resend button and relabel the next button. Google credential hint pickers
 * and SMS retrieval feed phone numbers, emails and message text back into the presenters, and
 * onActivityResult routes each request code to its handler.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.inject.Inject;
import com.valmelia.booking.ids.AnimIds;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.Tagged;
import com.valmelia.booking.adapter.AbstractFragmentPagerAdapter;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Country;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.SmsReceiver;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.ui.activities.account.ResendCodePresenter;
import com.valmelia.booking.lib.ui.activities.account.ResendCodeView;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.ContactLookupPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.EmailStepFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.ResetStepListener;
import com.valmelia.booking.lib.ui.activities.account.registration.activation.AccountActivationActivity;
import com.valmelia.booking.lib.ui.activities.account.registration.confirmation.ConfirmationFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.confirmation.ConfirmationPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.confirmation.ConfirmationView;
import com.valmelia.booking.lib.ui.activities.account.registration.email.EmailFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.email.EmailPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.email.EmailView;
import com.valmelia.booking.lib.ui.activities.account.registration.name.ContactNameFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.name.ContactNamePresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.name.ContactNameView;
import com.valmelia.booking.lib.ui.activities.account.registration.password.PasswordFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.password.PasswordPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.password.PasswordView;
import com.valmelia.booking.lib.ui.activities.account.registration.phone.PhoneFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.phone.PhonePresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.phone.PhoneView;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.InkPageIndicator;
import com.valmelia.booking.lib.ui.view.StateButton;
import com.valmelia.booking.lib.ui.view.SwitchViewPager;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.TextViewUtils;
import com.valmelia.booking.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view interface of every step presenter, plus the GoogleApiClient failure
 * listener, so this one activity receives each step's callbacks.
 */
public class RegistrationActivity extends CachedViewActivity implements
        ResetStepListener, RegistrationStepsView, ContactNameView, RegistrationDetailsView,
        RegistrationView, EmailView, PhoneView,
        PasswordView, ConfirmationView, Tagged,
        GoogleApiClient.OnConnectionFailedListener, ResendCodeView {

    /**
     * Presenters are wired together in onCreate. The main presenter receives the finish,
     * confirmation and resend presenters there, before its own init call, so every page callback
     * relies on onCreate having run.
     */
    RegistrationFinishPresenter fragmentHelper;
    RegistrationPresenter presenter;
    RegistrationDetailsPresenter registrationFlow;
    ContactNamePresenter stepNavigator;
    ContactLookupPresenter fieldController;
    EmailPresenter inputController;
    PhonePresenter validationController;
    PasswordPresenter phoneController;
    ConfirmationPresenter smsController;
    ResendCodePresenter resendCodePresenter;

    @Inject
    WsClient wsClient;
    @Inject
    BookingPropertiesProvider propertiesProvider;
    @Inject
    SyncProcessor syncProcessor;
    @Inject
    AppConfig bookingManager;
    @Inject
    SyncProcessor.SyncNotificator syncNotificator;
    private SwitchViewPager pager;
    private PagesAdapter pagerAdapter;
    private InkPageIndicator pageIndicator;
    private Button nextButton;
    private StateButton actionButton;
    private GoogleApiClient googleApiClient;
    /**
     * Read from the "mode" extra in onCreate. It selects the page list, the toolbar title and the
     * analytics event names.
     */
    private boolean businessMode;
    private TextView errorView;
    private ViewGroup errorContainer;
    private View progressView;
    private ViewGroup contentContainer;
    private TextView detailView1;
    private TextView detailView2;
    private TextView detailView3;
    private TextView detailView4;
    /**
     * Holds the currently registered SMS receiver so stopSmsListening can unregister it. It is
     * null whenever no receiver is registered.
     */
    private BroadcastReceiver smsReceiver;
    private TextView messageView;

    /**
     * Maps a pager index to its step fragment for the page-selection stream set up in onCreate.
     */
    private RegistrationStepFragment pageAt(Integer position) {
        return pagerAdapter.getItem(position);
    }

    /**
     * A resend tap asks the presenter to send the code again and restarts the countdown shown in
     * messageView.
     */
    private void onActionButtonClicked(View view) {
        presenter.onResendClicked();
        resendCodePresenter.startTimer();
    }

    /**
     * The resend button is hidden on every page except the confirmation page, whose visibility is
     * left to the presenter. Entering the confirmation page also starts the resend timer.
     * onPageShown runs last, for every page type.
     */
    private void onPageSelected(RegistrationStepFragment page) {
        trackPageView(page);
        if (!(page instanceof ConfirmationFragment)) {
            setActionVisible(false);
        }
        if (page instanceof EmailFragment) {
            presenter.onEmailPageShown();
        } else if (page instanceof PhoneFragment) {
            presenter.onPhonePageShown();
        } else if (page instanceof ConfirmationFragment) {
            presenter.onConfirmationPageShown();
            resendCodePresenter.startTimer();
        }
        presenter.onPageShown(page);
    }

    /**
     * The flag is stored under "mode", which onCreate reads with a default of false.
     */
    public static Intent intent(Context context, boolean businessMode) {
        return new Intent(context, RegistrationActivity.class)
                .putExtra("mode", businessMode);
    }

    @Override
    public void onAccountNumberEntered(String number) {
        presenter.onAccountNumberEntered(number);
    }

    @Override
    public void onNameChecked(String number) {
        presenter.onNameChecked(number);
    }

    @Override
    public void onCodeChecked(String code) {
        // Clears the resend button and any earlier error before the presenter checks the code, so
        // stale UI is not shown during the check.
        actionButton.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        presenter.onCodeChecked(code);
    }

    /**
     * The last page shows "finish" and every earlier page shows "next". For example, with 5 pages,
     * positions 0 to 3 get next and position 4 gets finish.
     */
    private void updateNextButton(Integer position) {
        if (position < pagerAdapter.getCount() - 1) {
            nextButton.setText(StringIds.next);
        } else {
            nextButton.setText(StringIds.finish);
        }
    }

    private RegistrationStepFragment currentPage() {
        return pagerAdapter.getItem(pager.getCurrentItem());
    }

    /**
     * The index is ignored. The keyboard's next action behaves exactly like the next button on the
     * current page.
     */
    private void onKeyboardNext(int index) {
        currentPage().onNext();
    }

    /**
     * Passed as the close callback of the error dialog. It reopens the soft keyboard and ignores
     * the index.
     */
    private void hideKeyboardAfterDialog(int index) {
        CollectionUtils.showKeyboard(this);
    }

    @Override
    public void showProgress() {
        // Disables every control in the content container while work is in progress, so input
        // cannot change mid-request. hideProgress re-enables them.
        progressView.setVisibility(View.VISIBLE);
        CollectionUtils.setEnabled(contentContainer, false);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        CollectionUtils.setEnabled(contentContainer, true);
    }

    @Override
    public void showMessage(String messageId) {

    }

    @Override
    public void openNavigation() {
        CollectionUtils.hideKeyboard(this);
        // The keyboard is hidden first so it does not stay up over the main screen that opens
        // next.
        startActivity(navigationManager.getMainIntent(RegistrationActivity.this));
    }

    @Override
    public void onAccountAction(String next) {

    }

    @Override
    public void onDetailsEntered(String cardNumber, String exp1, String exp2, String cvc, String postCode) {

    }

    @Override
    public void showSummary(String number, String username, String email, String phone, String password) {
        // The details are stored in the details presenter before the four summary views are
        // filled. The account number is passed only to the presenter and is not displayed.
        registrationFlow.setDetails(number, username, email, phone, password);
        TextViewUtils.setText(detailView1, username);
        TextViewUtils.setText(detailView2, email);
        TextViewUtils.setText(detailView3, phone);
        TextViewUtils.setText(detailView4, password);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void requestEmailHint() {
        // The hint is requested only when the Google API client is already connected; otherwise
        // the call does nothing. Request code 12 routes the picked value to onEmailHintReceived in
        // onActivityResult.
        if (googleApiClient.isConnected()) {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setEmailAddressIdentifierSupported(true)
                    .setPhoneNumberIdentifierSupported(false)
                    .build();
            PendingIntent intent = com.google.android.gms.auth.api.Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
            // The keyboard is hidden so it does not cover the picker. onActivityResult shows it
            // again whatever the result.
            CollectionUtils.hideKeyboard(this);
            try {
                startIntentSenderForResult(intent.getIntentSender(), 12, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // A failure to launch the picker is only printed, so the user simply stays on the
                // current page.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestPhoneHint() {
        // Same flow as the email hint, but for phone numbers, under request code 11.
        if (googleApiClient.isConnected()) {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build();
            PendingIntent intent = com.google.android.gms.auth.api.Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
            CollectionUtils.hideKeyboard(this);
            try {
                startIntentSenderForResult(intent.getIntentSender(), 11, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setNextButtonAvailability(boolean enabled) {
        // Availability goes through the presenter, which decides the final state.
        // setNextButtonEnabled is the call that actually changes the button.
        presenter.setNextButtonAvailability(enabled);
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void setTimerValue(String time) {
        messageView.setText(time);
    }

    @Override
    public void setResendButtonAvailability(boolean active) {
        // Maps availability to StateButton state 0 when active and state 2 otherwise.
        actionButton.setState(active ? 0 : 2);
    }

    @Override
    public void showNextPage() {
        pager.nextPage();
    }

    @Override
    public void showPreviousPage() {
        pager.previousPage();
    }

    @Override
    public void openActivationScreen(String email) {
        // Request code 10 is handled in onActivityResult, where RESULT_OK finishes this activity
        // as well.
        startActivityForResult(AccountActivationActivity.createEmailActivationIntent(this, email), 10);
    }

    @Override
    public void setHidePasswordButtonEnabled(boolean enabled) {
    }

    @Override
    public void hideKeyboardView() {
        ViewUtils.hide(errorContainer);
    }

    @Override
    public void showError(BookingException exception) {
        // The message is resolved from the exception. hideKeyboardView hides this same container.
        errorView.setText(new ErrorMessageResolver().getErrorMessage(exception));
        ViewUtils.show(errorContainer);
    }

    @Override
    public void showDialogException(BookingException exception, String title) {
        CollectionUtils.hideKeyboard(this);
        // The keyboard is hidden while the dialog is up, and the dialog's close callback brings it
        // back.
        showDialogFragment(MessageDialogFragment.newInstance(
                DialogOptions.create().setException(exception).setTitle(title),
                this::hideKeyboardAfterDialog));
    }

    @Override
    public void setTimerVisibility(boolean visible) {
        // INVISIBLE keeps the timer's layout space, so surrounding views do not shift when it
        // toggles.
        messageView.setVisibility((visible) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setActionVisible(boolean visible) {
        actionButton.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setConfirmationCode(String code) {
    }

    @Override
    public void onMessageAction(String next) {

    }

    @Override
    public void hideBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void startSmsListening() {
        // Starts the Play services SMS retriever, then drops any earlier receiver so only one is
        // ever registered. The new receiver forwards each retrieved message to the confirmation
        // presenter.
        com.google.android.gms.auth.api.phone.SmsRetriever.getClient(this).startSmsRetriever();
        stopSmsListening();
        registerReceiver(smsReceiver = new SmsReceiver() {
            @Override
            public void onSmsReceived(String message) {
                smsController.onSmsReceived(message);
            }
        }, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"));
    }

    @Override
    public void stopSmsListening() {
        // A local copy is used so the field can be cleared after unregistering. A second call is a
        // no-op.
        BroadcastReceiver receiver = smsReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            smsReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destruction so the receiver does not outlive the activity.
        stopSmsListening();
        super.onDestroy();
    }

    @Override
    public void openSuggestCreditCard() {
        CollectionUtils.hideKeyboard(this);
        startActivity(SuggestCreditCardActivity.intent(this));
    }

    /**
     * Names the current step for the back event; fragment types not listed leave the name empty.
     * EmailStepFragment is tested first, so it takes precedence over the later checks. The event
     * name depends only on business mode.
     */
    private void trackBackNavigation() {
        PagesAdapter adapter = pagerAdapter;
        Fragment fragment = adapter.getItem(pager.getCurrentItem());
        String screenName = "";
        if (fragment instanceof EmailStepFragment) {
            screenName = "accountNumber";
        } else if (fragment instanceof ConfirmationFragment) {
            screenName = "confirmationCode";
        } else if (fragment instanceof ContactNameFragment) {
            screenName = "name";
        } else if (fragment instanceof EmailFragment) {
            screenName = "email";
        } else if (fragment instanceof PasswordFragment) {
            screenName = "password";
        } else if (fragment instanceof PhoneFragment) {
            screenName = "phone";
        }
        String event = "RegistrationBABack";
        if (!businessMode) {
            event = "RegistrationCABack";
        }
        AnalyticsParams params = new AnalyticsParams();
        params.put("screen_name", screenName);
        AnalyticsEvents.logEvent(event, params.build());
    }

    /**
     * The account-number and confirmation-code events are fixed regardless of mode, while the
     * other steps pick a business or consumer event. An unmatched page type logs an empty event
     * name.
     */
    private void trackPageView(RegistrationStepFragment page) {
        String event = "";
        if (page instanceof EmailStepFragment) {
            event = "RegistrationBANumber";
        } else if (page instanceof ConfirmationFragment) {
            event = "RegistrationCACode";
        } else if (page instanceof ContactNameFragment) {
            event = (businessMode) ? "RegistrationBAName" : "RegistrationCAName";
        } else if (page instanceof EmailFragment) {
            event = (businessMode) ? "RegistrationBAEmail" : "RegistrationCAEmail";
        } else if (page instanceof PasswordFragment) {
            event = (businessMode) ? "RegistrationBAPassword" : "RegistrationCAPassword";
        } else if (page instanceof PhoneFragment) {
            event = (businessMode) ? "RegistrationBAPhone" : "RegistrationCAPhone";
        }
        AnalyticsEvents.logEvent(event, null);
    }

    private void setupToolbar() {
        EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString((businessMode) ? StringIds.businessRegistrationTitle : StringIds.registrationTitle));
        setSupportActionBar(toolbar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Delegates to the current page's onNext, which decides whether to validate and advance.
     */
    private void onNextButtonClicked(View view) {
        currentPage().onNext();
    }

    /**
     * The dialog replaces android.R.id.content under the tag "dialog_", with a back stack entry
     * named after its class. onBackPressed uses both to find and pop it.
     */
    private void showDialogFragment(Fragment dialogFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, dialogFragment, "dialog_");
        ft.addToBackStack(dialogFragment.getClass().getName());
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes map as follows: 10 is the activation screen, 11 the phone hint picker, 12
        // the email hint picker, and any other code goes to super.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else
            if (requestCode == 11) { // hint picker result
            if (resultCode == RESULT_OK) {
                // The picked credential's id carries the chosen phone number, which the presenter
                // receives.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                presenter.onPhoneHintReceived(credential.getId());
            }
            CollectionUtils.showKeyboard(this);
        } else if (requestCode == 12) { // hint picker result
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                presenter.onEmailHintReceived(credential.getId());
            }
            CollectionUtils.showKeyboard(this);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // An open dialog is removed at once with commitNow. Its back stack entry is then popped by
        // name with the inclusive flag, so the entry itself goes too, and the keyboard returns.
        Fragment dialog = fm.findFragmentByTag("dialog_");
        if (dialog != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(dialog);
            ft.commitNow();

            fm.popBackStack(dialog.getClass().getName(), 1);
            CollectionUtils.showKeyboard(this);
        } else {
            // Without a dialog, the back action is logged. On any page after the first, the
            // presenter steps back; on the first page the activity closes with the back animation.
            trackBackNavigation();
            if (pager.getCurrentItem() != 0) {
                presenter.goBack();
            } else {
                super.onBackPressed();
                overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
            }
        }
    }

    @Override
    public void onEmailEntered(String email, String password) {
        presenter.onEmailEntered(email, password);
    }

    @Override
    public void onNameEntered(String name) {
        presenter.onNameEntered(name);
    }

    @Override
    public void onCodeEntered(String code) {
        presenter.onCodeEntered(code);
    }

    @Override
    public void onUserLoaded(Country user) {

    }

    @Override
    public void onUserUpdated(Country user) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activityRegistration);

        // Must be read before the toolbar, the presenter and the adapter are set up, since all
        // three depend on it.
        businessMode = getIntent().getBooleanExtra("mode", false);

        messageView = (TextView) findViewById(ResourceIds.timer);

        // The finish presenter is initialised and then handed to the main presenter, together with
        // the confirmation and resend presenters, before the main presenter's own init.
        fragmentHelper.init(wsClient, loginManager, syncProcessor, syncNotificator, bookingManager);
        presenter.setFinishPresenter(fragmentHelper);
        presenter.setConfirmationPresenter(smsController);
        presenter.setResendCodePresenter(resendCodePresenter);

        presenter.init(wsClient, loginManager, propertiesProvider, syncProcessor, syncNotificator, bookingManager);
        smsController.init(wsClient, propertiesProvider);
        resendCodePresenter.init(propertiesProvider);

        // The lookup presenter receives the email presenter before its init call.
        fieldController.setEmailPresenter(inputController);
        fieldController.init(wsClient, false);
        inputController.init(wsClient);
        validationController.init(wsClient);

        pager = (SwitchViewPager) findViewById(ResourceIds.pager);
        // Swiping is disabled, so pages change only through showNextPage and showPreviousPage, as
        // driven by the presenter.
        pager.setPagingEnabled(false);
        pageIndicator = (InkPageIndicator) findViewById(ResourceIds.pageIndicator);
        nextButton = (Button) findViewById(ResourceIds.nextButton);
        actionButton = (StateButton) findViewById(ResourceIds.resendButton);

        detailView1 = (TextView) findViewById(ResourceIds.summaryUsername);
        detailView2 = (TextView) findViewById(ResourceIds.summaryEmail);
        detailView3 = (TextView) findViewById(ResourceIds.summaryPhone);
        detailView4 = (TextView) findViewById(ResourceIds.summaryPassword);
        errorContainer = (ViewGroup) findViewById(ResourceIds.errorContainer);
        errorView = (TextView) findViewById(ResourceIds.errorText);
        progressView = findViewById(ResourceIds.progress);
        contentContainer = (ViewGroup) findViewById(ResourceIds.content);

        setupToolbar();
        presenter.setBusinessMode(businessMode);

        // The adapter is built after businessMode is known, because the page list depends on it.
        // An offscreen limit of count minus 1 keeps every page alive; for example, 5 pages give a
        // limit of 4, so entered values survive moving between steps.
        pagerAdapter = new PagesAdapter(this, businessMode);
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        pageIndicator.setViewPager(pager);
        nextButton.setOnClickListener(this::onNextButtonClicked);
        actionButton.setOnClickListener(this::onActionButtonClicked);
        pager.setKeyboardNextListener(this::onKeyboardNext);
        // Two subscriptions share the selection stream. One maps the index to its fragment for
        // tracking and presenter calls; the other relabels the next button.
        com.valmelia.booking.lib.utils.reactive.RxViewPager.pageSelections(pager)
                .map(this::pageAt)
                .subscribe(this::onPageSelected);
        com.valmelia.booking.lib.utils.reactive.RxViewPager.pageSelections(pager)
                .subscribe(this::updateNextButton);

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // Auto-manage ties the client to this activity's lifecycle and reports connection failures
        // to onConnectionFailed.
        builder.enableAutoManage(this, this);
        builder.addApi(com.google.android.gms.auth.api.Auth.CREDENTIALS_API);

        googleApiClient = builder.build();
        googleApiClient.connect();

        // Only a recreated activity tells the presenter that its state was restored.
        if (savedInstanceState != null) {
            presenter.onStateRestored();
        }
    }

    /**
     * Builds the fixed page list once, in the constructor, so the count and the order never change
     * afterwards.
     */
    public class PagesAdapter extends AbstractFragmentPagerAdapter {

        List<RegistrationStepFragment> pages = new ArrayList<>();

        public PagesAdapter(FragmentActivity activity, boolean businessMode) {
            super(activity.getSupportFragmentManager());
            FragmentManager fm = activity.getSupportFragmentManager();

            // Business mode gives 5 pages: account number, name, email, phone, password. Consumer
            // mode with verification codes also gives 5: name, email, phone, password,
            // confirmation. Without verification codes it gives 4: name, email, phone,
            // confirmation.
            if (businessMode) {
                addPage(fm, EmailStepFragment.newInstance("", false));

            }
            addPage(fm, ContactNameFragment.newInstance());
            addPage(fm, EmailFragment.newInstance());
            addPage(fm, PhoneFragment.newInstance(businessMode));
            if (businessMode) {
                addPage(fm, PasswordFragment.newInstance());
            } else if (propertiesProvider.isVerificationCodeEnabled()) {
                addPage(fm, PasswordFragment.newInstance());
                addPage(fm, ConfirmationFragment.newInstance());
            } else {
                addPage(fm, ConfirmationFragment.newInstance());
            }
        }

        // Reuses a page already restored by the fragment manager, if there is one.
        private void addPage(FragmentManager fm, RegistrationStepFragment fragment) {
            // The tag is looked up with the index this page is about to take, so the first page
            // matches fragmentTag(0). When a restored fragment is found, the new instance is
            // discarded.
            RegistrationStepFragment result = (RegistrationStepFragment) fm.findFragmentByTag(LogTags.fragmentTag(pages.size()));
            pages.add(result != null ? result : fragment);
        }

        @Override
        public RegistrationStepFragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }


}
