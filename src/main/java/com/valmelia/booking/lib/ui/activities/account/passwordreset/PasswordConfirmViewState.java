package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * Forwards every view call to all attached PasswordResetView instances and records it as a
 * command. What happens to that record depends on each command's strategy class.
 */
public class PasswordConfirmViewState extends e.a.a.l.a<PasswordResetView>
    implements PasswordResetView {

  @Override
  public void unregisterSmsReceiver() {
    UnregisterSmsReceiverCommand unregisterSmsReceiverCommand = new UnregisterSmsReceiverCommand();
    // The command is recorded before the empty check, so a call made with no view attached is
    // still handed to the command queue.
    mViewCommands.b(unregisterSmsReceiverCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.unregisterSmsReceiver();
    }

    // This second queue call runs only when at least one view received the call.
    mViewCommands.a(unregisterSmsReceiverCommand);
  }

  @Override
  public void requestSmsPermission() {
    RequestSmsPermissionCommand requestSmsPermissionCommand = new RequestSmsPermissionCommand();
    mViewCommands.b(requestSmsPermissionCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    // Both the activity and PasswordConfirmFragment can be attached here, and only the activity's
    // implementation acts on this call.
    for (PasswordResetView view : mViews) {
      view.requestSmsPermission();
    }

    mViewCommands.a(requestSmsPermissionCommand);
  }

  @Override
  public void registerSmsReceiver() {
    RegisterSmsReceiverCommand registerSmsReceiverCommand = new RegisterSmsReceiverCommand();
    mViewCommands.b(registerSmsReceiverCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.registerSmsReceiver();
    }

    mViewCommands.a(registerSmsReceiverCommand);
  }

  @Override
  public void showKeyboard() {
    ShowKeyboardCommand showKeyboardCommand = new ShowKeyboardCommand();
    mViewCommands.b(showKeyboardCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.showKeyboard();
    }

    mViewCommands.a(showKeyboardCommand);
  }

  @Override
  public void showProgress() {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand();
    mViewCommands.b(showProgressCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.showProgress();
    }

    mViewCommands.a(showProgressCommand);
  }

  @Override
  public void setPassword(String password) {
    SetPasswordCommand setPasswordCommand = new SetPasswordCommand(password);
    // The password is captured in the command, so applying it later sets the same text.
    mViewCommands.b(setPasswordCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.setPassword(password);
    }

    mViewCommands.a(setPasswordCommand);
  }

  @Override
  public void hideProgress() {
    HideProgressCommand hideProgressCommand = new HideProgressCommand();
    mViewCommands.b(hideProgressCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.hideProgress();
    }

    mViewCommands.a(hideProgressCommand);
  }

  @Override
  public void showError(BookingException e) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
    mViewCommands.b(showErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.showError(e);
    }

    mViewCommands.a(showErrorCommand);
  }

  @Override
  public void openPickupScreen() {
    OpenPickupScreenCommand openPickupScreenCommand = new OpenPickupScreenCommand();
    mViewCommands.b(openPickupScreenCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (PasswordResetView view : mViews) {
      view.openPickupScreen();
    }

    mViewCommands.a(openPickupScreenCommand);
  }

  /**
   * All commands here name the same strategy class. Changing it changes whether these calls are
   * kept for views that attach later.
   */
  public class UnregisterSmsReceiverCommand extends e.a.a.l.b<PasswordResetView> {
    UnregisterSmsReceiverCommand() {
      super("unregisterSmsReceiver", e.a.a.l.d.b.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.unregisterSmsReceiver();
    }
  }

  public class RequestSmsPermissionCommand extends e.a.a.l.b<PasswordResetView> {
    RequestSmsPermissionCommand() {
      super("requestSmsPermission", e.a.a.l.d.b.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.requestSmsPermission();
    }
  }

  public class RegisterSmsReceiverCommand extends e.a.a.l.b<PasswordResetView> {
    RegisterSmsReceiverCommand() {
      super("registerSmsReceiver", e.a.a.l.d.b.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.registerSmsReceiver();
    }
  }

  public class ShowKeyboardCommand extends e.a.a.l.b<PasswordResetView> {
    ShowKeyboardCommand() {
      super("showKeyboard", e.a.a.l.d.b.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.showKeyboard();
    }
  }

  public class ShowProgressCommand extends e.a.a.l.b<PasswordResetView> {
    ShowProgressCommand() {
      super("showProgress", e.a.a.l.d.b.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.showProgress();
    }
  }

  public class SetPasswordCommand extends e.a.a.l.b<PasswordResetView> {
    public final String password;

    SetPasswordCommand(String password) {
      super("setPassword", e.a.a.l.d.b.class);
      this.password = password;
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.setPassword(password);
    }
  }

  public class HideProgressCommand extends e.a.a.l.b<PasswordResetView> {
    HideProgressCommand() {
      super("hideProgress", e.a.a.l.d.b.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.hideProgress();
    }
  }

  /**
   * The exception is stored so that applying the command later shows the same error.
   */
  public class ShowErrorCommand extends e.a.a.l.b<PasswordResetView> {
    public final BookingException error;

    ShowErrorCommand(BookingException error) {
      super("showError", e.a.a.l.d.b.class);
      this.error = error;
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.showError(error);
    }
  }

  public class OpenPickupScreenCommand extends e.a.a.l.b<PasswordResetView> {
    OpenPickupScreenCommand() {
      super("openPickupScreen", e.a.a.l.d.b.class);
    }

    public void apply(PasswordResetView mvpView) {
      mvpView.openPickupScreen();
    }
  }
}
