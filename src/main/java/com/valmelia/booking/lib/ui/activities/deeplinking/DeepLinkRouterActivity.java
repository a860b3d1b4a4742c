/*
 * Entry screen for incoming deep links. onCreate wraps the intent's data URI in a DeepLink and
 * passes it to the presenter, which calls back one of the DeepLinkRouterView methods. The success
 * paths start the account activation or password reset screen and close this activity. A failure
 * shows a message dialog whose callback closes this activity and opens the welcome screen. The
 * presenter field is assigned through DeepLinkRouterPresenterBinder, and the injected loginManager
 * must be passed to it before handleDeepLink.
 */
package com.valmelia.booking.lib.ui.activities.deeplinking;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.inject.Inject;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.Tagged;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.BusinessPasswordResetActivity;
import com.valmelia.booking.lib.ui.activities.account.registration.activation.AccountActivationActivity;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;

public class DeepLinkRouterActivity extends CachedViewActivity implements DeepLinkRouterView, Tagged
{
	@Inject
	LoginManager loginManager;

	DeepLinkRouterPresenter presenter;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ViewIds.DEEP_LINK_ROUTER);
		// Passed before handleDeepLink because the register path reads the stored registration
		// password from the login manager.
		presenter.setLoginManager(loginManager);
		presenter.handleDeepLink(new DeepLink(getIntent().getData()));
	}

	public void showDialog(Fragment newFragment)
	{
		// The dialog replaces whatever is in the container and is added to the back stack under
		// its class name, so Back removes it.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ResourceIds.DIALOG_CONTAINER, newFragment, "dialog_");
		ft.addToBackStack(newFragment.getClass().getName());
		ft.commit();
	}

	private void openWelcomeScreen(int id)
	{
		// The int argument comes from the dialog callback and is not used; this router closes and
		// the welcome screen opens.
		finish();
		startActivity(WelcomeActivity.intent(this));
	}

	@Override
	public void openSuccessRegistrationScreen(String accountNumber, String login, String password)
	{
		// Activation starts with the link's account number and login plus the password taken from
		// the login manager.
		startActivity(AccountActivationActivity.createActivationIntent(this, accountNumber, login, password));
		finish();
	}

	@Override
	public void showDeepLinkFail(String message)
	{
		// The container is made visible before the message dialog is placed in it.
		findViewById(ResourceIds.DIALOG_CONTAINER).setVisibility(View.VISIBLE);
		showDialog(MessageDialogFragment.newInstance(DialogOptions.create().setMessage(message), this::openWelcomeScreen));
	}

	@Override
	public void openResetPasswordScreen(String confirmationCode, String accountNumber, String login)
	{
		// Reset starts with values the presenter has already turned from null into empty strings.
		startActivity(BusinessPasswordResetActivity.createIntent(this, confirmationCode, accountNumber, login));
		finish();
	}

}
