/*
 * Records every call a presenter makes on the payment-method screen as a Moxy ViewCommand and
 * forwards it to each attached MethodOfPaymentView. Each interface method builds the matching
 * inner command and hands it to mViewCommands.beforeApply, so its strategy can file it in the
 * shared history. It then calls the same method on every view in mViews and finally reports
 * afterApply. When no view is attached, the loop and afterApply are skipped, so the command waits
 * in the history and is applied when a view attaches. selectCreditCard, openAddCardScreen and the
 * three finish calls use OneExecutionStateStrategy and reach a view once; the rest use
 * AddToEndStrategy and are replayed in call order.
 */
package com.valmelia.booking.lib.ui.activities.booking.methodofpayment;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.model.CreditCard;
import java.util.List;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Extends MvpViewState, which holds mViews (the attached views) and mViewCommands (the command
 * history); implementing MethodOfPaymentView lets a presenter call it exactly as if it were the
 * screen.
 */
public class MethodOfPaymentViewState extends MvpViewState<MethodOfPaymentView> implements MethodOfPaymentView {
    @Override
    public void setContainerVisible(boolean visible) {
        // The command captures visible so the same value can be replayed later; for example
        // setContainerVisible(true) followed by setContainerVisible(false) leaves both commands
        // queued, and a new view runs them in that order and ends hidden.
        SetContainerVisibleCommand command = new SetContainerVisibleCommand(visible);
        // beforeApply must come before the empty-view check, otherwise a call made while no view
        // is attached would be lost instead of queued.
        mViewCommands.beforeApply(command);

        // With no view attached the command is only recorded; returning here also skips
        // afterApply, which is what keeps a one-shot command waiting until a view can take it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Views already attached get the call directly; the history is only replayed to views that
        // attach afterwards.
        for (MethodOfPaymentView view : mViews) {
            view.setContainerVisible(visible);
        }

        // afterApply lets the strategy act once the views have run the command: under
        // AddToEndStrategy it stays in the history, under OneExecutionStateStrategy it is dropped
        // here.
        mViewCommands.afterApply(command);
    }

    @Override
    public void setFooterVisible(boolean visible) {
        SetFooterVisibleCommand command = new SetFooterVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.setFooterVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        SetAddButtonVisibleCommand command = new SetAddButtonVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.setAddButtonVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setInfoVisible(boolean visible) {
        // Visibility and text of the info area are separate commands, so a new view replays
        // setInfoVisible and setInfoText in the order they were called.
        SetInfoVisibleCommand command = new SetInfoVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.setInfoVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setInfoText(String text) {
        // The text reference is kept in the command as passed; a null text is stored and forwarded
        // unchanged.
        SetInfoTextCommand command = new SetInfoTextCommand(text);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.setInfoText(text);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setNoCardsVisible(boolean visible) {
        SetNoCardsVisibleCommand command = new SetNoCardsVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.setNoCardsVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showCards(List<CreditCard> cards) {
        // The list is stored by reference, so a view attached later is shown the list as it is at
        // replay time, including any changes the caller made after this call.
        ShowCardsCommand command = new ShowCardsCommand(cards);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.showCards(cards);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showCardSelection() {
        // No argument to keep; under AddToEndStrategy every view that attaches later is told to
        // show the card selection again.
        ShowCardSelectionCommand command = new ShowCardSelectionCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.showCardSelection();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void selectCreditCard(CreditCard creditCard) {
        // Queued with OneExecutionStateStrategy: with no view attached it waits, and once a view
        // has applied it afterApply removes it, so a recreated view does not select the card a
        // second time.
        SelectCreditCardCommand command = new SelectCreditCardCommand(creditCard);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.selectCreditCard(creditCard);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.showEmptyState();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openAddCardScreen() {
        // One-shot like selectCreditCard, so attaching a new view after it ran does not open the
        // add-card screen again.
        OpenAddCardScreenCommand command = new OpenAddCardScreenCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.openAddCardScreen();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onRetry() {
        // onRetry uses AddToEndStrategy, so it stays in the history and is called again on each
        // view that attaches later.
        OnRetryCommand command = new OnRetryCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.onRetry();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void finishWithCash() {
        // This and the two card finishes below are one-shot; if no view is attached, the first
        // view to attach receives it, and only once.
        FinishWithCashCommand command = new FinishWithCashCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.finishWithCash();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void finishWithAccountCard(CreditCard creditCard) {
        // The card travels to the view unchanged; finishWithAccountCard and finishWithCreditCard
        // differ only in which view method they end up calling.
        FinishWithAccountCardCommand command = new FinishWithAccountCardCommand(creditCard);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.finishWithAccountCard(creditCard);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void finishWithCreditCard(CreditCard creditCard) {
        FinishWithCreditCardCommand command = new FinishWithCreditCardCommand(creditCard);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MethodOfPaymentView view : mViews) {
            view.finishWithCreditCard(creditCard);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Each inner class is the replayable form of one interface method: the constructor fixes the
     * tag and strategy class passed to ViewCommand, and apply calls that method on the given view
     * with the stored arguments.
     */
    public class SetContainerVisibleCommand extends ViewCommand<MethodOfPaymentView> {
        /**
         * Public and final, so the captured flag is fixed for every replay.
         */
        public final boolean visible;

        SetContainerVisibleCommand(boolean visible) {
            // The tag string is the method name; AddToEndStrategy appends the command to the end
            // of the history.
            super("setContainerVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            // Used when the history is replayed to a newly attached view; the live path in
            // setContainerVisible calls the views itself.
            mvpView.setContainerVisible(visible);
        }
    }

    public class SetFooterVisibleCommand extends ViewCommand<MethodOfPaymentView> {
        public final boolean visible;

        SetFooterVisibleCommand(boolean visible) {
            super("setFooterVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.setFooterVisible(visible);
        }
    }

    public class SetAddButtonVisibleCommand extends ViewCommand<MethodOfPaymentView> {
        public final boolean visible;

        SetAddButtonVisibleCommand(boolean visible) {
            super("setAddButtonVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.setAddButtonVisible(visible);
        }
    }

    public class SetInfoVisibleCommand extends ViewCommand<MethodOfPaymentView> {
        public final boolean visible;

        SetInfoVisibleCommand(boolean visible) {
            super("setInfoVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.setInfoVisible(visible);
        }
    }

    public class SetInfoTextCommand extends ViewCommand<MethodOfPaymentView> {
        public final String text;

        SetInfoTextCommand(String text) {
            super("setInfoText", AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.setInfoText(text);
        }
    }

    public class SetNoCardsVisibleCommand extends ViewCommand<MethodOfPaymentView> {
        public final boolean visible;

        SetNoCardsVisibleCommand(boolean visible) {
            super("setNoCardsVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.setNoCardsVisible(visible);
        }
    }

    public class ShowCardsCommand extends ViewCommand<MethodOfPaymentView> {
        /**
         * Holds the same List reference that showCards received.
         */
        public final List<CreditCard> cards;

        ShowCardsCommand(List<CreditCard> cards) {
            super("showCards", AddToEndStrategy.class);
            this.cards = cards;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.showCards(cards);
        }
    }

    /**
     * No fields, so every replay makes the identical call.
     */
    public class ShowCardSelectionCommand extends ViewCommand<MethodOfPaymentView> {
        ShowCardSelectionCommand() {
            super("showCardSelection", AddToEndStrategy.class);
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.showCardSelection();
        }
    }

    public class SelectCreditCardCommand extends ViewCommand<MethodOfPaymentView> {
        public final CreditCard creditCard;

        SelectCreditCardCommand(CreditCard creditCard) {
            // Unlike the AddToEnd commands above, OneExecutionStateStrategy removes this command
            // from the history after it has been applied once.
            super("selectCreditCard", OneExecutionStateStrategy.class);
            this.creditCard = creditCard;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.selectCreditCard(creditCard);
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<MethodOfPaymentView> {
        ShowEmptyStateCommand() {
            super("showEmptyState", AddToEndStrategy.class);
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public class OpenAddCardScreenCommand extends ViewCommand<MethodOfPaymentView> {
        OpenAddCardScreenCommand() {
            // One-shot, like selectCreditCard.
            super("openAddCardScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.openAddCardScreen();
        }
    }

    public class OnRetryCommand extends ViewCommand<MethodOfPaymentView> {
        OnRetryCommand() {
            super("onRetry", AddToEndStrategy.class);
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.onRetry();
        }
    }

    public class FinishWithCashCommand extends ViewCommand<MethodOfPaymentView> {
        FinishWithCashCommand() {
            // One-shot, so the cash finish reaches at most one view application.
            super("finishWithCash", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.finishWithCash();
        }
    }

    public class FinishWithAccountCardCommand extends ViewCommand<MethodOfPaymentView> {
        public final CreditCard creditCard;

        FinishWithAccountCardCommand(CreditCard creditCard) {
            // One-shot; the stored card is what apply passes to the view.
            super("finishWithAccountCard", OneExecutionStateStrategy.class);
            this.creditCard = creditCard;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.finishWithAccountCard(creditCard);
        }
    }

    public class FinishWithCreditCardCommand extends ViewCommand<MethodOfPaymentView> {
        public final CreditCard creditCard;

        FinishWithCreditCardCommand(CreditCard creditCard) {
            // Same strategy as the account-card finish, calling finishWithCreditCard instead.
            super("finishWithCreditCard", OneExecutionStateStrategy.class);
            this.creditCard = creditCard;
        }

        @Override
        public void apply(MethodOfPaymentView mvpView) {
            mvpView.finishWithCreditCard(creditCard);
        }
    }
}
