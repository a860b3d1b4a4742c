package com.valmelia.booking.lib.ui.activities.deeplinking;

import e.a.a.l.a;
import e.a.a.l.b;

public class DeepLinkRouterViewState extends a<DeepLinkRouterView> implements DeepLinkRouterView
{


	@Override
	public void openSuccessRegistrationScreen(String accountNumber, String login, String password)
	{
		OpenSuccessRegistrationScreenCommand openSuccessRegistrationScreenCommand = new OpenSuccessRegistrationScreenCommand(accountNumber,login,password);
		mViewCommands.b(openSuccessRegistrationScreenCommand);
		if (mViews == null || mViews.isEmpty())
		{
			return;
		}

		for (DeepLinkRouterView view : mViews)
		{
			view.openSuccessRegistrationScreen(accountNumber,login,password);
		}

		mViewCommands.a(openSuccessRegistrationScreenCommand);
	}

	@Override
	public void showDeepLinkFail(String message)
	{
		ShowDeepLinkFailCommand showDeepLinkFailCommand = new ShowDeepLinkFailCommand(message);
		mViewCommands.b(showDeepLinkFailCommand);
		if (mViews == null || mViews.isEmpty())
		{
			return;
		}

		for (DeepLinkRouterView view : mViews)
		{
			view.showDeepLinkFail(message);
		}
		mViewCommands.a(showDeepLinkFailCommand);
	}

	@Override
	public void openResetPasswordScreen(String confirmationCode, String accountNumber, String login)
	{
		OpenResetPasswordScreenCommand openResetPasswordScreenCommand = new OpenResetPasswordScreenCommand(confirmationCode, accountNumber, login);
		mViewCommands.b(openResetPasswordScreenCommand);
		if (mViews == null || mViews.isEmpty())
		{
			return;
		}

		for (DeepLinkRouterView view : mViews)
		{
			view.openResetPasswordScreen(confirmationCode, accountNumber, login);
		}
		mViewCommands.a(openResetPasswordScreenCommand);
	}

	public class OpenSuccessRegistrationScreenCommand extends b<DeepLinkRouterView>
	{
		public final String accountNumber;
		public final String login;
		public final String password;

		@Override
		public void apply(DeepLinkRouterView mvpView)
		{
			mvpView.openSuccessRegistrationScreen(accountNumber,login,password);
		}

		OpenSuccessRegistrationScreenCommand(String accountNumber, String login, String password)
		{
			super("openSuccessRegistrationScreen", e.a.a.l.d.b.class);
			this.accountNumber = accountNumber;
			this.login = login;
			this.password = password;
		}
	}

	public class ShowDeepLinkFailCommand extends b<DeepLinkRouterView>
	{
		public final String message;

		@Override
		public void apply(DeepLinkRouterView mvpView)
		{
			mvpView.showDeepLinkFail(message);
		}

		ShowDeepLinkFailCommand(String message)
		{
			super("showDeepLinkFail", e.a.a.l.d.b.class);
			this.message = message;
		}
	}

	public class OpenResetPasswordScreenCommand extends b<DeepLinkRouterView>
	{
		public final String confirmationCode;
		public final String accountNumber;
		public final String login;

		@Override
		public void apply(DeepLinkRouterView mvpView)
		{
			mvpView.openResetPasswordScreen(confirmationCode, accountNumber, login);
		}

		OpenResetPasswordScreenCommand(String confirmationCode, String accountNumber, String login)
		{
			super("openResetPasswordScreen", e.a.a.l.d.b.class);
			this.confirmationCode = confirmationCode;
			this.accountNumber = accountNumber;
			this.login = login;
		}
	}
}
