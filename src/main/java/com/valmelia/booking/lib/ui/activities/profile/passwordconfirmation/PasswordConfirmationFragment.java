/*
 * Lets the user confirm the current password or start a password reset. A confirm tap or the
 * keyboard Done action sends the field text to PasswordConfirmationPresenter, and a reset tap asks
 * it to open the reset flow. The presenter replies through the view methods: a correct password is
 * forwarded to PasswordConfirmationActivity, and warnings appear inline. Dialog errors go to the
 * activity, and reset navigation starts the matching reset activity. Both presenter fields are
 * assigned by PasswordConfirmationPresenterBinder and must be bound before onCreate hands them
 * their dependencies.
 */
package com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.ui.activities.account.auth.AccountCredentialsFragment;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetConfirmActivity;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetPresenter;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetRequestView;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PrivatePasswordResetActivity;
import com.valmelia.booking.lib.ui.dialogs.ProgressDialogFragment;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import rx.Observable;

public class PasswordConfirmationFragment extends BaseFragment implements PasswordConfirmationView, PasswordResetRequestView {

    /**
     * Assigned by PasswordConfirmationPresenterBinder, as is resetPresenter below.
     */
    PasswordConfirmationPresenter presenter;

    @Inject
    LoginManager loginManager;

    @Inject
    WsClient wsClient;

    private ViewGroup progressContainer;
    private View resetButton;
    private View confirmButton;
    private ImageButton toggleButton;
    private EditText passwordField;
    private TextView errorView;

    PasswordResetPresenter resetPresenter;

    public static PasswordConfirmationFragment newInstance() {
        return new PasswordConfirmationFragment();
    }

    /**
     * Casts the host activity, so this works only while attached to PasswordConfirmationActivity.
     */
    @Override
    public void onCorrectPassword() {
        ((PasswordConfirmationActivity) getActivity()).onPasswordConfirmed();
    }

    @Override
    public void showWarning(@NonNull String message) {
        // Inline warnings such as wrong or empty password are shown here, not in the activity's
        // dialog.
        errorView.setText(message);
        ViewUtils.show(progressContainer);
    }

    @Override
    public void openPasswordResetConfirm(String login, String email) {
        // Stores login, email and the business profile type on resetPresenter before the confirm
        // activity starts, so that flow runs as a business account reset.
        resetPresenter.setResetData(login, email, AccountCredentialsFragment.BUSINESS_PROFILE_TYPE);
        startActivity(PasswordResetConfirmActivity.intent(getContext()));
    }

    @Override
    public void openPrivatePasswordReset(String login) {
        // Non-business accounts go straight to the private reset screen with only the login.
        startActivity(PrivatePasswordResetActivity.createIntent(getContext(), login));
    }

    @Override
    public void showError(@NonNull BookingException error) {
        // getActivity is null while the fragment is detached, so the error is dropped in that case
        // rather than crashing.
        PasswordConfirmationActivity activity = (PasswordConfirmationActivity) getActivity();
        if (activity != null) {
            activity.showError(error);
        }
    }

    @Override
    public void showProgress() {
        showDialog(ProgressDialogFragment.create());
    }

    @Override
    public void hideProgress() {
        dismissDialog(ProgressDialogFragment.class);
    }

    /**
     * This callback and the five after it leave the screen unchanged.
     */
    public void onResetCodeSent(String phone, String email, int type) {
        //do nothing
    }

    public void onResetAttemptFailed(int failedAttempts, String remindMessage) {
        //do nothing
    }

    public void onResetOptionsChanged(boolean available, String receiver, String message) {
        //do nothing
    }

    @Override
    public void onPasswordResetSent(int messageId, String email) {
        //do nothing
    }

    @Override
    public void onCodeMessage(String owner, String accountNumber, int messageId) {
        //do nothing
    }

    @Override
    public void onAuthenticated(boolean business, String email, String password) {
        //do nothing
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters must be bound by this point. The confirmation presenter gets
        // LoginManager and WsClient, while the reset presenter gets only WsClient.
        presenter.setDependencies(loginManager, wsClient);
        resetPresenter.init(wsClient);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View inflate = inflater.inflate(ViewIds.fragment_password_confirmation, container, false);
        injectViews(inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordField.requestFocus();
    }

    private void injectViews(View parent) {
        passwordField = (EditText) parent.findViewById(ResourceIds.edit_text_input);
        // Unlike NewPasswordFragment, this input type includes the password variation as well as
        // the masking transformation.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        toggleButton = (ImageButton) parent.findViewById(ResourceIds.image_button_toggle);
        resetButton = parent.findViewById(ResourceIds.button_reset);
        confirmButton = parent.findViewById(ResourceIds.button_confirm);
        progressContainer = (ViewGroup) parent.findViewById(ResourceIds.progress_container);
        errorView = (TextView) parent.findViewById(ResourceIds.text_view_error);

        // Confirm taps and Done actions are merged through debounceClicks into onPasswordEntered;
        // other editor actions are filtered out.
        Observable.merge(RxView.clicks(confirmButton),
                com.jakewharton.rxbinding.widget.RxTextView.editorActionEvents(passwordField).filter(event -> event.actionId() == EditorInfo.IME_ACTION_DONE))
                .compose(ViewTransformers.debounceClicks())
                .subscribe(o -> onPasswordEntered(o));

        // Reset taps are debounced the same way before reaching the presenter.
        RxView.clicks(resetButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(v -> onResetClicked(v));

        // Toggle behaviour is delegated to CollectionUtils.setupPasswordToggle rather than wired
        // by hand.
        CollectionUtils.setupPasswordToggle(passwordField, toggleButton);
    }

    private void onResetClicked(Void v) {
        presenter.openResetPassword();
    }

    private void onPasswordEntered(Object v) {
        // Passes the raw text; the blank check happens in the presenter.
        presenter.checkPassword(passwordField.getText().toString());
    }
}
