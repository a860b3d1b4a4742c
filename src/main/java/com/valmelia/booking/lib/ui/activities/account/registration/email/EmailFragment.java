/*
 * Email step screen: it inflates its layout, keeps the input field once the view exists, and on
 * submit hands the field's raw text to EmailPresenter, which validates it and reports back through
 * EmailView.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;

/**
 * The email step of a registration. Its presenter is shared (one tag) with the registration screen, which takes the result.
 */
public class EmailFragment extends RegistrationStepFragment implements EmailView {

    /**
     * Package-private so that EmailPresenterBinder, in the same package, can assign it; submit
     * throws NullPointerException if it is called before binding.
     */
    EmailPresenter presenter;

    private EditText inputField;

    public static EmailFragment newInstance() {
        EmailFragment fragment = new EmailFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputField = view.findViewById(R.id.registration_email_input);
        submitOnKeyboardAction(inputField);
    }

    @Override
    public void submit() {
        // The text is passed untrimmed; EmailPresenter trims it only after its local check passes.
        presenter.submitEmail(inputField.getText().toString());
    }
}
