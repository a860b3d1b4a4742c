/*
 * Stands between WelcomePresenter and any attached WelcomeView. Each method wraps its call in a
 * command object, records it with mViewCommands.beforeApply, forwards the call to every attached
 * view, then reports afterApply. When no view is attached, the method returns after recording, so
 * the command is kept for a view that attaches later. All nine commands keep their arguments in
 * final fields, replay them through apply, and use AddToEndStrategy. That strategy appends each
 * command in call order, so a later view replays the whole sequence, navigation included.
 */
package com.valmelia.booking.lib.ui.activities.splash;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

public class WelcomeViewState extends MvpViewState<WelcomeView> implements WelcomeView {

    @Override
    public void openBookingDetails(Long bookingId, boolean purchase) {
        OpenBookingDetailsScreenCommand command = new OpenBookingDetailsScreenCommand(bookingId, purchase);

        // Recording comes before the attached-view check, so the command is queued even when
        // nothing is on screen.
        mViewCommands.beforeApply(command);

        // With no views attached, afterApply is skipped and the method ends here; the queued
        // command waits for a view to attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openBookingDetails(bookingId, purchase);
        }

        // afterApply lets the strategy adjust the queue once the views have run the command;
        // AddToEndStrategy leaves the queue unchanged.
        mViewCommands.afterApply(command);
    }

    @Override
    public void openProfile(boolean purchase, String creditCardId) {
        OpenProfileScreenCommand command = new OpenProfileScreenCommand(purchase, creditCardId);

        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openProfile(purchase, creditCardId);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openHomeScreen() {
        OpenHomeActivityCommand command = new OpenHomeActivityCommand();

        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openHomeScreen();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openLoginScreen() {
        OpenLoginActivityCommand command = new OpenLoginActivityCommand();

        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openLoginScreen();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openConfigScreen() {
        OpenConfigActivityCommand command = new OpenConfigActivityCommand();

        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openConfigScreen();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openBookingRating(Long bookingId, boolean purchase) {
        OpenBookingRatingScreenCommand command = new OpenBookingRatingScreenCommand(bookingId, purchase);

        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openBookingRating(bookingId, purchase);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Recorded like the others, so a view that attaches later also receives showButtons and binds
     * its buttons.
     */
    @Override
    public void showButtons() {
        ShowButtonsCommand command = new ShowButtonsCommand();

        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.showButtons();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showFinishDialog() {
        // Also replayed, so the dialog appears on a view that attaches after it was first
        // requested.
        ShowFinishDialogCommand command = new ShowFinishDialogCommand();

        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.showFinishDialog();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openAccountChooser() {
        OpenAccountChooserCommand command = new OpenAccountChooserCommand();

        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openAccountChooser();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Keeps the booking id and purchase flag so that a replay calls openBookingDetails with the
     * same values; the string passed to super is the command's tag.
     */
    public class OpenBookingDetailsScreenCommand extends ViewCommand<WelcomeView> {
        public final Long bookingId;
        public final boolean purchase;

        OpenBookingDetailsScreenCommand(Long bookingId, boolean purchase) {
            // AddToEndStrategy only appends, so each call to openBookingDetails adds one more
            // entry to the queue.
            super("openBookingDetailsScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.bookingId = bookingId;
            this.purchase = purchase;
        }

        @Override
        public void apply(WelcomeView view) {
            view.openBookingDetails(bookingId, purchase);
        }
    }

    /**
     * Keeps the purchase flag and the creditCardId, which may be null, for replay through
     * openProfile.
     */
    public class OpenProfileScreenCommand extends ViewCommand<WelcomeView> {
        public final boolean purchase;
        public final String creditCardId;

        OpenProfileScreenCommand(boolean purchase, String creditCardId) {
            super("openProfileScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.purchase = purchase;
            this.creditCardId = creditCardId;
        }

        @Override
        public void apply(WelcomeView view) {
            view.openProfile(purchase, creditCardId);
        }
    }

    /**
     * A command without arguments needs only a tag and a strategy; apply repeats the view call.
     */
    public class OpenHomeActivityCommand extends ViewCommand<WelcomeView> {
        OpenHomeActivityCommand() {
            super("openHomeActivity", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.openHomeScreen();
        }
    }

    public class OpenLoginActivityCommand extends ViewCommand<WelcomeView> {
        OpenLoginActivityCommand() {
            super("openLoginActivity", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.openLoginScreen();
        }
    }

    public class OpenAccountChooserCommand extends ViewCommand<WelcomeView> {
        OpenAccountChooserCommand() {
            super("openAccountChooser", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.openAccountChooser();
        }
    }

    public class OpenConfigActivityCommand extends ViewCommand<WelcomeView> {
        OpenConfigActivityCommand() {
            super("openConfigActivity", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.openConfigScreen();
        }
    }

    /**
     * Same shape as the booking details command, but its replay goes to openBookingRating.
     */
    public class OpenBookingRatingScreenCommand extends ViewCommand<WelcomeView> {
        public final Long bookingId;
        public final boolean purchase;

        OpenBookingRatingScreenCommand(Long bookingId, boolean purchase) {
            super("openBookingRatingScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.bookingId = bookingId;
            this.purchase = purchase;
        }

        @Override
        public void apply(WelcomeView view) {
            view.openBookingRating(bookingId, purchase);
        }
    }

    public class ShowButtonsCommand extends ViewCommand<WelcomeView> {
        ShowButtonsCommand() {
            super("showButtons", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.showButtons();
        }
    }

    public class ShowFinishDialogCommand extends ViewCommand<WelcomeView> {
        ShowFinishDialogCommand() {
            super("showFinishDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.showFinishDialog();
        }
    }

}
