/*
 * Shows one code field. The keyboard action or the host's Next button sends its text to
 * ConfirmationPresenter.submitCode, and the presenter can fill the field through
 * setConfirmationCode.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.confirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.RegistrationFragment;

/**
 * The step for the code the server sent by SMS (private registration). Its presenter is shared (one tag) with the registration screen, which takes the result and passes on codes read from SMS.
 */
public class ConfirmationFragment extends RegistrationFragment implements ConfirmationView {

    /**
     * Must be set before onNext or the keyboard action fires, since submit calls it without a
     * check.
     */
    ConfirmationPresenter presenter;

    private EditText inputField;

    public static ConfirmationFragment newInstance() {
        ConfirmationFragment fragment = new ConfirmationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputField = view.findViewById(R.id.registration_code_input);
        // From here on, next or done on the keyboard calls the submit below.
        submitOnKeyboardAction(inputField);
    }

    @Override
    public void submit() {
        // Overrides the base submit, so this page sends the code instead of calling submitName;
        // the presenter trims it.
        presenter.submitCode(inputField.getText().toString());
    }

    @Override
    public void setConfirmationCode(String code) {
        inputField.setText(code);
    }

    /**
     * These commands do nothing on this page; the registration screen that shares the presenter
     * handles them.
     */
    @Override
    public void showMessage(String message) {
    }

    @Override
    public void unregisterSmsReceiver() {
    }

    @Override
    public void onCodeChecked(String code) {
    }

    @Override
    public void setHidePasswordButtonEnabled(boolean enabled) {
    }

    @Override
    public void showModalError(BookingException error, String message) {
    }
}
