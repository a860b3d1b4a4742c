/*
 * Acts as Moxy's view state between the presenter and the attached views. Each call becomes a
 * command that is recorded in the command queue, applied to every attached view, and replayed to
 * views that attach later. Commands made while no view is attached stay queued until one attaches.
 * Catalogue and selection updates are kept for replay, while opening the picker and completing the
 * selection run only once.
 */
package com.valmelia.booking.lib.ui.activities.booking.extras;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.model.BookingExtra;
import java.util.List;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class BookingExtrasViewState extends MvpViewState<BookingExtrasView> implements BookingExtrasView {
    @Override
    public void showExtras(List<BookingExtra> extras, List<BookingExtra> selectedExtras) {
        ShowExtrasCommand command = new ShowExtrasCommand(extras, selectedExtras);
        // Records the command in the queue according to its strategy before any view sees it, so
        // the command survives even when no view is attached.
        mViewCommands.beforeApply(command);

        // With no view attached the command stays queued for replay and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BookingExtrasView view : mViews) {
            view.showExtras(extras, selectedExtras);
        }

        // Lets the strategy update the queue once the command has reached every attached view.
        mViewCommands.afterApply(command);
    }

    @Override
    public void setExtraSelected(BookingExtra extra, boolean value) {
        SetExtraSelectedCommand command = new SetExtraSelectedCommand(extra, value);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BookingExtrasView view : mViews) {
            view.setExtraSelected(extra, value);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openCountPicker(BookingExtra extra) {
        OpenCountPickerCommand command = new OpenCountPickerCommand(extra);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BookingExtrasView view : mViews) {
            view.openCountPicker(extra);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void completeSelection(List<BookingExtra> extras) {
        CompleteSelectionCommand command = new CompleteSelectionCommand(extras);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BookingExtrasView view : mViews) {
            view.completeSelection(extras);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowExtrasCommand extends ViewCommand<BookingExtrasView> {
        public final List<BookingExtra> extras;
        public final List<BookingExtra> selectedExtras;

        ShowExtrasCommand(List<BookingExtra> extras, List<BookingExtra> selectedExtras) {
            // AddToEndStrategy appends each call to the queue, so a reattached view gets the
            // catalogue again, followed by the later selection changes.
            super("showExtras", AddToEndStrategy.class);
            this.extras = extras;
            this.selectedExtras = selectedExtras;
        }

        @Override
        public void apply(BookingExtrasView mvpView) {
            mvpView.showExtras(extras, selectedExtras);
        }
    }

    public class SetExtraSelectedCommand extends ViewCommand<BookingExtrasView> {
        public final BookingExtra extra;
        public final boolean value;

        SetExtraSelectedCommand(BookingExtra extra, boolean value) {
            // Every tick change is queued in order and replayed after showExtras, so the last
            // queued value for each extra is the one a new view ends with.
            super("setExtraSelected", AddToEndStrategy.class);
            this.extra = extra;
            this.value = value;
        }

        @Override
        public void apply(BookingExtrasView mvpView) {
            mvpView.setExtraSelected(extra, value);
        }
    }

    public class OpenCountPickerCommand extends ViewCommand<BookingExtrasView> {
        public final BookingExtra extra;

        OpenCountPickerCommand(BookingExtra extra) {
            // OneExecutionStateStrategy drops the command after it runs once, so a re-created view
            // does not open the picker again.
            super("openCountPicker", OneExecutionStateStrategy.class);
            this.extra = extra;
        }

        @Override
        public void apply(BookingExtrasView mvpView) {
            mvpView.openCountPicker(extra);
        }
    }

    public class CompleteSelectionCommand extends ViewCommand<BookingExtrasView> {
        public final List<BookingExtra> extras;

        CompleteSelectionCommand(List<BookingExtra> extras) {
            // Also runs once, so the chosen extras are not handed back a second time after the
            // view is re-created.
            super("completeSelection", OneExecutionStateStrategy.class);
            this.extras = extras;
        }

        @Override
        public void apply(BookingExtrasView mvpView) {
            mvpView.completeSelection(extras);
        }
    }
}
