/*
 * Phone step screen: newInstance stores the business-mode flag in the fragment arguments, the view
 * is inflated and its input field kept, and submit hands the raw text to PhonePresenter. That
 * presenter trims the text and checks it with the server before reporting through PhoneView.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;

/**
 * The phone step of a registration. Its presenter is shared (one tag) with the registration screen, which takes the result.
 */
public class PhoneFragment extends RegistrationStepFragment implements PhoneView {

    PhonePresenter presenter;

    private EditText inputField;

    public static PhoneFragment newInstance(boolean businessMode) {
        PhoneFragment fragment = new PhoneFragment();
        Bundle args = new Bundle();
        // Fragment arguments are kept across recreation, so the flag survives; any code that reads
        // it must use the same "mode" key.
        args.putBoolean("mode", businessMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputField = view.findViewById(R.id.registration_phone_input);
        submitOnKeyboardAction(inputField);
    }

    @Override
    public void submit() {
        // The presenter field is set by PhonePresenterBinder; calling submit before onViewCreated
        // or before binding throws NullPointerException.
        presenter.submitPhone(inputField.getText().toString());
    }
}
