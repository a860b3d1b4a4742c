/*
 * Shows a new-password form after a reset link, passes the entered password to
 * BusinessPasswordResetPresenter, and carries out the presenter's routing decisions as activity
 * starts. onCreate passes the injected services and the confirmationCode, accountNumber and login
 * arguments to presenter.init, so the presenter must already be bound when onCreate runs.
 * onCreateView then wires the views through RxBinding streams. Results from the chooser screens
 * come back through onActivityResult, where request codes 0 to 3 decide which presenter callback
 * gets the extra. Progress changes the button and also blocks window touches, and hideProgress
 * undoes both.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.Navigator;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.ui.activities.account.auth.AuthActivity;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileActivity;
import com.valmelia.booking.lib.ui.activities.profile.editor.ProfileEditorActivity;
import com.valmelia.booking.lib.ui.view.ProgressButton;
import com.valmelia.booking.lib.utils.AnalyticsPayload;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class BusinessPasswordResetFragment extends BaseFragment implements BusinessResetView, PasswordResetView3 {
    @Inject
    AppConfig appConfig;
    @Inject
    private Navigator navigator;
    @Inject
    LoginManager loginManager;
    private EditText passwordField;
    /**
     * Package-private so FragmentPasswordResetDelegate.bind can assign it. It is null until that
     * binding runs, yet onCreate, onSubmitClick and onContinue all dereference it.
     */
    BusinessPasswordResetPresenter presenter;
    private ProgressButton progressButton;
    @Inject
    SyncProcessor.SyncNotificator syncNotificator;
    @Inject
    SyncProcessor syncProcessor;
    private ImageButton togglePasswordButton;
    @Inject
    WsClient wsClient;

    /**
     * Driven by the text-change stream in injectViews: the button is enabled only while the field
     * holds non-blank text.
     */
    private void setSubmitEnabled(Boolean enabled) {
        this.progressButton.setEnabled(enabled);
    }

    @Override
    public void onResetRequested(String accountNumber, String login, int requestId) {
    }

    @Override
    public void openHome() {
        // start in a new task, clearing the back stack
        startActivity(this.navigator.createHomeIntent(getActivity(), true).setFlags(268468224));
    }

    @Override
    public void openProfileEditor() {
        startActivity(ProfileEditorActivity.intent(getActivity()));
    }

    /**
     * The arguments come from payload.toBundle(). onCreate later reads confirmationCode,
     * accountNumber and login from them, and any key the bundle lacks reaches init as null.
     */
    public static BusinessPasswordResetFragment newInstance(AnalyticsPayload payload) {
        BusinessPasswordResetFragment fragment = new BusinessPasswordResetFragment();
        fragment.setArguments(payload.toBundle());
        return fragment;
    }

    /**
     * Called by onCreateView right after inflation. It must run before any presenter callback
     * touches passwordField or progressButton.
     */
    private void injectViews(View view) {
        this.passwordField = (EditText) view.findViewById(ResourceIds.password);
        // Sets a plain text class with suggestions off. The masking comes from the transformation
        // method set on the next line, not from a password input type.
        this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.togglePasswordButton = (ImageButton) view.findViewById(ResourceIds.passwordVisibilityToggle);
        this.progressButton = (ProgressButton) view.findViewById(ResourceIds.submitButton);
        RxView.clicks(this.togglePasswordButton).subscribe(x -> onTogglePasswordClick(x));
        // submit on a button click or on the keyboard's done action
        rx.Observable.merge(RxView.clicks(this.progressButton), com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(this.passwordField).filter(event -> event.actionId() == 6)).compose(ViewTransformers.debounceClicks()).subscribe(aVoid -> onSubmitClick(aVoid));
        // Each text change maps to isNotBlank of the editable. For example, three spaces give
        // false and disable the button, while "a" gives true.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(this.passwordField).map(event -> org.apache.commons.lang3.StringUtils.isNotBlank(event.editable())).subscribe(enable -> setSubmitEnabled(enable));
    }

    private void onTogglePasswordClick(Void click) {
        CollectionUtils.togglePasswordVisibility(this.passwordField, this.togglePasswordButton);
    }

    private void onSubmitClick(Object object) {
        // The text is sent exactly as typed, with no trimming.
        this.presenter.resetPassword(this.passwordField.getText().toString());
    }

    @Override
    public void openAuthScreen(boolean isPrivate, String business, String email) {
        startActivity(AuthActivity.intent(getActivity()));
    }

    /**
     * Public entry point that hands the routing decision to the presenter's checkAndRoute.
     */
    public void onContinue() {
        this.presenter.checkAndRoute();
    }

    @Override
    public void openChooseAccountType(String business, String email, boolean isPrivate) {
        // The request code records the flag: 1 when isPrivate is true, else 0. onActivityResult
        // uses it to choose onAccountTypeSelected (1) or onReturnFromLogin (0).
        startActivityForResult(DeepLinkPasswordResetChooseAccountTypeActivity.createIntent(getActivity(), business, email), isPrivate ? 1 : 0);
    }

    @Override
    public void openProfile() {
        startActivity(ProfileActivity.intent(getActivity(), true));
    }

    /**
     * Starts the same intent with the same flags as openHome. The presenter calls this one from
     * checkAndRoute and calls openHome from its other paths.
     */
    @Override
    public void openHomeScreen() {
        startActivity(this.navigator.createHomeIntent(getActivity(), true).setFlags(268468224));
    }

    @Override
    public void openChooseAccount(String business, String email) {
        // Request code 3 sends the result to onPrivateAccountResult.
        startActivityForResult(DeepLinkPasswordResetChooseAccountActivity.createIntent(getActivity(), business, email), 3);
    }

    @Override
    public void openChooseAccountWithCode(String businessNumber, String businessEmail, String privateNumber, String privateEmail) {
        // Request code 2 sends the result to onChooseAccountResult.
        startActivityForResult(DeepLinkPasswordResetChooseAccountActivity.createIntentWithAccounts(getActivity(), businessNumber, businessEmail, privateNumber, privateEmail), 2);
    }

    @Override
    public void showProgress() {
        // Button state 1 here and state 0 in hideProgress. The window flag set below is cleared
        // only in hideProgress, so each showProgress needs a matching hideProgress or touches stay
        // blocked.
        this.progressButton.setState(1);
        // block touches while the request runs
        getActivity().getWindow().setFlags(16, 16);
    }

    @Override
    public void hideProgress() {
        this.progressButton.setState(0);
        getActivity().getWindow().clearFlags(16);
    }

    @Override
    public void showError(BookingException bookingException) {
    }

    @Override
    public void showMessage(int errorCode, String message) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on result code -1. Any other result code for requests 0 to 3 is
        // dropped without reaching the presenter or the superclass.
        if (requestCode == 0) {
            if (resultCode == -1) {
                // Expects the chosen Profile serialized under the extra named type.
                this.presenter.onReturnFromLogin((Profile) data.getSerializableExtra("type"));
            }
        } else if (requestCode == 1) {
            if (resultCode == -1) {
                this.presenter.onAccountTypeSelected((Profile) data.getSerializableExtra("type"));
            }
        } else if (requestCode == 2) {
            if (resultCode == -1) {
                this.presenter.onChooseAccountResult(data.getBooleanExtra("change", false));
            }
        } else if (requestCode != 3) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == -1) {
            this.presenter.onPrivateAccountResult(data.getBooleanExtra("change", false));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments and the injected fields must both be ready here, because init also reads
        // the business account number from loginManager straight away.
        this.presenter.init(this.wsClient, this.loginManager, this.syncProcessor, this.syncNotificator, getArguments().getString("confirmationCode"), getArguments().getString("accountNumber"), getArguments().getString("login"), this.appConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ViewIds.fragmentBusinessPasswordReset, container, false);
        injectViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focusing the field before showing the keyboard lets typing start at once in the password
        // field.
        this.passwordField.requestFocus();
        CollectionUtils.showKeyboard(getBaseActivity());
    }

    @Override
    public void hideKeyboard() {
        CollectionUtils.hideKeyboard(getActivity());
    }
}
