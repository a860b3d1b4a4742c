/*
 * Routes a deep link by its action: "register" and "resetPassword" each have a handler, and any
 * other action shows the generic failure. Both handlers read the "success" parameter with
 * BooleanUtils.toBoolean, so a missing or unrecognised value counts as failure. setLoginManager
 * must be called before a register link is handled, because that path reads the stored
 * registration password.
 */
package com.valmelia.booking.lib.ui.activities.deeplinking;

import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

public class DeepLinkRouterPresenter extends com.arellomobile.mvp.MvpPresenter<DeepLinkRouterView>
{
	private LoginManager loginManager;

	public void handleRegister(DeepLink deepLink)
	{
		// Only words that BooleanUtils accepts as true, such as "true" or "yes", lead to the
		// activation screen.
		boolean success = org.apache.commons.lang3.BooleanUtils.toBoolean(deepLink.getParam("success"));
		if (success)
		{
			String accountNumber = deepLink.getParam("accountNumber");
			String login = deepLink.getParam("login");
			// Registration passes the link's account number and login without defaults, so either
			// can be null.
			String password = loginManager.getBusinessRegistrationDataPassword();
			getViewState().openSuccessRegistrationScreen(accountNumber, login, password);

		}
		else
		{
			getViewState().showDeepLinkFail(FormatUtilities.getString(StringIds.DEEP_LINK_FAILED));
		}
	}

	public void handleResetPassword(DeepLink deepLink)
	{
		boolean success = org.apache.commons.lang3.BooleanUtils.toBoolean(deepLink.getParam("success"));
		if (success)
		{
			String code = deepLink.getParam("confirmationCode");
			String login = deepLink.getParam("login");
			String accountNumber = deepLink.getParam("accountNumber");
			// defaultString turns missing parameters into empty strings, so the reset screen never
			// receives null.
			getViewState().openResetPasswordScreen(org.apache.commons.lang3.StringUtils.defaultString(code),
					org.apache.commons.lang3.StringUtils.defaultString(accountNumber), org.apache.commons.lang3.StringUtils.defaultString(login));

		}
		else
		{
			getViewState().showDeepLinkFail(FormatUtilities.getString(StringIds.RESET_PASSWORD_FAILED));
		}
	}

	public void setLoginManager(LoginManager loginManager)
	{
		this.loginManager = loginManager;
	}

	public void handleDeepLink(DeepLink link)
	{
		String action = link.getAction();
		if ("register".equals(action))
		{
			handleRegister(link);
		}
		else if ("resetPassword".equals(action))
		{
			handleResetPassword(link);
		}
		else
		{
			getViewState().showDeepLinkFail(FormatUtilities.getString(StringIds.DEEP_LINK_FAILED));
		}
	}
}
