package com.valmelia.booking.lib.ui.activities.splash;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * Each method builds a command carrying the call's arguments and hands it to mViewCommands before
 * checking for views. Only when views are attached is the call forwarded and the second
 * mViewCommands call made.
 */
public class WelcomeViewState extends MvpViewState<WelcomeView> implements WelcomeView {

    @Override
    public void openBookingDetails(Long bookingId, boolean purchase) {
        OpenBookingDetailsScreenCommand command = new OpenBookingDetailsScreenCommand(bookingId, purchase);

        mViewCommands.b(command);

        // With no attached view the method returns after the first mViewCommands call, and no view
        // method runs.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openBookingDetails(bookingId, purchase);
        }

        mViewCommands.a(command);
    }

    @Override
    public void openProfile(boolean purchase, String creditCardId) {
        OpenProfileScreenCommand command = new OpenProfileScreenCommand(purchase, creditCardId);

        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openProfile(purchase, creditCardId);
        }

        mViewCommands.a(command);
    }

    @Override
    public void openHomeScreen() {
        OpenHomeActivityCommand command = new OpenHomeActivityCommand();

        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openHomeScreen();
        }

        mViewCommands.a(command);
    }

    @Override
    public void openLoginScreen() {
        OpenLoginActivityCommand command = new OpenLoginActivityCommand();

        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openLoginScreen();
        }

        mViewCommands.a(command);
    }

    @Override
    public void openConfigScreen() {
        OpenConfigActivityCommand command = new OpenConfigActivityCommand();

        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openConfigScreen();
        }

        mViewCommands.a(command);
    }

    @Override
    public void openBookingRating(Long bookingId, boolean purchase) {
        OpenBookingRatingScreenCommand command = new OpenBookingRatingScreenCommand(bookingId, purchase);

        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openBookingRating(bookingId, purchase);
        }

        mViewCommands.a(command);
    }

    @Override
    public void showButtons() {
        ShowButtonsCommand command = new ShowButtonsCommand();

        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.showButtons();
        }

        mViewCommands.a(command);
    }

    @Override
    public void showFinishDialog() {
        ShowFinishDialogCommand command = new ShowFinishDialogCommand();

        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.showFinishDialog();
        }

        mViewCommands.a(command);
    }

    @Override
    public void openAccountChooser() {
        OpenAccountChooserCommand command = new OpenAccountChooserCommand();

        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (WelcomeView view : mViews) {
            view.openAccountChooser();
        }

        mViewCommands.a(command);
    }

    /**
     * Stores bookingId and purchase so apply can issue the same openBookingDetails call on a view
     * later.
     */
    public class OpenBookingDetailsScreenCommand extends ViewCommand<WelcomeView> {
        public final Long bookingId;
        public final boolean purchase;

        OpenBookingDetailsScreenCommand(Long bookingId, boolean purchase) {
            // All commands in this class pass the same strategy class. The tag string does not
            // always match the method name, e.g. "openHomeActivity" for openHomeScreen.
            super("openBookingDetailsScreen", e.a.a.l.d.b.class);
            this.bookingId = bookingId;
            this.purchase = purchase;
        }

        @Override
        public void apply(WelcomeView view) {
            view.openBookingDetails(bookingId, purchase);
        }
    }

    /**
     * Stores purchase and creditCardId so apply can repeat openProfile with the same arguments.
     */
    public class OpenProfileScreenCommand extends ViewCommand<WelcomeView> {
        public final boolean purchase;
        public final String creditCardId;

        OpenProfileScreenCommand(boolean purchase, String creditCardId) {
            super("openProfileScreen", e.a.a.l.d.b.class);
            this.purchase = purchase;
            this.creditCardId = creditCardId;
        }

        @Override
        public void apply(WelcomeView view) {
            view.openProfile(purchase, creditCardId);
        }
    }

    public class OpenHomeActivityCommand extends ViewCommand<WelcomeView> {
        OpenHomeActivityCommand() {
            super("openHomeActivity", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.openHomeScreen();
        }
    }

    public class OpenLoginActivityCommand extends ViewCommand<WelcomeView> {
        OpenLoginActivityCommand() {
            super("openLoginActivity", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.openLoginScreen();
        }
    }

    public class OpenAccountChooserCommand extends ViewCommand<WelcomeView> {
        OpenAccountChooserCommand() {
            super("openAccountChooser", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.openAccountChooser();
        }
    }

    public class OpenConfigActivityCommand extends ViewCommand<WelcomeView> {
        OpenConfigActivityCommand() {
            super("openConfigActivity", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.openConfigScreen();
        }
    }

    /**
     * Stores bookingId and purchase so apply can repeat openBookingRating with the same arguments.
     */
    public class OpenBookingRatingScreenCommand extends ViewCommand<WelcomeView> {
        public final Long bookingId;
        public final boolean purchase;

        OpenBookingRatingScreenCommand(Long bookingId, boolean purchase) {
            super("openBookingRatingScreen", e.a.a.l.d.b.class);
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
            super("showButtons", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.showButtons();
        }
    }

    public class ShowFinishDialogCommand extends ViewCommand<WelcomeView> {
        ShowFinishDialogCommand() {
            super("showFinishDialog", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(WelcomeView view) {
            view.showFinishDialog();
        }
    }

}
