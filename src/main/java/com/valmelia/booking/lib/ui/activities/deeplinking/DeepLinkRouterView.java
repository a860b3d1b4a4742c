package com.valmelia.booking.lib.ui.activities.deeplinking;

import e.a.a.g_2;

public interface DeepLinkRouterView extends g_2
{
	void openSuccessRegistrationScreen(String accountNumber, String login, String password);

	void showDeepLinkFail(String message);

	void openResetPasswordScreen(String code, String accountNumber, String login);

}
