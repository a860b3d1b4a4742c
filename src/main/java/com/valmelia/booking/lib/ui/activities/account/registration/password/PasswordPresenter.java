package com.valmelia.booking.lib.ui.activities.account.registration.password;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ValidationException;

import org.apache.commons.lang3.StringUtils;

/**
 * The password of a new account; the server checks it with the registration itself.
 */
public class PasswordPresenter extends MvpPresenter<PasswordView> {

    public void submitPassword(String password) {
        if (StringUtils.isBlank(password)) {
            // the password is missing: validation error 1016
            ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
            builder.setCode(1016);
            getViewState().showError(builder.build());
            return;
        }
        getViewState().onCodeEntered(password);
    }
}
