/*
 * Decides what happens to a submitted new password. If LoginManager reports it equals the current
 * password, the view gets showPasswordTheSameError. Otherwise changePasswordAsObservable runs,
 * with progress shown on subscribe and hidden on either outcome. setLoginManager must be called
 * before checkPassword.
 */
package com.valmelia.booking.lib.ui.activities.profile.newpassword;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.services.LoginManager;

public class NewPasswordPresenter extends MvpPresenter<NewPasswordView> {

    LoginManager loginManager;

    public void setLoginManager(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public void checkPassword(String currentInput) {
        if (loginManager.isPasswordEquals(currentInput)) {
            getViewState().showPasswordTheSameError();
        } else {
            changePassword(currentInput);
        }
    }

    private void changePassword(String password) {
        // doOnSubscribe shows progress as soon as the subscription starts, and both handlers hide
        // it before reporting. The emitted Boolean is not inspected, so any emitted value leads to
        // onPasswordChanged.
        loginManager.changePasswordAsObservable(password)
                .doOnSubscribe(this::showChangeProgress).subscribe(this::onPasswordChangeSuccess, this::onPasswordChangeError);
    }

    private void showChangeProgress() {
        getViewState().showProgress();
    }

    private void onPasswordChangeSuccess(Boolean result) {
        getViewState().hideProgress();
        getViewState().onPasswordChanged();
    }

    private void onPasswordChangeError(Throwable throwable) {
        getViewState().hideProgress();
        // Wraps the raw throwable in a BookingException, the type the view's showError takes.
        getViewState().showError(new BookingException(throwable));
    }

}
