/*
 * Mirrors loyalty-card view calls into a command queue before forwarding them to every attached
 * view, so a view attached later can be brought up to date. Program name, balance and the
 * card-present flag are appended with AddToEndStrategy and replayed in call order. Opening the
 * card details uses SkipStrategy and reaches only the views attached at the time of the call. Each
 * command's apply repeats its view method with the stored argument.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.valmelia.booking.lib.model.LoyaltyCard;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

public class LoyaltyCardViewState extends MvpViewState<LoyaltyCardView>
            implements LoyaltyCardView {
        @Override
        public void showProgramName(String name) {
            ShowLoyaltyCardNameCommand command = new ShowLoyaltyCardNameCommand(name);
            // The command is queued before the no-view check, so a name set while no view is
            // attached still reaches the next view to attach.
            mViewCommands.beforeApply(command);

            // Returning here skips afterApply, so only the queued command carries the call
            // forward.
            if (mViews == null || mViews.isEmpty()) {
                return;
            }

            for (LoyaltyCardView view : mViews) {
                view.showProgramName(name);
            }

            mViewCommands.afterApply(command);
        }

        @Override
        public void showLoyaltyCard(LoyaltyCard card) {
            // Under SkipStrategy the command is not stored. If no view is attached, this card is
            // dropped and never replayed.
            OpenLoyaltyCardDetailsCommand command = new OpenLoyaltyCardDetailsCommand(card);
            mViewCommands.beforeApply(command);

            if (mViews == null || mViews.isEmpty()) {
                return;
            }

            for (LoyaltyCardView view : mViews) {
                view.showLoyaltyCard(card);
            }

            mViewCommands.afterApply(command);
        }

        @Override
        public void showBalance(String balance) {
            // Every balance update is appended. For example, showBalance("5") followed by
            // showBalance("7") replays both, and the view receives 5 and then 7.
            ShowLoyaltyCardBalanceCommand command = new ShowLoyaltyCardBalanceCommand(balance);
            mViewCommands.beforeApply(command);

            if (mViews == null || mViews.isEmpty()) {
                return;
            }

            for (LoyaltyCardView view : mViews) {
                view.showBalance(balance);
            }

            mViewCommands.afterApply(command);
        }

        @Override
        public void setCardPresent(boolean visible) {
            // visible is appended on each call. Toggling true and then false while detached
            // replays both, so the view ends with false.
            SetLoyaltyCardVisibleCommand command = new SetLoyaltyCardVisibleCommand(visible);
            mViewCommands.beforeApply(command);

            if (mViews == null || mViews.isEmpty()) {
                return;
            }

            for (LoyaltyCardView view : mViews) {
                view.setCardPresent(visible);
            }

            mViewCommands.afterApply(command);
        }

        public class ShowLoyaltyCardNameCommand extends ViewCommand<LoyaltyCardView> {
            public final String name;

            ShowLoyaltyCardNameCommand(String name) {
                super("showLoyaltyCardName", AddToEndStrategy.class);
                this.name = name;
            }

            @Override
            public void apply(LoyaltyCardView view) {
                view.showProgramName(name);
            }
        }

        public class ShowLoyaltyCardBalanceCommand extends ViewCommand<LoyaltyCardView> {
            public final String balance;

            ShowLoyaltyCardBalanceCommand(String balance) {
                super("showLoyaltyCardBalance", AddToEndStrategy.class);
                this.balance = balance;
            }

            @Override
            public void apply(LoyaltyCardView view) {
                view.showBalance(balance);
            }
        }

        /**
         * Tagged openLoyaltyCardDetails. Unlike the three appended commands in this class, it uses
         * SkipStrategy, so the queue does not keep it.
         */
        public class OpenLoyaltyCardDetailsCommand extends ViewCommand<LoyaltyCardView> {
            public final LoyaltyCard card;

            OpenLoyaltyCardDetailsCommand(LoyaltyCard card) {
                super("openLoyaltyCardDetails", SkipStrategy.class);
                this.card = card;
            }

            @Override
            public void apply(LoyaltyCardView view) {
                view.showLoyaltyCard(card);
            }
        }

        public class SetLoyaltyCardVisibleCommand extends ViewCommand<LoyaltyCardView> {
            public final boolean visible;

            SetLoyaltyCardVisibleCommand(boolean visible) {
                super("setLoyaltyCardVisible", AddToEndStrategy.class);
                this.visible = visible;
            }

            @Override
            public void apply(LoyaltyCardView view) {
                view.setCardPresent(visible);
            }
        }
    }
