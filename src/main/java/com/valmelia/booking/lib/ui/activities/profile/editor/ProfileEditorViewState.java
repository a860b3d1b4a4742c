/*
 * Records each ProfileEditorView call made by the presenter and forwards it to the attached views.
 * Each method wraps its arguments in a command object and hands it to mViewCommands before
 * touching any view. It then calls the same method on every view in mViews and finally reports the
 * command as applied. Because recording comes first, a call made while no view is attached is not
 * lost: it stays in the command history that the view state replays later, and the early return
 * skips only the live calls and afterApply. Every command uses AddToEndStrategy, so the history
 * keeps them in call order.
 */
package com.valmelia.booking.lib.ui.activities.profile.editor;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Country;

import java.util.Iterator;
import java.util.Set;

/**
 * It implements ProfileEditorView itself, so it can stand wherever the view is expected; the
 * mViews set and the mViewCommands history come from the MvpViewState base class.
 */
public class ProfileEditorViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ProfileEditorView> implements ProfileEditorView {

    @Override
    public void setPhoneNumber(String text) {
        // The text is captured now, and with AddToEndStrategy every call adds another entry:
        // setPhoneNumber("1") then setPhoneNumber("12") replays both, ending at "12".
        SetPhoneNumberCommand command = new SetPhoneNumberCommand(text);
        // Recording comes before the empty check, so a call made with no view attached still lands
        // in the history and reaches a view that attaches later.
        this.mViewCommands.beforeApply(command);
        // A null or empty mViews ends the call here, so afterApply runs only when at least one
        // view took the call.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // This is a raw iterator over the attached views; each element is cast back to
        // ProfileEditorView before the call is made on it.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setPhoneNumber(text);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void focusPhoneInput() {
        // The command carries no data, but each call still adds its own entry, so a view attaching
        // later is asked to focus the phone input once per recorded call.
        FocusPhoneInputCommand command = new FocusPhoneInputCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.focusPhoneInput();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSubtitleEnabled(boolean enabled) {
        // Enabling and disabling both append an entry, so the latest call is the one a replayed
        // view ends with: true and then false leaves the subtitle disabled.
        SetSubtitleEnabledCommand command = new SetSubtitleEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setSubtitleEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setTitleEnabled(boolean enabled) {
        // This flag is kept apart from setTitle: a replayed view gets the enabled flag and the
        // text as separate entries, in the order the presenter made them.
        SetTitleEnabledCommand command = new SetTitleEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setTitleEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSubtitle(String subtitle) {
        // The subtitle reference is stored as passed, including null, and handed unchanged to
        // every view and to later replays.
        SetSubtitleCommand command = new SetSubtitleCommand(subtitle);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setSubtitle(subtitle);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setTitle(String title) {
        // Each attached view receives the same title: with two views attached, the loop below
        // calls setTitle twice, once on each.
        SetTitleCommand command = new SetTitleCommand(title);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setTitle(title);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        // The visibility flag is copied as a primitive, so the value a replay sees is fixed at the
        // time of this call.
        SetTitleVisibleCommand command = new SetTitleVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setTitleVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setNameText(String name) {
        // Take setNameText("A") while no view is attached, then setNameText("B") with a view
        // attached: the live view sees only B, but a view attaching later replays A and then B.
        SetNameTextCommand command = new SetNameTextCommand(name);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setNameText(name);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setNameInputEnabled(boolean enabled) {
        // This flag is separate from setNameFieldsEnabled; both are recorded, and replay applies
        // them in call order, so the later of the two runs last.
        SetNameInputEnabledCommand command = new SetNameInputEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setNameInputEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setNameFieldsEnabled(boolean enabled) {
        SetNameFieldsEnabledCommand command = new SetNameFieldsEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setNameFieldsEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setPhoneFieldsEnabled(boolean enabled) {
        // The phone fields have their own flag and command, so turning the name fields off adds
        // nothing to this one's entries.
        SetPhoneFieldsEnabledCommand command = new SetPhoneFieldsEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.setPhoneFieldsEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showCountry(Country country) {
        // Only the Country reference is stored, with no copy made here, so the replay hands over
        // the same object the presenter passed.
        ShowCountryCommand command = new ShowCountryCommand(country);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.showCountry(country);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openCountrySelector(Country country) {
        // This opens a screen, yet it is recorded like the setters: the request stays in the
        // history and reaches any view that attaches afterwards.
        OpenCountrySelectorCommand command = new OpenCountrySelectorCommand(country);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.openCountrySelector(country);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openPasswordChange() {
        // The call is recorded even when no view is attached, so the request reaches the first
        // view that attaches.
        OpenPasswordChangeCommand command = new OpenPasswordChangeCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.openPasswordChange();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void closeScreen() {
        // closeScreen goes through the same path: if no view is present, the request waits in the
        // history instead of being dropped.
        CloseScreenCommand command = new CloseScreenCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.closeScreen();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showErrorMessage(String message) {
        // The message is captured as given; hideErrorMessage does not remove this entry but adds
        // its own after it, so a replay shows the message and then hides it.
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(message);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.showErrorMessage(message);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void hideErrorMessage() {
        HideErrorMessageCommand command = new HideErrorMessageCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.hideErrorMessage();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException exception) {
        // The BookingException object itself is kept in the history for as long as the command
        // stays there.
        ShowErrorCommand command = new ShowErrorCommand(exception);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.showError(exception);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress followed by hideProgress leaves two entries; a view that attaches
        // afterwards runs both in order and ends with the progress hidden.
        ShowProgressCommand command = new ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileEditorView view = (ProfileEditorView) iterator.next();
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
            ProfileEditorView view = (ProfileEditorView) iterator.next();
            view.hideProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Command for setPhoneNumber: the first argument to super is its tag, equal to the method
     * name, and the strategy class says how the history treats it. apply repeats the call on the
     * view it is given.
     */
    public class SetPhoneNumberCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        /**
         * The field is public and final: the constructor sets it once and apply reads it.
         */
        public final String text;

        /**
         * The constructor is package-private, so only code in this package, such as the view state
         * above, creates these commands.
         */
        SetPhoneNumberCommand(String text) {
            super("setPhoneNumber", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        /**
         * During replay this is called with the view being restored, which need not be one that
         * was attached when the call was first made.
         */
        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setPhoneNumber(this.text);
        }
    }

    /**
     * Commands without arguments hold no state; two instances differ only as separate entries in
     * the history.
     */
    public class FocusPhoneInputCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {

        FocusPhoneInputCommand() {
            super("focusPhoneInput", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.focusPhoneInput();
        }
    }

    /**
     * Boolean commands keep the flag as a primitive copy, so a replay sees the value from the
     * moment of the call.
     */
    public class SetSubtitleEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final boolean enabled;

        SetSubtitleEnabledCommand(boolean enabled) {
            super("setSubtitleEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setSubtitleEnabled(this.enabled);
        }
    }

    public class SetTitleEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final boolean enabled;

        SetTitleEnabledCommand(boolean enabled) {
            super("setTitleEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setTitleEnabled(this.enabled);
        }
    }

    public class SetSubtitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final String subtitle;

        SetSubtitleCommand(String subtitle) {
            super("setSubtitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.subtitle = subtitle;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setSubtitle(this.subtitle);
        }
    }

    /**
     * Tagged "setTitle"; the tag names the call each command stands for, so it must stay in step
     * with the method that apply repeats.
     */
    public class SetTitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final String title;

        SetTitleCommand(String title) {
            super("setTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setTitle(this.title);
        }
    }

    public class SetTitleVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final boolean visible;

        SetTitleVisibleCommand(boolean visible) {
            super("setTitleVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setTitleVisible(this.visible);
        }
    }

    /**
     * The name String is stored as given; a null name is kept and passed to the view as null on
     * replay.
     */
    public class SetNameTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final String name;

        SetNameTextCommand(String name) {
            super("setNameText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setNameText(this.name);
        }
    }

    public class SetNameInputEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final boolean enabled;

        SetNameInputEnabledCommand(boolean enabled) {
            super("setNameInputEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setNameInputEnabled(this.enabled);
        }
    }

    /**
     * Its tag "setNameFieldsEnabled" differs from the tag of SetNameInputEnabledCommand, which
     * keeps the two flags as distinct commands.
     */
    public class SetNameFieldsEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final boolean enabled;

        SetNameFieldsEnabledCommand(boolean enabled) {
            super("setNameFieldsEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setNameFieldsEnabled(this.enabled);
        }
    }

    public class SetPhoneFieldsEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final boolean enabled;

        SetPhoneFieldsEnabledCommand(boolean enabled) {
            super("setPhoneFieldsEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.setPhoneFieldsEnabled(this.enabled);
        }
    }

    /**
     * It shares the Country object with the caller, and apply hands that same instance to the
     * view.
     */
    public class ShowCountryCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final Country country;

        ShowCountryCommand(Country country) {
            super("showCountry", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.country = country;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.showCountry(this.country);
        }
    }

    /**
     * It has the same shape as ShowCountryCommand but repeats openCountrySelector, so the two
     * calls stay separate entries in the history.
     */
    public class OpenCountrySelectorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final Country country;

        OpenCountrySelectorCommand(Country country) {
            super("openCountrySelector", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.country = country;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.openCountrySelector(this.country);
        }
    }

    public class OpenPasswordChangeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {

        OpenPasswordChangeCommand() {
            super("openPasswordChange", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.openPasswordChange();
        }
    }

    /**
     * apply closes the screen of the view passed in; under replay, that is the newly attached
     * view.
     */
    public class CloseScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {

        CloseScreenCommand() {
            super("closeScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.closeScreen();
        }
    }

    public class ShowErrorMessageCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final String message;

        ShowErrorMessageCommand(String message) {
            super("showErrorMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.showErrorMessage(this.message);
        }
    }

    public class HideErrorMessageCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {

        HideErrorMessageCommand() {
            super("hideErrorMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.hideErrorMessage();
        }
    }

    /**
     * It holds the exception rather than its message, so on each replay the view decides how to
     * present it.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {
        public final BookingException exception;

        ShowErrorCommand(BookingException exception) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.exception = exception;
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.showError(this.exception);
        }
    }

    /**
     * It is paired with HideProgressCommand; both use AddToEndStrategy, so neither one takes the
     * other out of the history.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.showProgress();
        }
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileEditorView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileEditorView mvpView) {
            mvpView.hideProgress();
        }
    }
}
