/*
 * Records each call a presenter makes on the payment section and forwards it to the attached
 * views, so a view that attaches later, or again, is brought to the same state. Every method
 * follows one path. It wraps the arguments in a matching inner command and passes it to the shared
 * mViewCommands history with beforeApply. It returns early if mViews is null or empty; otherwise
 * it calls the same method on each attached view and finishes with afterApply. All commands use
 * AddToEndStrategy, so the history keeps every call in order, and replay runs each command's apply
 * on the new view.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.CreditCard;
import java.util.List;

import java.util.Iterator;
import java.util.Set;

/**
 * Implements CreditCardsView, so a presenter can call it as if it were the screen. mViews and
 * mViewCommands are inherited from MvpViewState and shared by every method and command below.
 */
public class CreditCardsViewState extends com.arellomobile.mvp.viewstate.MvpViewState<CreditCardsView> implements CreditCardsView {

    @Override
    public void showCreditCards(List<CreditCard> cards) {
        // The list reference is handed to the command as is. The history therefore holds the same
        // list object the presenter passed in, not a snapshot of it.
        ShowCreditCardsCommand command = new ShowCreditCardsCommand(cards);
        // Recording comes before the no-view check, so a card list delivered while the screen is
        // detached is not lost. It reaches the view when the view attaches.
        this.mViewCommands.beforeApply(command);
        // When nothing is attached the call ends here, already stored; forwarding and afterApply
        // are skipped.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // mViews is walked through a raw Iterator, which is why each element is cast to
        // CreditCardsView before the call.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showCreditCards(cards);
        }
        // afterApply lets the command's strategy act after forwarding. It is reached only when at
        // least one view received the call.
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void removeCreditCard(CreditCard creditCard) {
        // Removal is recorded as its own entry after any earlier showCreditCards, so replay keeps
        // the order. For example, showCreditCards(list) followed by removeCreditCard(A) replays as
        // the list call first and the removal of A second.
        RemoveCreditCardCommand command = new RemoveCreditCardCommand(creditCard);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.removeCreditCard(creditCard);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void updateCreditCard(CreditCard creditCard) {
        // An update is appended rather than merged with earlier entries, so two updates to the
        // same card both replay, with the later one last.
        UpdateCreditCardCommand command = new UpdateCreditCardCommand(creditCard);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.updateCreditCard(creditCard);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openCreditCard(CreditCard creditCard) {
        // Like every command here, this one stays in the history. A view that attaches after the
        // call therefore also receives openCreditCard with the same card.
        OpenCreditCardCommand command = new OpenCreditCardCommand(creditCard);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.openCreditCard(creditCard);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showCardsError(BookingException e) {
        // The exception object itself is stored in the command, so a late view receives the same
        // BookingException instance the presenter passed.
        ShowCardsErrorCommand command = new ShowCardsErrorCommand(e);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showCardsError(e);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showCashPaymentSelected() {
        // With no arguments, the command has no fields, and replay calls showCashPaymentSelected()
        // unchanged.
        ShowCashPaymentSelectedCommand command = new ShowCashPaymentSelectedCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showCashPaymentSelected();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showCardPaymentSelected(CreditCard creditCard) {
        // Selection calls are appended in order. After showCashPaymentSelected() and then
        // showCardPaymentSelected(card), a new view receives both calls and is left showing the
        // card as selected.
        ShowCardPaymentSelectedCommand command = new ShowCardPaymentSelectedCommand(creditCard);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showCardPaymentSelected(creditCard);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showAccountPaymentSelected() {
        ShowAccountPaymentSelectedCommand command = new ShowAccountPaymentSelectedCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showAccountPaymentSelected();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setCashOptionVisible(boolean show) {
        // The flag is captured per call. setCashOptionVisible(true) followed by
        // setCashOptionVisible(false) leaves two entries, and replay applies true and then false,
        // so the option ends up hidden.
        SetCashOptionVisibleCommand command = new SetCashOptionVisibleCommand(show);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.setCashOptionVisible(show);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setAccountOptionVisible(boolean show) {
        // The call is forwarded to each attached view in turn. If there are several views, each
        // receives the same flag before afterApply runs.
        SetAccountOptionVisibleCommand command = new SetAccountOptionVisibleCommand(show);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.setAccountOptionVisible(show);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setAddCardVisible(boolean show) {
        SetAddCardVisibleCommand command = new SetAddCardVisibleCommand(show);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.setAddCardVisible(show);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setPromoCodeVisible(boolean show) {
        SetPromoCodeVisibleCommand command = new SetPromoCodeVisibleCommand(show);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.setPromoCodeVisible(show);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setCreditCardsVisible(boolean show) {
        // Visibility switches for different parts of the screen are independent entries. Replay
        // restores each part by running that part's calls in the order they happened.
        SetCreditCardsVisibleCommand command = new SetCreditCardsVisibleCommand(show);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.setCreditCardsVisible(show);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onCardsLoaded() {
        // Replay keeps this after any showCreditCards made before it, so a late view receives the
        // list first and this notification second.
        OnCardsLoadedCommand command = new OnCardsLoadedCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.onCardsLoaded();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void addCreditCard() {
        AddCreditCardCommand command = new AddCreditCardCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.addCreditCard();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openAddCreditCard() {
        // openAddCreditCard is also kept in the history, so it is delivered again to any view that
        // attaches after the call.
        OpenAddCreditCardCommand command = new OpenAddCreditCardCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.openAddCreditCard();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showPaymentError() {
        // showPaymentError has no payload, so every replayed copy is identical. Repeated failures
        // simply add more identical entries.
        ShowPaymentErrorCommand command = new ShowPaymentErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showPaymentError();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are separate commands, and both stay in the history. After
        // showProgress() and then hideProgress(), a new view is shown the progress and then has it
        // hidden, ending with no indicator.
        ShowProgressCommand command = new ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.hideProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSpecialAddressesVisible(boolean show) {
        SetSpecialAddressesVisibleCommand command = new SetSpecialAddressesVisibleCommand(show);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.setSpecialAddressesVisible(show);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showSpecialAddressesEmpty() {
        // Showing and hiding the empty state are separate entries, so whichever was called last
        // decides what a late view ends up with after replay.
        ShowSpecialAddressesEmptyCommand command = new ShowSpecialAddressesEmptyCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showSpecialAddressesEmpty();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void hideSpecialAddressesEmpty() {
        HideSpecialAddressesEmptyCommand command = new HideSpecialAddressesEmptyCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.hideSpecialAddressesEmpty();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showFavoritesError() {
        // Each error call appends another entry, so two failures before a view attaches replay as
        // two showFavoritesError calls.
        ShowFavoritesErrorCommand command = new ShowFavoritesErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showFavoritesError();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String s) {
        // The message text is stored by reference in the command and passed unchanged to each
        // view, both now and on replay.
        ShowMessageCommand command = new ShowMessageCommand(s);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            CreditCardsView view = (CreditCardsView) iterator.next();
            view.showMessage(s);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Non-static inner command holding one showCreditCards call for replay. Like the other
     * commands below, its tag string matches the method name and its strategy is AddToEndStrategy.
     */
    public class ShowCreditCardsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        /**
         * Public and final: set once in the constructor and readable by code that inspects the
         * history.
         */
        public final List<CreditCard> cards;

        /**
         * Package-private, so only code in this package can build the command. The list is stored
         * without copying.
         */
        ShowCreditCardsCommand(List<CreditCard> cards) {
            super("showCreditCards", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.cards = cards;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            // Runs on replay, passing the stored list to the view just as the original call did.
            mvpView.showCreditCards(this.cards);
        }
    }

    public class RemoveCreditCardCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final CreditCard creditCard;

        /**
         * Stores the card reference, so replay removes the same object the presenter named.
         */
        RemoveCreditCardCommand(CreditCard creditCard) {
            super("removeCreditCard", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.creditCard = creditCard;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.removeCreditCard(this.creditCard);
        }
    }

    public class UpdateCreditCardCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final CreditCard creditCard;

        UpdateCreditCardCommand(CreditCard creditCard) {
            super("updateCreditCard", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.creditCard = creditCard;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.updateCreditCard(this.creditCard);
        }
    }

    public class OpenCreditCardCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final CreditCard creditCard;

        OpenCreditCardCommand(CreditCard creditCard) {
            super("openCreditCard", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.creditCard = creditCard;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.openCreditCard(this.creditCard);
        }
    }

    public class ShowCardsErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final BookingException e;

        ShowCardsErrorCommand(BookingException e) {
            super("showCardsError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.e = e;
        }

        /**
         * Replays with the stored exception, so a late view shows the error from the original
         * call.
         */
        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.showCardsError(this.e);
        }
    }

    /**
     * Commands for calls without arguments have no fields, and apply simply repeats the call.
     */
    public class ShowCashPaymentSelectedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        ShowCashPaymentSelectedCommand() {
            super("showCashPaymentSelected", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.showCashPaymentSelected();
        }
    }

    public class ShowCardPaymentSelectedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final CreditCard creditCard;

        ShowCardPaymentSelectedCommand(CreditCard creditCard) {
            // The selected card is kept with the command, so the replayed call marks the same
            // card.
            super("showCardPaymentSelected", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.creditCard = creditCard;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.showCardPaymentSelected(this.creditCard);
        }
    }

    public class ShowAccountPaymentSelectedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        ShowAccountPaymentSelectedCommand() {
            super("showAccountPaymentSelected", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.showAccountPaymentSelected();
        }
    }

    /**
     * Stores the visibility flag of one setCashOptionVisible call. The other Set...VisibleCommand
     * classes below work the same way for their own parts of the screen.
     */
    public class SetCashOptionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final boolean show;

        SetCashOptionVisibleCommand(boolean show) {
            super("setCashOptionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.setCashOptionVisible(this.show);
        }
    }

    public class SetAccountOptionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final boolean show;

        SetAccountOptionVisibleCommand(boolean show) {
            super("setAccountOptionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.setAccountOptionVisible(this.show);
        }
    }

    public class SetAddCardVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final boolean show;

        SetAddCardVisibleCommand(boolean show) {
            super("setAddCardVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.setAddCardVisible(this.show);
        }
    }

    public class SetPromoCodeVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final boolean show;

        SetPromoCodeVisibleCommand(boolean show) {
            super("setPromoCodeVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.setPromoCodeVisible(this.show);
        }
    }

    public class SetCreditCardsVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final boolean show;

        SetCreditCardsVisibleCommand(boolean show) {
            super("setCreditCardsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.setCreditCardsVisible(this.show);
        }
    }

    /**
     * apply restates only the notification. Any card list comes from earlier showCreditCards
     * entries that replay before it.
     */
    public class OnCardsLoadedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        OnCardsLoadedCommand() {
            super("onCardsLoaded", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.onCardsLoaded();
        }
    }

    /**
     * For commands without arguments, such as addCreditCard, the tag is the only data that tells
     * them apart in the history.
     */
    public class AddCreditCardCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        AddCreditCardCommand() {
            super("addCreditCard", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.addCreditCard();
        }
    }

    public class OpenAddCreditCardCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        OpenAddCreditCardCommand() {
            super("openAddCreditCard", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.openAddCreditCard();
        }
    }

    public class ShowPaymentErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        ShowPaymentErrorCommand() {
            super("showPaymentError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.showPaymentError();
        }
    }

    /**
     * Progress commands are ordinary history entries; nothing here removes an earlier showProgress
     * when hideProgress is called.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.showProgress();
        }
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        /**
         * Paired with ShowProgressCommand. Both use AddToEndStrategy, so their relative order in
         * the history decides whether a replayed view ends with progress shown.
         */
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class SetSpecialAddressesVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final boolean show;

        SetSpecialAddressesVisibleCommand(boolean show) {
            super("setSpecialAddressesVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.setSpecialAddressesVisible(this.show);
        }
    }

    public class ShowSpecialAddressesEmptyCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        ShowSpecialAddressesEmptyCommand() {
            super("showSpecialAddressesEmpty", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.showSpecialAddressesEmpty();
        }
    }

    /**
     * Built the same way as ShowSpecialAddressesEmptyCommand; the two differ only in their tag and
     * in the method apply calls.
     */
    public class HideSpecialAddressesEmptyCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        HideSpecialAddressesEmptyCommand() {
            super("hideSpecialAddressesEmpty", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.hideSpecialAddressesEmpty();
        }
    }

    public class ShowFavoritesErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {

        ShowFavoritesErrorCommand() {
            super("showFavoritesError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.showFavoritesError();
        }
    }

    /**
     * Keeps the message string of one showMessage call, and apply hands the same string to the
     * view on replay.
     */
    public class ShowMessageCommand extends com.arellomobile.mvp.viewstate.ViewCommand<CreditCardsView> {
        public final String s;

        ShowMessageCommand(String s) {
            super("showMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.s = s;
        }

        @Override
        public void apply(CreditCardsView mvpView) {
            mvpView.showMessage(this.s);
        }
    }
}
