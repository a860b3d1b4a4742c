/*
 * Keeps the payment-amount screen in step with calls made on it. Each interface method wraps its
 * argument in a command, hands the command to the queue, and then calls the same method on every
 * attached view. Commands built with AddToEndStrategy stay in the queue, so a view that attaches
 * later has them replayed in call order. The loyalty-card command uses SkipStrategy instead, so it
 * reaches only the views attached when the call is made. Each nested command's apply repeats the
 * matching view call with its stored value.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.LoyaltyCard;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

/**
 * mViews and mViewCommands are inherited from MvpViewState. This class implements
 * PaymentAmountView itself, so callers use it exactly as they would use a real view.
 */
public class AmountEntryViewState extends MvpViewState<PaymentAmountView>
        implements PaymentAmountView {
    @Override
    public void showBalance(String balance) {
        ShowBalanceCommand command = new ShowBalanceCommand(balance);
        // beforeApply runs before the no-view check, so the command is queued even when no view is
        // attached. For example, showBalance("10") and then showBalance("25") while detached are
        // both replayed, in that order, once a view attaches.
        mViewCommands.beforeApply(command);

        // With no attached view the method returns here and never reaches afterApply, so the call
        // survives only through what beforeApply queued.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PaymentAmountView view : mViews) {
            view.showBalance(balance);
        }

        // afterApply lets the command's strategy act once every attached view has received the
        // call. It is not reached on the early return above.
        mViewCommands.afterApply(command);
    }

    @Override
    public void showAmount(String amount) {
        ShowAmountCommand command = new ShowAmountCommand(amount);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PaymentAmountView view : mViews) {
            view.showAmount(amount);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showLoyaltyCard(LoyaltyCard card) {
        // The command is named openInfoScreen but carries the card to showLoyaltyCard. With
        // SkipStrategy it is not kept, so a call made while no view is attached reaches no view
        // and is never replayed.
        OpenInfoScreenCommand command = new OpenInfoScreenCommand(card);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PaymentAmountView view : mViews) {
            view.showLoyaltyCard(card);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setAmount(double amount) {
        // setAmount is recorded as a ReturnResultCommand with the tag returnResult. Because it is
        // appended, a view recreated later receives the same amount again on restore.
        ReturnResultCommand command = new ReturnResultCommand(amount);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PaymentAmountView view : mViews) {
            view.setAmount(amount);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setPayEnabled(boolean doneEnabled) {
        // Each toggle is appended separately. Enabling and then disabling while detached replays
        // true and then false, so the view ends disabled.
        SetDoneEnabledCommand command = new SetDoneEnabledCommand(doneEnabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PaymentAmountView view : mViews) {
            view.setPayEnabled(doneEnabled);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException error) {
        // Errors are appended like the other commands, so an error stays in the queue and is shown
        // again whenever a view attaches afterwards.
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PaymentAmountView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showEmptyAmount() {
        // Clearing is queued after any earlier showAmount commands. On replay, the view first gets
        // those amounts and then the empty amount if this was the last call.
        ClearAmountCommand command = new ClearAmountCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (PaymentAmountView view : mViews) {
            view.showEmptyAmount();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Holds the balance text so that a queued showBalance can be replayed on a view that attaches
     * later.
     */
    public class ShowBalanceCommand extends ViewCommand<PaymentAmountView> {
        public final String balance;

        ShowBalanceCommand(String balance) {
            super("showBalance", AddToEndStrategy.class);
            this.balance = balance;
        }

        @Override
        public void apply(PaymentAmountView view) {
            view.showBalance(balance);
        }
    }

    public class ShowAmountCommand extends ViewCommand<PaymentAmountView> {
        public final String amount;

        ShowAmountCommand(String amount) {
            super("showAmount", AddToEndStrategy.class);
            this.amount = amount;
        }

        @Override
        public void apply(PaymentAmountView view) {
            view.showAmount(amount);
        }
    }

    /**
     * Holds the amount as a double, and its apply replays it through setAmount, not through a
     * method named after its tag.
     */
    public class ReturnResultCommand extends ViewCommand<PaymentAmountView> {
        public final double amount;

        ReturnResultCommand(double amount) {
            super("returnResult", AddToEndStrategy.class);
            this.amount = amount;
        }

        @Override
        public void apply(PaymentAmountView view) {
            view.setAmount(amount);
        }
    }

    /**
     * Built with SkipStrategy, so the queue does not keep it for views that attach afterwards.
     */
    public class OpenInfoScreenCommand extends ViewCommand<PaymentAmountView> {
        public final LoyaltyCard card;

        OpenInfoScreenCommand(LoyaltyCard card) {
            super("openInfoScreen", SkipStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(PaymentAmountView view) {
            view.showLoyaltyCard(card);
        }
    }

    public class ShowErrorCommand extends ViewCommand<PaymentAmountView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PaymentAmountView view) {
            view.showError(error);
        }
    }

    /**
     * Carries no value, and its apply only repeats showEmptyAmount under the tag clearAmount.
     */
    public class ClearAmountCommand extends ViewCommand<PaymentAmountView> {

        ClearAmountCommand() {
            super("clearAmount", AddToEndStrategy.class);
        }

        @Override
        public void apply(PaymentAmountView view) {
            view.showEmptyAmount();
        }
    }

    public class SetDoneEnabledCommand extends ViewCommand<PaymentAmountView> {
        public final boolean doneEnabled;

        SetDoneEnabledCommand(boolean doneEnabled) {
            super("setDoneEnabled", AddToEndStrategy.class);
            this.doneEnabled = doneEnabled;
        }

        @Override
        public void apply(PaymentAmountView view) {
            view.setPayEnabled(doneEnabled);
        }
    }
}
