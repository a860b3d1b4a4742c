/*
 * Shows an email field prefilled from the arguments, and a submit button. submit hands the current
 * email, together with the account number and profile type from the arguments, to
 * PasswordResetPresenter.requestReset. Only the email can be changed on this screen.
 * AccountStepPresenterBinder sets the presenter.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;

/**
 * The step that asks the server to send the reset link for an email (and account number). Its
 * presenter is shared (one tag) with the reset screens, which take the result.
 */
public class AccountStepFragment extends RegistrationStepFragment implements PasswordResetRequestView {

    /**
     * Package-private so that AccountStepPresenterBinder, in the same package, can assign it; null
     * until that binding runs.
     */
    PasswordResetPresenter presenter;

    private EditText emailField;

    public static AccountStepFragment newInstance(String email, String accountNumber, int profileType) {
        Bundle args = new Bundle();
        // These keys are read back in onViewCreated and submit; renaming one here means renaming
        // it there.
        args.putString("email", email);
        args.putString("accountNumber", accountNumber);
        args.putInt("profileType", profileType);
        AccountStepFragment fragment = new AccountStepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_step, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailField = view.findViewById(R.id.reset_email_input);
        // Prefills only on first creation; after recreation the field keeps what the user typed.
        if (savedInstanceState == null) {
            emailField.setText(getArguments().getString("email"));
        }
        view.findViewById(R.id.reset_submit_button).setOnClickListener(v -> submit());
    }

    @Override
    public void submit() {
        // A missing profileType argument reads as 0.
        presenter.requestReset(emailField.getText().toString(), getArguments().getString("accountNumber"),
                getArguments().getInt("profileType"));
    }

    @Override
    public void onPasswordResetSent(int messageId, String email) {
    }

    @Override
    public void onCodeMessage(String owner, String accountNumber, int messageId) {
    }

    @Override
    public void onAuthenticated(boolean business, String email, String password) {
    }
}
