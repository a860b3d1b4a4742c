/*
 * Shows one field for the account number and hands its text to the shared presenter when the
 * keyboard's Next action fires; the presenter answers through the ResetStepListener methods.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.steps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;

/**
 * The business account-number step of a registration or a password reset. Its presenter is shared
 * (one tag) with the host screen, which takes the result.
 */
public class EmailStepFragment extends RegistrationStepFragment implements ResetStepListener {

    /**
     * Filled in by EmailStepPresenterBinder's bind, so it is null until the presenter is bound,
     * and submit must not run before that.
     */
    ContactLookupPresenter presenter;

    private EditText accountNumberField;

    public static EmailStepFragment newInstance(String accountNumber, boolean forRemindPassword) {
        Bundle args = new Bundle();
        args.putString("accountNumber", accountNumber);
        args.putBoolean("forRemindPassword", forRemindPassword);
        EmailStepFragment fragment = new EmailStepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_number_step, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountNumberField = view.findViewById(R.id.account_number_input);
        // The field is seeded from the arguments only on first creation; on a restore the EditText
        // brings back its own saved text, which this line would otherwise overwrite.
        if (savedInstanceState == null) {
            accountNumberField.setText(getArguments().getString("accountNumber"));
        }
        accountNumberField.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                submit();
            }
            // Returning true marks every editor action as handled, not only Next.
            return true;
        });
    }

    @Override
    public void submit() {
        presenter.submitAccountNumber(accountNumberField.getText().toString());
    }

    @Override
    public void showError(com.valmelia.booking.lib.exception.BookingException error) {
    }
}
