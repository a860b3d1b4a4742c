/*
 * Records and forwards every ReferencesView call, so that views attached later receive the same
 * calls. Each method wraps its arguments in a command and records it in mViewCommands. It stops if
 * no view is attached; otherwise it runs the call on each attached view and then calls afterApply.
 * Most commands use AddToEndStrategy and are replayed in order on each attach. showErrorDialog and
 * showError use OneExecutionStateStrategy, so an error is delivered once, either at once or to the
 * next view that attaches, and is not shown again.
 */
package com.valmelia.booking.lib.ui.activities.booking.references;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Reference;
import java.util.List;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class ReferencesViewState extends MvpViewState<ReferencesView> implements ReferencesView {
    @Override
    public void setSelectedReference(Reference reference) {
        SetSelectedReferenceCommand command = new SetSelectedReferenceCommand(reference);
        // Recording comes first, so a selection made while no view is attached still reaches the
        // next one.
        mViewCommands.beforeApply(command);

        // The early return skips afterApply; the command stays recorded until a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view receives the same reference object.
        for (ReferencesView view : mViews) {
            view.setSelectedReference(reference);
        }

        // For AddToEndStrategy, afterApply leaves the command queued, which lets a view attached
        // later rebuild the selected item, the search text and the list.
        mViewCommands.afterApply(command);
    }

    @Override
    public void setSearchText(String text) {
        SetSearchTextCommand command = new SetSearchTextCommand(text);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.setSearchText(text);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setReferences(List<Reference> references, Reference selectedReference) {
        // The command holds the list that was passed in, not a copy, so changes made to that list
        // afterwards also show when the command is replayed.
        SetReferencesCommand command = new SetReferencesCommand(references, selectedReference);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.setReferences(references, selectedReference);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showErrorDialog(BookingException e) {
        // OneExecutionStateStrategy: once a view has shown the dialog, afterApply drops the
        // command, so the dialog does not appear again on the next attach.
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(e);
        mViewCommands.beforeApply(command);

        // With no view attached, the error dialog command waits and is shown once, by the next
        // view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.showErrorDialog(e);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.showContent();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showValidationError(String messageText) {
        // Validation messages use AddToEndStrategy, so every recorded message is replayed on each
        // attach, in call order.
        ShowValidationErrorCommand command = new ShowValidationErrorCommand(messageText);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.showValidationError(messageText);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setListVisible(boolean visible) {
        // List and empty visibility are recorded separately; replaying in call order leaves each
        // view with the last value given for each flag, e.g. setListVisible(true) then
        // setListVisible(false) ends with the list hidden.
        SetListVisibleCommand command = new SetListVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.setListVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        SetEmptyVisibleCommand command = new SetEmptyVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.setEmptyVisible(visible);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void returnResult(Reference selectedReference) {
        // Kept with AddToEndStrategy, so a view that attaches after this ran receives returnResult
        // again with the same reference.
        ReturnResultCommand command = new ReturnResultCommand(selectedReference);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.returnResult(selectedReference);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException error) {
        // Same once-only delivery as showErrorDialog: the error leaves the queue after a view has
        // received it.
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Both progress commands are kept; a replay runs showProgress and hideProgress in their
        // original order, so a view attaching after loading ended finishes with progress hidden.
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ReferencesView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }

    public class SetSelectedReferenceCommand extends ViewCommand<ReferencesView> {
        public final Reference reference;

        SetSelectedReferenceCommand(Reference reference) {
            // The strategy class passed to ViewCommand decides how this command is stored next to
            // earlier ones in the queue.
            super("setSelectedReference", AddToEndStrategy.class);
            this.reference = reference;
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.setSelectedReference(reference);
        }
    }

    public class SetSearchTextCommand extends ViewCommand<ReferencesView> {
        public final String text;

        SetSearchTextCommand(String text) {
            super("setSearchText", AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.setSearchText(text);
        }
    }

    public class SetReferencesCommand extends ViewCommand<ReferencesView> {
        public final List<Reference> references;
        public final Reference selectedReference;

        SetReferencesCommand(List<Reference> references, Reference selectedReference) {
            super("setReferences", AddToEndStrategy.class);
            // Both values are captured at call time and given back unchanged on every replay.
            this.references = references;
            this.selectedReference = selectedReference;
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.setReferences(references, selectedReference);
        }
    }

    public class ShowErrorDialogCommand extends ViewCommand<ReferencesView> {
        public final BookingException e;

        ShowErrorDialogCommand(BookingException e) {
            // Marked one-shot, unlike the AddToEndStrategy commands that are replayed on every
            // attach.
            super("showErrorDialog", OneExecutionStateStrategy.class);
            this.e = e;
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.showErrorDialog(e);
        }
    }

    public class ShowContentCommand extends ViewCommand<ReferencesView> {
        ShowContentCommand() {
            super("showContent", AddToEndStrategy.class);
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.showContent();
        }
    }

    public class ShowValidationErrorCommand extends ViewCommand<ReferencesView> {
        public final String messageText;

        ShowValidationErrorCommand(String messageText) {
            super("showValidationError", AddToEndStrategy.class);
            this.messageText = messageText;
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.showValidationError(messageText);
        }
    }

    public class SetListVisibleCommand extends ViewCommand<ReferencesView> {
        public final boolean visible;

        SetListVisibleCommand(boolean visible) {
            super("setListVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.setListVisible(visible);
        }
    }

    public class SetEmptyVisibleCommand extends ViewCommand<ReferencesView> {
        public final boolean visible;

        SetEmptyVisibleCommand(boolean visible) {
            super("setEmptyVisible", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.setEmptyVisible(visible);
        }
    }

    public class ReturnResultCommand extends ViewCommand<ReferencesView> {
        public final Reference selectedReference;

        ReturnResultCommand(Reference selectedReference) {
            super("returnResult", AddToEndStrategy.class);
            this.selectedReference = selectedReference;
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.returnResult(selectedReference);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ReferencesView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // One-shot like ShowErrorDialogCommand; a view attached after delivery does not see
            // this error.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.showError(error);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ReferencesView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<ReferencesView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(ReferencesView mvpView) {
            mvpView.hideProgress();
        }
    }
}
