/*
 * Drives the profile editor through the ProfileEditorView state. loadProfile fills the screen from
 * the current user, splitting a stored phone into a country and a local number, or falling back to
 * the configured country. onCountrySelected swaps the country, clears the phone and focuses the
 * phone input 300 ms later. onSaveClicked prefixes the phone with the country's dial code,
 * validates the name and then the phone, and only when both pass saves through LoginManager off
 * the main thread, closing the screen on success. currentCountry is the state shared between these
 * paths, and setDependencies must run before any of them.
 */
package com.valmelia.booking.lib.ui.activities.profile.editor;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Country;
import com.valmelia.booking.lib.model.PhoneNumber;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.SessionStore;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import com.arellomobile.mvp.MvpPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class ProfileEditorPresenter extends MvpPresenter<ProfileEditorView> {
    private LoginManager loginManager;
    private SessionStore sessionStore;
    private AppConfig settings;

    /**
     * Null until showProfile or onCountrySelected sets it; onCountryClicked passes it on and
     * onSaveClicked dereferences it.
     */
    private Country currentCountry;

    //region Observables
    private void onCountryChangeDelayed(Long interval) {
        // The timer's tick value is ignored; only the moment it fires matters.
        getViewState().focusPhoneInput();
    }

    private void showSaveProgress() {
        getViewState().showProgress();
    }

    /**
     * The Boolean is not inspected, so any emitted value counts as a successful save.
     */
    private void onProfileSaved(Boolean result) {
        getViewState().hideProgress();
        getViewState().closeScreen();

        AnalyticsParams params = new AnalyticsParams();
        params.put("success", "true");
        AnalyticsEvents.logEvent("saveNewProfile", params.build());
    }

    private void onProfileSaveFailed(Throwable throwable) {
        getViewState().hideProgress();
        // Wraps the raw throwable so the view receives a BookingException.
        getViewState().showError(new BookingException(throwable));

        AnalyticsParams params = new AnalyticsParams();
        params.put("success", "false");
        AnalyticsEvents.logEvent("saveNewProfile", params.build());
    }

    private void showProfile(UserSession currentUser) {
        getViewState().setSubtitle(currentUser.getLogin());
        getViewState().setSubtitleEnabled(false);

        // Whether the name can be edited comes from settings, not from the user.
        getViewState().setNameInputEnabled(settings.isEditNameEnabled());
        getViewState().setNameText(currentUser.getName());

        // dialCode ends up holding either the local part of a parsed number or the stored value
        // unchanged, and that is what the phone input shows.
        String dialCode = currentUser.getPhone();
        // When StringUtils.isNotBlank accepts the stored phone, it is split into a country and a local number.
        // Otherwise the country comes from settings and the phone value is shown unchanged.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(dialCode)) {
            PhoneNumber phoneNumber = sessionStore.parsePhoneNumber(dialCode);

            currentCountry = phoneNumber.getCountry();
            dialCode = phoneNumber.getPhoneNumber();
        } else {
            currentCountry = sessionStore.findCountry(settings.getCountry());
        }

        getViewState().showCountry(currentCountry);
        getViewState().setPhoneNumber(dialCode);

        getViewState().setTitle(currentUser.getAccountName());
        getViewState().setTitleEnabled(false);
        // The title row is hidden when the user has no account name.
        getViewState().setTitleVisible(currentUser.hasAccountName());
    }
    //endregion

    //region API
    public void setDependencies(LoginManager manager, SessionStore store, AppConfig appConfig) {
        this.loginManager = manager;
        this.sessionStore = store;
        this.settings = appConfig;
    }

    public void onChangePasswordClicked() {
        getViewState().openPasswordChange();
        AnalyticsEvents.logEvent("changePassword", null);
    }

    public void onCountryClicked() {
        getViewState().openCountrySelector(currentCountry);
    }

    public void onCountrySelected(Country country) {
        currentCountry = country;
        getViewState().showCountry(currentCountry);
        // setText(null) on the phone input clears it, since the old local number belonged to the
        // previous country.
        getViewState().setPhoneNumber(null);

        // The focus request runs 300 ms later on the main thread, after the country and cleared
        // phone have been applied.
        Observable.timer(300L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onCountryChangeDelayed(result));
    }

    public void onSaveClicked(String name, String phone) {
        getViewState().hideErrorMessage();
        // Plain concatenation with no separator: with dial code D and input 5551234 the value
        // becomes D5551234; a null currentCountry throws here.
        phone = currentCountry.getCompactDialCode() + phone;

        // Defaults cover a valid name with a bad phone; the branches below give name true and
        // phone false for a bad name, and both false when everything validates.
        boolean nameEnabled = false;
        boolean phoneEnabled = true;

        if (BookingBusinessLogic.isNameValid(name)) {
            Profile profileType = loginManager.getCurrentUser().getProfile();
            // A PRIVATE profile accepts only MOBILE numbers; any other profile passes null as the
            // allowed types.
            BookingBusinessLogic.PhoneType[] phones = profileType == Profile.PRIVATE
                    ? new BookingBusinessLogic.PhoneType[]{BookingBusinessLogic.PhoneType.MOBILE} : null;

            BookingBusinessLogic.PhoneValidationResult result = BookingBusinessLogic.validatePhoneNumber(phone, phones);
            if (result != BookingBusinessLogic.PhoneValidationResult.VALID) {
                // A result other than NOT_VALID or VALID_BUT_INAPPROPRIATE shows no message, yet
                // the failure is still logged below.
                switch (result) {
                    case NOT_VALID:
                        getViewState().showErrorMessage(FormatUtilities.getString(StringIds.phoneNotValid));
                        break;
                    case VALID_BUT_INAPPROPRIATE:
                        getViewState().showErrorMessage(FormatUtilities.getString(StringIds.phoneNotAppropriate));
                        break;
                }

                AnalyticsParams params = new AnalyticsParams();
                params.put("success", "false");
                AnalyticsEvents.logEvent("saveNewProfile", params.build());
            } else {
                UserSession currentUser = loginManager.getCurrentUser();
                currentUser.setName(name);
                currentUser.setPhone(phone);

                // The save runs on the io scheduler and its result arrives on the main thread;
                // doOnSubscribe sits below subscribeOn, so showSaveProgress runs on the calling
                // thread as soon as subscribe is called.
                loginManager.profileChangedAsObservable(currentUser)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> showSaveProgress())
                        .subscribe(result2 -> onProfileSaved(result2), throwable -> onProfileSaveFailed(throwable));

                // Once the phone is valid, the phone field is not marked.
                phoneEnabled = false;
            }
        } else {
            nameEnabled = true;
            phoneEnabled = false;
            getViewState().showErrorMessage(FormatUtilities.getString(StringIds.nameNotValid));

            AnalyticsParams params = new AnalyticsParams();
            params.put("success", "false");
            AnalyticsEvents.logEvent("saveNewProfile", params.build());
        }

        getViewState().setNameFieldsEnabled(nameEnabled);
        getViewState().setPhoneFieldsEnabled(phoneEnabled);
    }

    public void loadProfile() {
        // Every emission from the observable refills the view on the main thread, not only the
        // first.
        loginManager.getCurrentUserAsObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((t) -> showProfile(t));
    }
    //endregion
}
