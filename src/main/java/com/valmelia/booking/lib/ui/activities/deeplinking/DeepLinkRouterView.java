/*
 * Callbacks DeepLinkRouterPresenter uses to open the activation or password reset screen, or to
 * report a failed link.
 */
package com.valmelia.booking.lib.ui.activities.deeplinking;

import com.arellomobile.mvp.MvpView;

public interface DeepLinkRouterView extends MvpView
{
	void openSuccessRegistrationScreen(String accountNumber, String login, String password);

	void showDeepLinkFail(String message);

	void openResetPasswordScreen(String code, String accountNumber, String login);

}
