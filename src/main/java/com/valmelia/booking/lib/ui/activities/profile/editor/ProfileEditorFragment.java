/*
 * Shows the signed-in user's profile for editing and turns clicks into presenter calls.
 * injectViews binds the widgets, wraps the name and phone inputs in FieldManagers, and sends
 * throttled clicks on the country row, the change-password button and the save button to the
 * presenter. The ProfileEditorView methods only write to those widgets, start the country selector
 * (request 1) or the password screen (request 2), or close the host activity. The presenter must
 * be bound before onCreate, which passes it the injected dependencies; onViewCreated then asks it
 * to load the profile once the widgets exist.
 */
package com.valmelia.booking.lib.ui.activities.profile.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.Country;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.countrycode.CountryCodeSelectorActivity;
import com.valmelia.booking.lib.ui.activities.profile.newpassword.NewPasswordActivity;
import com.valmelia.booking.lib.ui.dialogs.ProgressDialogFragment;
import com.valmelia.booking.lib.ui.view.BorderTransformation;
import com.valmelia.booking.lib.ui.view.PhoneCodeView;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.FieldManager;
import com.valmelia.booking.lib.utils.SessionStore;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class ProfileEditorFragment extends BaseFragment implements ProfileEditorView {
    /**
     * Package-private so PresenterBinding can assign it; onCreate dereferences it, so it must
     * already be bound by then.
     */
    ProfileEditorPresenter presenter;

    @Inject
    private AppConfig settings;

    @Inject
    SessionStore sessionStore;

    @Inject
    LoginManager loginManager;

    /**
     * Fetched in onCreate and used only by focusPhoneInput to raise the keyboard.
     */
    private InputMethodManager inputMethodManager;

    private TextView titleView;
    private TextView subtitleView;
    private EditText nameInput;
    private View nameContainer;
    private ViewGroup progressContainer;
    private ImageView flagImage;
    private PhoneCodeView phoneCodeView;
    private EditText phoneInput;
    private View phoneContainer;
    private View changePasswordButton;
    private Button saveButton;
    private ViewGroup errorContainer;
    private TextView errorText;

    /**
     * Created in injectViews; setNameFieldsEnabled and setPhoneFieldsEnabled pass their flag to
     * setError on these.
     */
    private FieldManager nameFieldManager;
    private FieldManager phoneFieldManager;

    public static ProfileEditorFragment newInstance() {
        ProfileEditorFragment fragment = new ProfileEditorFragment();
        return fragment;
    }

    private void injectViews(View view) {
        titleView = view.findViewById(ResourceIds.profileTitle);
        subtitleView = view.findViewById(ResourceIds.profileSubtitle);
        nameInput = view.findViewById(ResourceIds.profileName);
        nameContainer = view.findViewById(ResourceIds.nameContainer);
        // progressContainer holds the countryContainer view; its clicks reach onCountryClicked and
        // open the country selector.
        progressContainer = view.findViewById(ResourceIds.countryContainer);
        flagImage = view.findViewById(ResourceIds.countryFlag);
        phoneCodeView = view.findViewById(ResourceIds.phoneCode);
        phoneContainer = view.findViewById(ResourceIds.phoneContainer);
        phoneInput = view.findViewById(ResourceIds.profilePhone);
        changePasswordButton = view.findViewById(ResourceIds.changePasswordButton);
        saveButton = view.findViewById(ResourceIds.saveButton);
        errorContainer = view.findViewById(ResourceIds.errorContainer);
        errorText = view.findViewById(ResourceIds.errorText);

        nameFieldManager = FieldManager.create(nameInput, true, null, nameContainer);
        // The phone manager also receives the flag image and phone code view, so it covers the
        // whole phone row.
        phoneFieldManager = FieldManager.create(phoneInput, true, flagImage, phoneContainer, phoneCodeView);

        RxView.clicks(progressContainer).compose(ViewTransformers.throttleClicks())
                .subscribe(click -> onCountryClicked(click));

        RxView.clicks(changePasswordButton).compose(ViewTransformers.throttleClicks())
                .subscribe(click -> onChangePasswordClicked(click));

        RxView.clicks(saveButton).compose(ViewTransformers.throttleClicks())
                .subscribe(click -> onSaveClicked(click));
    }

    //region Listeners
    private void onCountryClicked(Void v) {
        presenter.onCountryClicked();
    }

    private void onChangePasswordClicked(Void v) {
        presenter.onChangePasswordClicked();
    }

    private void onSaveClicked(Void v) {
        // Passes the raw text of both inputs; the presenter prefixes the phone with the current
        // country's dial code before validating.
        presenter.onSaveClicked(nameInput.getText().toString(), phoneInput.getText().toString());
    }
    //endregion

    //region View
    @Override
    public void setPhoneNumber(String text) {
        phoneInput.setText(text);
    }

    @Override
    public void focusPhoneInput() {
        phoneInput.requestFocus();
        // SHOW_IMPLICIT asks for the keyboard as an implicit request, not a forced one.
        inputMethodManager.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setSubtitleEnabled(boolean enabled) {
        subtitleView.setEnabled(enabled);
    }

    @Override
    public void setTitleEnabled(boolean enabled) {
        titleView.setEnabled(enabled);
    }

    @Override
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNameText(String name) {
        nameInput.setText(name);
    }

    @Override
    public void setNameInputEnabled(boolean enabled) {
        nameInput.setEnabled(enabled);
    }

    @Override
    public void setNameFieldsEnabled(boolean enabled) {
        // The flag goes to setError: the presenter passes true when the name failed validation.
        nameFieldManager.setError(enabled);
    }

    @Override
    public void setPhoneFieldsEnabled(boolean enabled) {
        // The presenter passes true only when the name was valid and the phone was not.
        phoneFieldManager.setError(enabled);
    }

    @Override
    public void showCountry(Country country) {
        // A null country leaves the flag and phone code showing their previous values.
        if (country != null) {
            ((RequestBuilder) Glide.with(flagImage.getContext())
                    .load(sessionStore.getFlag(country))
                    .transform(new BorderTransformation(getContext(), androidx.core.content.ContextCompat.getColor(flagImage.getContext(), ColorIds.flagColor)))).into(flagImage);
            // The phone code view is updated together with the flag, so both reflect the same
            // country.
            phoneCodeView.setCountryCode(country);
        }
    }

    @Override
    public void openCountrySelector(Country country) {
        // Request code 1 is the only code that onActivityResult handles itself.
        startActivityForResult(CountryCodeSelectorActivity.createIntent(getContext(), country), 1);
    }

    @Override
    public void openPasswordChange() {
        // Request code 2 has no branch of its own in onActivityResult and goes to the superclass.
        startActivityForResult(NewPasswordActivity.intent(getContext()), 2);
    }

    /**
     * Casts the host to ProfileEditorActivity, so this fragment only works inside that activity.
     */
    @Override
    public void closeScreen() {
        ((ProfileEditorActivity) getActivity()).finishWithSuccess();
    }

    @Override
    public void showErrorMessage(String message) {
        errorText.setText(message);
        ViewUtils.show(errorContainer);
    }

    @Override
    public void hideErrorMessage() {
        ViewUtils.hide(errorContainer);
    }

    /**
     * Leaves the screen unchanged, so a failed save only dismisses the progress dialog.
     */
    @Override
    public void showError(BookingException exception) {

    }

    @Override
    public void showProgress() {
        showDialog(ProgressDialogFragment.create());
    }

    @Override
    public void hideProgress() {
        // Dismisses by dialog class rather than by instance, so it needs no reference to the
        // dialog shown by showProgress.
        dismissDialog(ProgressDialogFragment.class);
    }
    //endregion

    //region Fragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // A cancelled selection is ignored and the current country stays.
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK the Intent must be non-null and carry the Country under the key
                // "data".
                Country country = data.getParcelableExtra("data");
                presenter.onCountrySelected(country);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies are set here, before onViewCreated calls loadProfile, which needs the login
        // manager.
        presenter.setDependencies(loginManager, sessionStore, settings);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ViewIds.fragmentProfileEditor, container, false);
        // Widgets are bound before the view is returned, so presenter calls arriving after
        // creation find them set.
        injectViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, so showProfile writes into bound widgets.
        presenter.loadProfile();
        AnalyticsParams params = new AnalyticsParams();
        params.put("screen_name", "Edit_profile_screen");
        AnalyticsEvents.logEvent("booking_screen_view", params.build());
    }
    //endregion
}
