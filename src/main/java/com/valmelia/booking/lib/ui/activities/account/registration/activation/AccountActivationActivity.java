/*
 * Runs the business-account activation screen. It sets up two presenters, shows whatever message
 * and options the activation presenter picks, and turns button clicks into presenter calls.
 * onCreate first initialises the registration presenter with the injected services and hands it to
 * the activation presenter. It then shows the email prompt, binds the views, and starts activation
 * when the intent carries an account number; onNewIntent repeats only that last step. The
 * presenters call back into the view methods here to change container visibility, show progress or
 * error dialogs, or leave for the pickup, login or welcome screens. Error dialogs and back
 * handling share one fragment tag.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.inject.Inject;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.Tagged;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationFinishPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationView;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;
import com.valmelia.booking.lib.ui.dialogs.BaseDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.ProgressDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import org.apache.commons.lang3.StringUtils;

public class AccountActivationActivity extends CachedViewActivity implements Tagged, RegistrationView, AccountActivationView {

    private static final String EXTRA_ACCOUNT_NUMBER = "extra_account_number";
    private static final String EXTRA_EMAIL = "extra_email";
    private static final String EXTRA_PASSWORD = "extra_password";
    /**
     * showDialogFragment registers error dialogs under this tag, and closeDialogIfShown looks for the
     * same tag.
     */
    private static final String DIALOG_FRAGMENT_TAG = "dialog_fragment";

    /**
     * Assigned by AccountActivationPresenterBinder.RegistrationFinishPresenterBinding, not by
     * injection, which is why it is package-private. It must be set before onCreate calls init on
     * it.
     */
    RegistrationFinishPresenter registrationPresenter;

    /**
     * Assigned by AccountActivationPresenterBinder.ActivationPresenterBinding. onCreate gives it
     * its dependencies before any call that reads them.
     */
    AccountActivationPresenter presenter;

    /**
     * The four injected services below are used only as arguments to registrationPresenter.init in
     * onCreate.
     */
    @Inject
    WsClient wsClient;

	@Inject
	SyncProcessor syncProcessor;

	@Inject
	SyncProcessor.SyncNotificator syncNotificator;

	@Inject
	AppConfig dependencies;

    private TextView messageView;
    private TextView subMessageView;

    private ViewGroup accountTypesContainer;
    private View confirmButton;
	private View cancelButton;
	private ViewGroup linkOptionsContainer;
    private View resendLinkButton;
    private View reloginButton;
    private ViewGroup reLoginOptionsContainer;
    private View pickupButton;
	private View logoutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ViewIds.ACCOUNT_ACTIVATION);

		// Init runs before the activation presenter receives this registration presenter, so any
		// later setProfile, setEmail or finishRegistration call reaches an initialised instance.
		registrationPresenter.init(wsClient, loginManager, syncProcessor, syncNotificator, dependencies);
		presenter.setDependencies(registrationPresenter, loginManager);
		// The email prompt is set first, so an email-only intent leaves it on screen, while an
		// intent with an account number has it replaced by applyIntentCredentials below. The calls
		// go through the presenter's view state rather than straight to messageView, which
		// injectViews has not looked up yet.
		presenter.showEmailPrompt(getIntent().getStringExtra(EXTRA_EMAIL));

		setupToolbar();
		injectViews();
		applyIntentCredentials(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to this instance reruns the state selection with its own extras,
		// keeping the existing presenters.
		applyIntentCredentials(intent);
	}

	/**
	 * Starts activation only when the intent has a non-blank account number. An intent from
	 * createEmailActivationIntent has none, so the email prompt stays. Email and password are
	 * passed on as they are, null included.
	 */
	private void applyIntentCredentials(Intent intent) {
		if (StringUtils.isNotBlank(intent.getStringExtra(EXTRA_ACCOUNT_NUMBER)))
		{
			presenter.startActivation(intent.getStringExtra(EXTRA_ACCOUNT_NUMBER),
					intent.getStringExtra(EXTRA_EMAIL),
					intent.getStringExtra(EXTRA_PASSWORD));
		}
	}

	private void setupToolbar() {
		EchoToolbar toolbar = (EchoToolbar) findViewById(ResourceIds.TOOLBAR);
		toolbar.setTitle(getString(StringIds.ACCOUNT_ACTIVATION_TITLE));
		setSupportActionBar(toolbar.getToolbar());
		// Up navigation starts enabled; the presenter's setBackButtonVisible(false) hides it in
		// the logged-in and account-type states.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void injectViews() {
		accountTypesContainer = (ViewGroup) findViewById(ResourceIds.ACCOUNT_TYPES_CONTAINER);
		confirmButton = findViewById(ResourceIds.CONFIRM_BUTTON);
		cancelButton = findViewById(ResourceIds.CANCEL_BUTTON);
		linkOptionsContainer = (ViewGroup) findViewById(ResourceIds.LINK_OPTIONS_CONTAINER);
		resendLinkButton = findViewById(ResourceIds.RESEND_LINK_BUTTON);
		reloginButton = findViewById(ResourceIds.RELOGIN_BUTTON);
		reLoginOptionsContainer = (ViewGroup) findViewById(ResourceIds.RELOGIN_OPTIONS_CONTAINER);
		pickupButton = findViewById(ResourceIds.PICKUP_BUTTON);
		logoutButton = findViewById(ResourceIds.LOGOUT_BUTTON);
		messageView = (TextView) findViewById(ResourceIds.MESSAGE);
        subMessageView = (TextView) findViewById(ResourceIds.SUB_MESSAGE);

		// Each of the six buttons has its click stream passed through
		// ViewTransformers.debounceClicks before its handler runs; the handlers ignore the emitted
		// value.
		com.jakewharton.rxbinding.view.RxView.clicks(resendLinkButton)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(v -> onResendLinkClicked(v));

        com.jakewharton.rxbinding.view.RxView.clicks(reloginButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(v -> onReloginClicked(v));

		com.jakewharton.rxbinding.view.RxView.clicks(confirmButton)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(v -> onConfirmClicked(v));

        com.jakewharton.rxbinding.view.RxView.clicks(cancelButton)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(v -> onCancelClicked(v));

        com.jakewharton.rxbinding.view.RxView.clicks(pickupButton)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(v -> onPickupClicked(v));

        com.jakewharton.rxbinding.view.RxView.clicks(logoutButton)
				.compose(ViewTransformers.debounceClicks())
				.subscribe(v -> onLogoutClicked(v));
	}

    @Override
	protected void onResume() {
		super.onResume();
		// Both analytics events are logged on every resume, not only when the screen is first
		// created.
		AnalyticsEvents.logEvent("RegistrationBAActivation", null);
		AnalyticsParams analyticsParams = new AnalyticsParams();
		analyticsParams.put("screen_name", "Registration_BA_activation");
		AnalyticsEvents.logEvent("booking_screen_view", analyticsParams.build());
	}

    private void onLogoutClicked(Void aVoid) {
        presenter.logoutBusinessProfile();
    }

    private void onPickupClicked(Void aVoid) {
        presenter.openPickupScreen();
    }

    /**
     * Cancel becomes registrationPresenter.finishRegistration(false) through the activation
     * presenter; confirm below becomes finishRegistration(true).
     */
    private void onCancelClicked(Void aVoid) {
        presenter.hideLoadingIndicator();
    }

    private void onConfirmClicked(Void aVoid) {
        presenter.showLoadingIndicator();
    }

    /**
     * Relogin and resend go straight to the registration presenter, bypassing the activation
     * presenter.
     */
    private void onReloginClicked(Void aVoid) {
        registrationPresenter.relogin();
    }

    private void onResendLinkClicked(Void aVoid) {
        registrationPresenter.resendLink();
    }

	@Override
	public void showMessage(String message) {
		messageView.setText(message);
	}

    @Override
    public void showSubMessage(String message) {
        subMessageView.setText(message);
    }

    @Override
	public void setResendLinkButtonVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden button or container takes no layout space; the
		// three setters below follow the same rule.
		resendLinkButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setReLoginOptionsVisible(boolean visible) {
        reLoginOptionsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

	@Override
	public void setLinkOptionsVisible(boolean visible) {
		linkOptionsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setAccountTypesButtonVisible(boolean visible) {
		accountTypesContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void openPickupScreen() {
		// Business registration data is cleared and RESULT_OK set before the pickup screen starts
		// and this activity finishes, so the caller sees success.
		loginManager.clearBusinessRegistrationData();
		setResult(RESULT_OK);
		startActivity(navigationManager.createPickupIntent(this, false));
		finish();
	}

	@Override
	public void showLoginScreen(String email, String password) {
		// NEW_TASK together with CLEAR_TASK discards the current task, this activity included, so
		// going back from the login screen cannot return here.
		startActivity(AuthActivity.createIntentWithAccount(this, true, true, email, password)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	@Override
	public void setBackButtonVisible(boolean visible) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
	}

	@Override
	public void onBackPressed() {
		// An open error dialog is dismissed and uses up the back press; only a further press
		// leaves the screen.
		if (closeDialogIfShown())
			return;

		// Without valid auth info the welcome screen is started before finishing; otherwise the
		// caller receives RESULT_OK.
		if (!loginManager.hasCorrectAuthInfo())
			startActivity(WelcomeActivity.intent(this));
		else
			setResult(RESULT_OK);

		finish();
	}

	private boolean closeDialogIfShown() {
		// Returns true when a fragment was found under the shared tag and dismissed, and false
		// when none is present, which lets onBackPressed decide whether the press was consumed.
		BaseDialogFragment dialog = (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG);
		if (dialog != null) {
			dialog.dismiss();
			return true;
		} else
			return false;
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
	public void showError(BookingException e) {
		// The error dialog carries the exception and the activation title. It is shown under the
		// shared tag so a back press can dismiss it.
		MessageDialogFragment dialog = MessageDialogFragment
				.newInstance(
						DialogOptions.create()
								.setException(e)
								.setTitle(getString(StringIds.ACCOUNT_ACTIVATION_TITLE)),
						null);
		showDialogFragment(dialog);
	}

	public void showDialogFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace swaps out any fragment already in the content container for this one under the
		// shared tag. commit schedules the change rather than applying it at once.
		transaction.replace(android.R.id.content, fragment, DIALOG_FRAGMENT_TAG);
		transaction.commit();
	}

	/**
	 * Builds the intent that makes onCreate or onNewIntent start activation; activation starts
	 * only if accountNumber is non-blank.
	 */
	public static Intent createActivationIntent(Context context, String accountNumber, String email, String password) {
		return new Intent(context, AccountActivationActivity.class)
				.putExtra(EXTRA_ACCOUNT_NUMBER, accountNumber)
				.putExtra(EXTRA_EMAIL, email)
				.putExtra(EXTRA_PASSWORD, password);
	}

	/**
	 * Builds an intent holding only an email, which shows the email prompt and starts no
	 * activation.
	 */
	public static Intent createEmailActivationIntent(Context context, String email) {
		return new Intent(context, AccountActivationActivity.class)
				.putExtra(EXTRA_EMAIL, email);
	}
}
