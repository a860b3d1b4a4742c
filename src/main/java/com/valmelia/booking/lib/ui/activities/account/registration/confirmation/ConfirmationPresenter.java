/*
 * init must run before any submit, and setLogin before the request, since both are read without
 * checks. A code from the view or from an SMS goes through submitCode, which sends it with the
 * login on an io thread and handles the result on the main thread. Success reports the trimmed
 * code through onCodeChecked, failure shows a BookingException, and progress is hidden in both
 * cases.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.confirmation;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;

import org.apache.commons.lang3.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Confirms a private registration with the code the server sent by SMS
 * (user/confirmPrivateUserRegistration); a code read from the SMS itself is submitted at once.
 */
public class ConfirmationPresenter extends MvpPresenter<ConfirmationView> {

    /**
     * find looks for a run of at least four digits anywhere: "code 12345." yields 12345, while
     * "code 123" yields nothing.
     */
    private static final Pattern CODE = Pattern.compile("\\d{4,}");

    private WsClient wsClient;
    private BookingPropertiesProvider propertiesProvider;
    private String login;

    public void init(WsClient wsClient, BookingPropertiesProvider propertiesProvider) {
        this.wsClient = wsClient;
        this.propertiesProvider = propertiesProvider;
    }

    /**
     * The login (the email) of the registration being confirmed.
     */
    public void setLogin(String login) {
        this.login = login;
    }

    public void onSmsReceived(String message) {
        Matcher matcher = CODE.matcher(StringUtils.defaultString(message));
        // The flag is checked first, so with reading disabled find never runs and the SMS is
        // ignored.
        if (propertiesProvider.readCodeFromSmsDuringRegistration() && matcher.find()) {
            getViewState().setConfirmationCode(matcher.group());
            submitCode(matcher.group());
        }
    }

    public void submitCode(String code) {
        // code must not be null; " 0042 " is sent as "0042".
        String value = code.trim();
        getViewState().showProgress();
        wsClient.confirmRegistration(value, login)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCodeConfirmed(value), this::onConfirmFailed);
    }

    private void onCodeConfirmed(String code) {
        getViewState().hideProgress();
        getViewState().onCodeChecked(code);
    }

    private void onConfirmFailed(Throwable error) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(error));
    }
}
