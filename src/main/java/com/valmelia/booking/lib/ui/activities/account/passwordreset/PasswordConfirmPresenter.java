/*
 * Logs the user in with the email it holds and the code that was typed or read from an SMS. The
 * email comes from setArgumentEmail or from onSuccess, and whichever is called last wins. init
 * must supply LoginManager and AppConfig before submitLogin is called. submitLogin builds a
 * private-profile session, shows progress, runs the login on the io scheduler and reports the
 * result back on the main thread through the view state. SMS handling is a chain: first a
 * permission request, then receiver registration once permission is granted, then the code is
 * extracted into the view.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.utils.RegexUtils;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import com.arellomobile.mvp.MvpPresenter;

public class PasswordConfirmPresenter extends MvpPresenter<PasswordResetView>
    implements RemindPasswordPresenter.RemindListener {

  private String email;
  private LoginManager loginManager;
  private AppConfig settings;

  @Override
  public void onSuccess(String email) {
    this.email = email;
  }

  public void init(LoginManager loginManager, AppConfig settings) {
    this.loginManager = loginManager;
    this.settings = settings;
  }

  public void startSmsPermissionRequest() {
    getViewState().requestSmsPermission();
  }

  public void submitLogin(String password) {
    UserSession userSession = LoginManager.createUserDetails(Profile.PRIVATE, null, email, password, settings.getVersionName());

    getViewState().showProgress();

    // RxJava 1 lets login's null be emitted as the single item, so onLoginSuccess runs once after
    // LoginManager.login returns. Any exception that login throws goes to onLoginError instead.
    rx.Observable.fromCallable(() -> login(userSession))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onLoginSuccess, this::onLoginError);
  }

  private void onLoginError(Throwable error) {
    // Any Throwable is wrapped so that the view's showError always receives a BookingException.
    BookingException bookingException = new BookingException(error);
    getViewState().showError(bookingException);
    getViewState().hideProgress();
    // The keyboard is shown again so the user can correct the code and resubmit.
    getViewState().showKeyboard();
  }

  private void onLoginSuccess(Object aVoid) {
    getViewState().openPickupScreen();
    getViewState().hideProgress();
  }

  private Object login(UserSession userSession) throws Exception {
    loginManager.login(userSession);
    return null;
  }

  public void onSmsPermissionGranted() {
    getViewState().registerSmsReceiver();
  }

  public void onSmsReceived(String message) {
    // Whatever RegexUtils.extract returns for the SMS body and the pattern string is passed
    // straight to the view as the code.
    String code = RegexUtils.extract(message, FormatUtilities.getString(StringIds.ACC_PRIVATE_CODE_SMS_PATTERN));
    getViewState().setPassword(code);
  }

  public void setArgumentEmail(String email) {
    this.email = email;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter's end is paired with the receiver's release, so a receiver registered through
    // this presenter does not outlive it.
    getViewState().unregisterSmsReceiver();
  }
}
