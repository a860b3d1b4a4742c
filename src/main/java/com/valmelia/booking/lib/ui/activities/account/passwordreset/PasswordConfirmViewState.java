/*
 * Records each PasswordResetView call as a command, so presenters can call the view even while no
 * view is attached. Each method builds its command, hands it to beforeApply so the command queue
 * can act on it according to the command's strategy, forwards the call to every attached view, and
 * then calls afterApply. With no view attached, a method returns right after beforeApply. The call
 * then reaches a view only through the queue. The command classes keep the call's arguments so
 * that apply can repeat the call later.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.lib.exception.BookingException;

public class PasswordConfirmViewState extends com.arellomobile.mvp.viewstate.MvpViewState<PasswordResetView>
    implements PasswordResetView {

  @Override
  public void unregisterSmsReceiver() {
    // Called from the presenter's onDestroy. The command is created and passed to the queue before
    // the attached-view check, just as in every method below.
    UnregisterSmsReceiverCommand unregisterSmsReceiverCommand = new UnregisterSmsReceiverCommand();
    mViewCommands.beforeApply(unregisterSmsReceiverCommand);

    // This early return also skips afterApply, so for an unattached view only beforeApply has
    // touched the queue.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.unregisterSmsReceiver();
    }

    mViewCommands.afterApply(unregisterSmsReceiverCommand);
  }

  @Override
  public void requestSmsPermission() {
    // Reaches PrivatePasswordResetActivity's requestSmsPermission, which opens the system
    // permission request.
    RequestSmsPermissionCommand requestSmsPermissionCommand = new RequestSmsPermissionCommand();
    mViewCommands.beforeApply(requestSmsPermissionCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.requestSmsPermission();
    }

    mViewCommands.afterApply(requestSmsPermissionCommand);
  }

  @Override
  public void registerSmsReceiver() {
    // The activity's handler first unregisters any earlier receiver, so repeated calls leave at
    // most one receiver registered.
    RegisterSmsReceiverCommand registerSmsReceiverCommand = new RegisterSmsReceiverCommand();
    mViewCommands.beforeApply(registerSmsReceiverCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.registerSmsReceiver();
    }

    mViewCommands.afterApply(registerSmsReceiverCommand);
  }

  @Override
  public void showKeyboard() {
    // The presenter sends this after a failed login so the user can type again.
    ShowKeyboardCommand showKeyboardCommand = new ShowKeyboardCommand();
    mViewCommands.beforeApply(showKeyboardCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.showKeyboard();
    }

    mViewCommands.afterApply(showKeyboardCommand);
  }

  @Override
  public void showProgress() {
    // The presenter sends showProgress before the login starts, and hideProgress from both the
    // success and the error handler.
    ShowProgressCommand showProgressCommand = new ShowProgressCommand();
    mViewCommands.beforeApply(showProgressCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.showProgress();
    }

    mViewCommands.afterApply(showProgressCommand);
  }

  @Override
  public void setPassword(String password) {
    // The command holds the code, so that the same value can be given to a view later, through
    // apply.
    SetPasswordCommand setPasswordCommand = new SetPasswordCommand(password);
    mViewCommands.beforeApply(setPasswordCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.setPassword(password);
    }

    mViewCommands.afterApply(setPasswordCommand);
  }

  @Override
  public void hideProgress() {
    HideProgressCommand hideProgressCommand = new HideProgressCommand();
    mViewCommands.beforeApply(hideProgressCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.hideProgress();
    }

    mViewCommands.afterApply(hideProgressCommand);
  }

  @Override
  public void showError(BookingException e) {
    // The BookingException object is kept in the command so the same error can be shown again
    // through apply.
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
    mViewCommands.beforeApply(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.showError(e);
    }

    mViewCommands.afterApply(showErrorCommand);
  }

  @Override
  public void openPickupScreen() {
    // This is the only call whose command uses OneExecutionStateStrategy rather than
    // AddToEndStrategy.
    OpenPickupScreenCommand openPickupScreenCommand = new OpenPickupScreenCommand();
    mViewCommands.beforeApply(openPickupScreenCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.openPickupScreen();
    }

    mViewCommands.afterApply(openPickupScreenCommand);
  }

  /**
   * All commands here but OpenPickupScreenCommand name the same strategy class. Changing it changes whether these calls are
   * kept for views that attach later.
   */
  public class UnregisterSmsReceiverCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetView> {
    UnregisterSmsReceiverCommand() {
      super("unregisterSmsReceiver", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.unregisterSmsReceiver();
    }
  }

  public class RequestSmsPermissionCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetView> {
    RequestSmsPermissionCommand() {
      super("requestSmsPermission", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.requestSmsPermission();
    }
  }

  public class RegisterSmsReceiverCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetView> {
    RegisterSmsReceiverCommand() {
      super("registerSmsReceiver", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.registerSmsReceiver();
    }
  }

  public class ShowKeyboardCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetView> {
    ShowKeyboardCommand() {
      super("showKeyboard", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.showKeyboard();
    }
  }

  public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetView> {
    ShowProgressCommand() {
      super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.showProgress();
    }
  }

  public class SetPasswordCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetView> {
    /**
     * Final, and read by apply, which may run after the call that created the command.
     */
    public final String password;

    SetPasswordCommand(String password) {
      super("setPassword", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      this.password = password;
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.setPassword(password);
    }
  }

  public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetView> {
    HideProgressCommand() {
      super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.hideProgress();
    }
  }

  public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetView> {
    /**
     * Final, and read by apply whenever the queue applies this command.
     */
    public final BookingException error;

    ShowErrorCommand(BookingException error) {
      super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      this.error = error;
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.showError(error);
    }
  }

  public class OpenPickupScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PasswordResetView> {
    OpenPickupScreenCommand() {
      // The strategy differs from all the other commands here, so the queue treats this command
      // differently from them in beforeApply and afterApply.
      super("openPickupScreen", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.openPickupScreen();
    }
  }
}
