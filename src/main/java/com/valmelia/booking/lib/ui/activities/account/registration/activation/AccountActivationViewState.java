/*
 * Sits between AccountActivationPresenter and the attached views. Each AccountActivationView
 * method wraps its arguments in a command and registers it with mViewCommands. It then forwards
 * the call to every attached view and reports the command as applied. Registration happens before
 * the attached-view check, so a call made with no view attached is still recorded, while
 * afterApply runs only when the call reached a view. Every command uses AddToEndStrategy, under
 * which the library appends each command to the queue it replays on views that attach later. The
 * inner command classes hold the arguments, and their apply repeats the same view call.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.activation;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

public class AccountActivationViewState extends MvpViewState<AccountActivationView> implements AccountActivationView {
    @Override
    public void showMessage(String string) {
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(string);
        // beforeApply comes first, so the command is queued even when the early return below
        // fires.
        mViewCommands.beforeApply(showMessageCommand);

        // With no view attached only the queued command remains, and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) return;

        // The call goes to every view in mViews; with two attached views, both update.
        for (AccountActivationView view : mViews) {
            view.showMessage(string);
        }

        mViewCommands.afterApply(showMessageCommand);
    }

    /**
     * The replayable form of showMessage; apply passes the stored text to whichever view it is
     * given.
     */
    public class ShowMessageCommand extends ViewCommand<AccountActivationView> {
        public final String string;

        ShowMessageCommand(String string) {
            // The first argument is the command's name and the second selects AddToEndStrategy;
            // every command constructor below follows the same pattern.
            super("showMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.string = string;
        }

        @Override
        public void apply(AccountActivationView mvpView) {
            mvpView.showMessage(string);
        }
    }

    @Override
    public void setResendLinkButtonVisible(boolean visible) {
        // Only showNewAccountState sends this, always with false.
        SetResendLinkButtonVisibleCommand setResendLinkButtonVisibleCommand = new SetResendLinkButtonVisibleCommand(visible);
        mViewCommands.beforeApply(setResendLinkButtonVisibleCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (AccountActivationView view : mViews) {
            view.setResendLinkButtonVisible(visible);
        }

        mViewCommands.afterApply(setResendLinkButtonVisibleCommand);
    }

    public class SetResendLinkButtonVisibleCommand extends ViewCommand<AccountActivationView> {
        public final boolean visible;

        SetResendLinkButtonVisibleCommand(boolean visible) {
            super("setResendLinkButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AccountActivationView mvpView) {
            mvpView.setResendLinkButtonVisible(visible);
        }
    }

    @Override
    public void setReLoginOptionsVisible(boolean visible) {
        // Sent from all four presenter states, with true only in the logged-in state.
        SetReLoginOptionsVisibleCommand setReLoginOptionsVisibleCommand = new SetReLoginOptionsVisibleCommand(visible);
        mViewCommands.beforeApply(setReLoginOptionsVisibleCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (AccountActivationView view : mViews) {
            view.setReLoginOptionsVisible(visible);
        }

        mViewCommands.afterApply(setReLoginOptionsVisibleCommand);
    }

    public class SetReLoginOptionsVisibleCommand extends ViewCommand<AccountActivationView> {
        public final boolean visible;

        SetReLoginOptionsVisibleCommand(boolean visible) {
            super("setReLoginOptionsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AccountActivationView mvpView) {
            mvpView.setReLoginOptionsVisible(visible);
        }
    }

    @Override
    public void setAccountTypesButtonVisible(boolean visible) {
        // Sent with true only for the account-type choice; the other states hide the account-type
        // buttons.
        SetAccountTypesButtonVisibleCommand setAccountTypesButtonVisibleCommand = new SetAccountTypesButtonVisibleCommand(visible);
        mViewCommands.beforeApply(setAccountTypesButtonVisibleCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (AccountActivationView view : mViews) {
            view.setAccountTypesButtonVisible(visible);
        }

        mViewCommands.afterApply(setAccountTypesButtonVisibleCommand);
    }

    public class SetAccountTypesButtonVisibleCommand extends ViewCommand<AccountActivationView> {
        public final boolean visible;

        SetAccountTypesButtonVisibleCommand(boolean visible) {
            super("setAccountTypesButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AccountActivationView mvpView) {
            mvpView.setAccountTypesButtonVisible(visible);
        }
    }

    @Override
    public void showLoginScreen(String username, String password) {
        // The command keeps both username and password in its fields for as long as it stays in
        // the queue.
        ShowLoginScreenCommand showLoginScreenCommand = new ShowLoginScreenCommand(username, password);
        mViewCommands.beforeApply(showLoginScreenCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (AccountActivationView view : mViews) {
            view.showLoginScreen(username, password);
        }

        mViewCommands.afterApply(showLoginScreenCommand);
    }

    public class ShowLoginScreenCommand extends ViewCommand<AccountActivationView> {
        public final String username;

		public final String password;

        ShowLoginScreenCommand(String username, String password) {
            super("showLoginScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.username = username;
			this.password = password;
		}

		@Override
        public void apply(AccountActivationView mvpView) {
            mvpView.showLoginScreen(username, password);
        }
    }

    @Override
    public void showSubMessage(String message) {
        // showEmailPrompt and showNewAccountState send null here. The null is stored and forwarded
        // unchanged, and apply hands it to the view as well.
        ShowSubMessageCommand showSubMessageCommand = new ShowSubMessageCommand(message);
        mViewCommands.beforeApply(showSubMessageCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (AccountActivationView view : mViews) {
            view.showSubMessage(message);
        }

        mViewCommands.afterApply(showSubMessageCommand);
    }

    public class ShowSubMessageCommand extends ViewCommand<AccountActivationView> {
        public final String string;

		ShowSubMessageCommand(String string) {
            super("showSubMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.string = string;
        }

        @Override
        public void apply(AccountActivationView mvpView) {
            mvpView.showSubMessage(string);
        }
    }

	@Override
	public void openPickupScreen() {
		// This command carries no arguments, but it is queued and forwarded like the others.
		ShowPickupScreenCommand showPickupScreenCommand = new ShowPickupScreenCommand();
		mViewCommands.beforeApply(showPickupScreenCommand);

		if(mViews == null || mViews.isEmpty())
			return;

		for (AccountActivationView view : mViews)
			view.openPickupScreen();

		mViewCommands.afterApply(showPickupScreenCommand);
	}

	public class ShowPickupScreenCommand extends ViewCommand<AccountActivationView> {

		ShowPickupScreenCommand() {
			// The command name matches the view method openPickupScreen rather than the class
			// name.
			super("openPickupScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
		}

		@Override
		public void apply(AccountActivationView mvpView) {
			mvpView.openPickupScreen();
		}
	}

    @Override
    public void setBackButtonVisible(boolean visible) {
        // Only the logged-in and account-type states send this, each with false.
        SetBackButtonVisibleCommand setBackButtonVisibleCommand = new SetBackButtonVisibleCommand(visible);
        mViewCommands.beforeApply(setBackButtonVisibleCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (AccountActivationView view : mViews) {
            view.setBackButtonVisible(visible);
        }

        mViewCommands.afterApply(setBackButtonVisibleCommand);
    }

    public class SetBackButtonVisibleCommand extends ViewCommand<AccountActivationView> {
        public final boolean visible;

        SetBackButtonVisibleCommand(boolean visible) {
            super("setBackButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AccountActivationView mvpView) {
            mvpView.setBackButtonVisible(visible);
        }
    }

	@Override
	public void setLinkOptionsVisible(boolean visible) {
		// The same register, forward and report sequence as the methods above.
		SetLinkOptionsVisibleCommand command = new SetLinkOptionsVisibleCommand(visible);
		mViewCommands.beforeApply(command);

		if(mViews == null || mViews.isEmpty())
			return;

		for (AccountActivationView view : mViews)
			view.setLinkOptionsVisible(visible);

		mViewCommands.afterApply(command);
	}

	public class SetLinkOptionsVisibleCommand extends ViewCommand<AccountActivationView> {
		public final boolean visible;

		SetLinkOptionsVisibleCommand(boolean visible) {
			super("setLinkOptionsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(AccountActivationView mvpView) {
			mvpView.setLinkOptionsVisible(visible);
		}
	}
}
