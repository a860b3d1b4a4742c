/*
 * Drives the sign-in form as the AuthView of AuthPresenter. onViewCreated finds the inputs, hands
 * the injected services to the presenter, fills the fields from the arguments on first creation,
 * and wires the two buttons to presenter calls. The presenter then answers through the AuthView
 * methods, which set field errors, show errors inline or in a dialog, toggle the progress view,
 * open a password reset screen, or move on to the home screen. The business flag lives in the
 * fragment arguments, so onViewCreated reads it again after recreation.
 */
package com.valmelia.booking.lib.ui.activities.account.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.inject.Inject;
import com.valmelia.booking.R;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.Navigator;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetActivity;
import com.valmelia.booking.lib.ui.activities.account.passwordreset.PrivatePasswordResetActivity;
import com.valmelia.booking.ui.cached.BaseFragment;

/**
 * The sign-in form: account number (business only), email and password, with "forgot password".
 * The profile type constants are the codes of Profile, as AccountInfo.getProfileType() gives them.
 */
public class AccountCredentialsFragment extends BaseFragment implements AuthView {

    public static final int PRIVATE_PROFILE_TYPE = 1;
    public static final int BUSINESS_PROFILE_TYPE = 2;

    private static final String ARG_BUSINESS = "business";
    private static final String ARG_EMAIL = "email";
    private static final String ARG_PASSWORD = "password";

    /**
     * This field is not injected; it has to be assigned before onViewCreated, which calls init on
     * it at once.
     */
    AuthPresenter presenter;

    @Inject
    LoginManager loginManager;
    @Inject
    Navigator navigator;
    @Inject
    SyncProcessor syncProcessor;
    @Inject
    SyncProcessor.SyncNotificator syncNotificator;
    @Inject
    AppConfig appConfig;

    private EditText accountNumberInput;
    private EditText emailInput;
    private EditText passwordInput;
    private TextView errorText;
    private View progress;

    public static AccountCredentialsFragment newInstance(boolean business, String email, String password) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_BUSINESS, business);
        args.putString(ARG_EMAIL, email);
        args.putString(ARG_PASSWORD, password);
        AccountCredentialsFragment fragment = new AccountCredentialsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_credentials, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountNumberInput = view.findViewById(R.id.auth_account_number);
        emailInput = view.findViewById(R.id.auth_email);
        passwordInput = view.findViewById(R.id.auth_password);
        errorText = view.findViewById(R.id.auth_error);
        progress = view.findViewById(R.id.auth_progress);

        // init runs before setBusiness and before either click handler is set, so the presenter
        // has its services by the time the first call reaches it.
        presenter.init(loginManager, syncProcessor, syncNotificator, appConfig);
        // Filling the fields only on first creation keeps text the user typed from being replaced
        // by the arguments when the view is rebuilt.
        if (savedInstanceState == null) {
            emailInput.setText(getArguments().getString(ARG_EMAIL));
            passwordInput.setText(getArguments().getString(ARG_PASSWORD));
            if (getArguments().getBoolean(ARG_BUSINESS)) {
                // The business account number comes from LoginManager, not from the arguments.
                accountNumberInput.setText(loginManager.getBusinessRegistrationDataAccountNumber());
            }
        }
        // This runs on every view creation, recreation included, so the presenter gets the mode
        // each time the view is built.
        presenter.setBusiness(getArguments().getBoolean(ARG_BUSINESS));

        // The texts are read at click time and passed untrimmed; checking them is left to the
        // presenter, which answers through the showEmailError, showNumberError and
        // showPasswordError methods.
        view.findViewById(R.id.auth_login_button).setOnClickListener(v -> presenter.login(
                accountNumberInput.getText().toString(), emailInput.getText().toString(), passwordInput.getText().toString()));
        view.findViewById(R.id.auth_forgot_button).setOnClickListener(v -> presenter.onForgotPassword(emailInput.getText().toString()));
    }

    /**
     * Switches between the private and the business form (the tabs of AuthActivity).
     */
    public void setBusiness(boolean business) {
        // The mode is written into the arguments so that a rebuilt view reads the new mode in
        // onViewCreated, instead of the one the fragment was created with.
        getArguments().putBoolean(ARG_BUSINESS, business);
        presenter.setBusiness(business);
    }

    @Override
    public void setAccountNumberVisible(boolean visible) {
        accountNumberInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmailError(boolean error) {
        // Passing null clears the field's error mark, so false removes an earlier message.
        emailInput.setError(error ? getString(R.string.EMAIL_ERROR) : null);
    }

    @Override
    public void showNumberError(boolean error) {
        accountNumberInput.setError(error ? getString(R.string.error_required_fields) : null);
    }

    @Override
    public void showPasswordError(boolean error) {
        passwordInput.setError(error ? getString(R.string.empty_password) : null);
    }

    @Override
    public void showError(BookingException e) {
        errorText.setText(new ErrorMessageResolver().getErrorMessage(e));
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showModalError(BookingException e) {
        // The inline error text is hidden first, so the same problem is not shown both inline and
        // in the dialog.
        errorText.setVisibility(View.GONE);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.error_title)
                .setMessage(new ErrorMessageResolver().getErrorMessage(e))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showAccountNotActivatedError(BookingException e) {
        // This uses the modal dialog, unlike showError, which writes into the inline text.
        showModalError(e);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void openBusinessPasswordReset(String email) {
        // The business reset screen also gets the account number as currently typed.
        startActivity(PasswordResetActivity.createIntent(requireContext(), email, accountNumberInput.getText().toString()));
    }

    @Override
    public void openPrivatePasswordReset(String email) {
        startActivity(PrivatePasswordResetActivity.createIntent(requireContext(), email));
    }

    /**
     * Signed in: on to the pickup screen, with nothing left behind it.
     */
    @Override
    public void loginSuccess() {
        // NEW_TASK together with CLEAR_TASK starts the home screen in a cleared task, and finish()
        // also closes this activity.
        startActivity(navigator.getHomeIntent(requireContext())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        requireActivity().finish();
    }
}
