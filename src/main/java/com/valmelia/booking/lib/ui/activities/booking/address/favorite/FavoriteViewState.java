/*
 * Turns each FavoriteView call into a ViewCommand, queues it through mViewCommands and forwards it
 * to every view in mViews. When a screen attaches, the library applies the queued commands to it
 * in order, which is how a re-created screen gets back its title, name, notes and button states.
 * Every command here uses AddToEndStrategy, so the queue only grows and repeated calls are all
 * kept and replayed. For setters such as setName, the last replayed value is the one left on
 * screen. The public methods come first, and one command class per method follows them.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.favorite;

import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.SpecialAddress;

import java.util.Iterator;
import java.util.Set;

/**
 * The queue and the set of attached views are both inherited from MvpViewState; this class only
 * fills them through the interface methods.
 */
public class FavoriteViewState extends com.arellomobile.mvp.viewstate.MvpViewState<FavoriteView> implements FavoriteView {

    @Override
    public void showTitle(String title) {
        // The command is built before any check so it can be queued whether or not a screen is
        // attached.
        ShowTitleCommand command = new ShowTitleCommand(title);
        // AddToEndStrategy appends here and removes nothing, so calling showTitle twice leaves two
        // commands, and a later screen sees both titles in turn, ending on the second.
        this.mViewCommands.beforeApply(command);
        // With no screen attached the call is only recorded; the title reaches the next screen
        // through the queue instead.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // The raw Iterator needs the cast to FavoriteView on each element; the views are called in
        // the set's iteration order.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.showTitle(title);
        }
        // AddToEndStrategy does nothing after apply, so this call leaves the queue as beforeApply
        // left it.
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void deliverAddress(SpecialAddress result) {
        // The command holds the SpecialAddress by reference, so a later screen receives the object
        // in whatever state it has at replay time.
        DeliverAddressCommand command = new DeliverAddressCommand(result);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.deliverAddress(result);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setNameEnabled(boolean enabled) {
        // Example: setNameEnabled(false) then setNameEnabled(true) while detached queues both; a
        // screen attaching later applies false, then true, and ends with the name field enabled.
        SetNameEnabledCommand command = new SetNameEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.setNameEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openSearch() {
        // openSearch carries no data but is queued like the rest, so each screen that attaches
        // later is asked to open the search as well.
        OpenSearchCommand command = new OpenSearchCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.openSearch();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openMapPicker(LatLng latLng) {
        // The LatLng is stored as given and handed to openMapPicker unchanged on replay; a null
        // point passes through the same way.
        OpenMapPickerCommand command = new OpenMapPickerCommand(latLng);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.openMapPicker(latLng);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showNotes(String notes) {
        // Each showNotes call adds its own command, so replay walks through every notes value that
        // was shown and ends on the last.
        ShowNotesCommand command = new ShowNotesCommand(notes);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.showNotes(notes);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showPlaceholder() {
        // The placeholder request is replayed in its place in the queue, between whatever calls
        // came before and after it.
        ShowPlaceholderCommand command = new ShowPlaceholderCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.showPlaceholder();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showErrorDialog(BookingException ex) {
        // showErrorDialog here and showError further down both queue their exception, so each
        // later screen shows it again.
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(ex);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.showErrorDialog(ex);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setNameFocus(boolean focus) {
        // setNameFocus(true) and setNameFocus(false) are both kept; the latest call decides the
        // focus a replayed screen ends with.
        SetNameFocusCommand command = new SetNameFocusCommand(focus);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.setNameFocus(focus);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // hideLoading is a separate command from hideProgress, and neither removes an earlier
        // showProgress from the queue; replay runs them all in call order.
        HideLoadingCommand command = new HideLoadingCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.hideLoading();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void cancel() {
        // cancel is queued and replayed like any other command, so a screen attaching after the
        // call receives cancel as well.
        CancelCommand command = new CancelCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.cancel();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // The save button follows the same rule as the name field's flag: the last call queued
        // decides its state after replay.
        SetSaveEnabledCommand command = new SetSaveEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.setSaveEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openNoteInput(String notes) {
        // The notes string goes into its own OpenNoteInputCommand, kept apart from any
        // ShowNotesCommand, so the two replay independently in call order.
        OpenNoteInputCommand command = new OpenNoteInputCommand(notes);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.openNoteInput(notes);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setName(String name) {
        // Example: setName("Home") then setName("Work") with no screen attached queues two
        // commands; the next screen gets "Home" and then "Work", so it shows "Work".
        SetNameCommand command = new SetNameCommand(name);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.setName(name);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showInfoDialog() {
        // The info dialog request stays queued, so every screen attaching afterwards is asked to
        // show it.
        ShowInfoDialogCommand command = new ShowInfoDialogCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.showInfoDialog();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException ex) {
        // The exception stays in the queue after live screens have shown it, since
        // AddToEndStrategy never drops a command.
        ShowErrorCommand command = new ShowErrorCommand(ex);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.showError(ex);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // A screen attaching after showProgress and hideProgress replays both and ends with
        // progress hidden; one attaching between them gets show from the queue and the hide live.
        ShowProgressCommand command = new ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.showProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Appends like showProgress; it does not take the earlier show command out of the queue.
        HideProgressCommand command = new HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            FavoriteView view = (FavoriteView) iterator.next();
            view.hideProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The title is kept in a final field so the queue can apply the same value to a screen that
     * attaches long after the call.
     */
    public class ShowTitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final String title;

        ShowTitleCommand(String title) {
            // The first argument is the command's tag; AddToEndStrategy appends without looking at
            // it, so commands with matching tags do not replace each other.
            super("showTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.showTitle(this.title);
        }
    }

    /**
     * apply reads the stored result rather than taking one, so every replay hands over the same
     * object.
     */
    public class DeliverAddressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final SpecialAddress result;

        DeliverAddressCommand(SpecialAddress result) {
            super("deliverAddress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.deliverAddress(this.result);
        }
    }

    public class SetNameEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final boolean enabled;

        SetNameEnabledCommand(boolean enabled) {
            super("setNameEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.setNameEnabled(this.enabled);
        }
    }

    /**
     * With no arguments, every OpenSearchCommand applies identically, yet each still takes its own
     * place in the queue.
     */
    public class OpenSearchCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {

        OpenSearchCommand() {
            super("openSearch", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.openSearch();
        }
    }

    /**
     * Stores the point for the map picker so replay can open it at the same LatLng.
     */
    public class OpenMapPickerCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final LatLng latLng;

        OpenMapPickerCommand(LatLng latLng) {
            super("openMapPicker", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.latLng = latLng;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.openMapPicker(this.latLng);
        }
    }

    /**
     * One instance per showNotes call; replay applies them in the order they were added.
     */
    public class ShowNotesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final String notes;

        ShowNotesCommand(String notes) {
            super("showNotes", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.notes = notes;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.showNotes(this.notes);
        }
    }

    public class ShowPlaceholderCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {

        ShowPlaceholderCommand() {
            super("showPlaceholder", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.showPlaceholder();
        }
    }

    public class ShowErrorDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final BookingException ex;

        ShowErrorDialogCommand(BookingException ex) {
            super("showErrorDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.ex = ex;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.showErrorDialog(this.ex);
        }
    }

    /**
     * The stored flag is applied as is, so a replayed true gives focus and a replayed false takes
     * it away.
     */
    public class SetNameFocusCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final boolean focus;

        SetNameFocusCommand(boolean focus) {
            super("setNameFocus", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.focus = focus;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.setNameFocus(this.focus);
        }
    }

    public class HideLoadingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {

        HideLoadingCommand() {
            super("hideLoading", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class CancelCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {

        CancelCommand() {
            super("cancel", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.cancel();
        }
    }

    /**
     * Holds the enabled flag for the save button; apply passes it back unchanged.
     */
    public class SetSaveEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final boolean enabled;

        SetSaveEnabledCommand(boolean enabled) {
            super("setSaveEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.setSaveEnabled(this.enabled);
        }
    }

    public class OpenNoteInputCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final String notes;

        OpenNoteInputCommand(String notes) {
            super("openNoteInput", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.notes = notes;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.openNoteInput(this.notes);
        }
    }

    /**
     * Stores the name string so setName can be repeated on a re-created screen.
     */
    public class SetNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final String name;

        SetNameCommand(String name) {
            super("setName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.setName(this.name);
        }
    }

    /**
     * Has no fields, so each replay simply calls showInfoDialog again.
     */
    public class ShowInfoDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {

        ShowInfoDialogCommand() {
            super("showInfoDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.showInfoDialog();
        }
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {
        public final BookingException ex;

        ShowErrorCommand(BookingException ex) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.ex = ex;
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.showError(this.ex);
        }
    }

    /**
     * Like every command in this class, it is kept in the queue after it has been applied.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Its tag "hideProgress" differs from HideLoadingCommand's "hideLoading", and each calls its
     * own view method on replay.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<FavoriteView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(FavoriteView mvpView) {
            mvpView.hideProgress();
        }
    }
}
