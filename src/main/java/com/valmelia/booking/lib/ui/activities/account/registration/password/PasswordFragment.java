/*
 * Password step screen: it inflates its layout, keeps the input field once the view exists, and on
 * submit hands the raw text to PasswordPresenter. That presenter rejects blank input with code
 * 1016 and otherwise passes the text on unchanged through onCodeEntered.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.ui.activities.account.registration.gated.GatedStepFragment;

/**
 * The password step of a registration. Its presenter is shared (one tag) with the registration screen, which takes the result.
 */
public class PasswordFragment extends GatedStepFragment implements PasswordView {

    /**
     * Package-private so that PasswordPresenterBinder can assign it; it must be bound before
     * submit runs.
     */
    PasswordPresenter presenter;

    private EditText inputField;

    public static PasswordFragment newInstance() {
        PasswordFragment fragment = new PasswordFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputField = view.findViewById(R.id.registration_password_input);
        submitOnKeyboardAction(inputField);
    }

    @Override
    public void submit() {
        // The text is not trimmed here or in the presenter, so surrounding spaces stay part of the
        // password.
        presenter.submitPassword(inputField.getText().toString());
    }
}
