/*
 * Stands between the presenter and the views. Each method builds a command holding its arguments,
 * passes it to beforeApply, calls every attached view, then calls afterApply. With no attached
 * view the method returns right after beforeApply, and the command held there is what a view
 * attaching later receives. All three commands use AddToEndStrategy, so they are added to the end
 * of the stored command sequence.
 */
package com.valmelia.booking.lib.ui.activities.deeplinking;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

public class DeepLinkRouterViewState extends MvpViewState<DeepLinkRouterView> implements DeepLinkRouterView
{


	@Override
	public void openSuccessRegistrationScreen(String accountNumber, String login, String password)
	{
		OpenSuccessRegistrationScreenCommand openSuccessRegistrationScreenCommand = new OpenSuccessRegistrationScreenCommand(accountNumber,login,password);
		// beforeApply runs before any view is checked, so the command is kept even when no view is
		// attached.
		mViewCommands.beforeApply(openSuccessRegistrationScreenCommand);
		// Without views it returns early and skips afterApply; the stored command waits for the
		// next attached view.
		if (mViews == null || mViews.isEmpty())
		{
			return;
		}

		// Every attached view gets the same arguments, in the order the collection yields them.
		for (DeepLinkRouterView view : mViews)
		{
			view.openSuccessRegistrationScreen(accountNumber,login,password);
		}

		mViewCommands.afterApply(openSuccessRegistrationScreenCommand);
	}

	@Override
	public void showDeepLinkFail(String message)
	{
		ShowDeepLinkFailCommand showDeepLinkFailCommand = new ShowDeepLinkFailCommand(message);
		mViewCommands.beforeApply(showDeepLinkFailCommand);
		if (mViews == null || mViews.isEmpty())
		{
			return;
		}

		for (DeepLinkRouterView view : mViews)
		{
			view.showDeepLinkFail(message);
		}
		mViewCommands.afterApply(showDeepLinkFailCommand);
	}

	@Override
	public void openResetPasswordScreen(String confirmationCode, String accountNumber, String login)
	{
		OpenResetPasswordScreenCommand openResetPasswordScreenCommand = new OpenResetPasswordScreenCommand(confirmationCode, accountNumber, login);
		mViewCommands.beforeApply(openResetPasswordScreenCommand);
		if (mViews == null || mViews.isEmpty())
		{
			return;
		}

		for (DeepLinkRouterView view : mViews)
		{
			view.openResetPasswordScreen(confirmationCode, accountNumber, login);
		}
		mViewCommands.afterApply(openResetPasswordScreenCommand);
	}

	public class OpenSuccessRegistrationScreenCommand extends ViewCommand<DeepLinkRouterView>
	{
		/**
		 * Public final fields keep the arguments so apply can replay the exact call later; the
		 * password is held as given.
		 */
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
			// The string names the command, and AddToEndStrategy decides where the command is
			// placed among the stored ones.
			super("openSuccessRegistrationScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.accountNumber = accountNumber;
			this.login = login;
			this.password = password;
		}
	}

	public class ShowDeepLinkFailCommand extends ViewCommand<DeepLinkRouterView>
	{
		/**
		 * Keeps the already-resolved failure text, so a replay shows the same message.
		 */
		public final String message;

		@Override
		public void apply(DeepLinkRouterView mvpView)
		{
			mvpView.showDeepLinkFail(message);
		}

		ShowDeepLinkFailCommand(String message)
		{
			super("showDeepLinkFail", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.message = message;
		}
	}

	public class OpenResetPasswordScreenCommand extends ViewCommand<DeepLinkRouterView>
	{
		/**
		 * Holds the already-defaulted reset values, so a replay never passes null.
		 */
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
			super("openResetPasswordScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.confirmationCode = confirmationCode;
			this.accountNumber = accountNumber;
			this.login = login;
		}
	}
}
