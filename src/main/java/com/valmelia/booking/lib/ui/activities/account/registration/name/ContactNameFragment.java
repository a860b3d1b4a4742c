/*
 * Shows the name step of registration. A name field from the inflated layout gets Next as its
 * keyboard action, and pressing Next sends the field's text to the presenter. The MVP binder
 * assigns that presenter into the presenter field, and results come back through the
 * ContactNameView callbacks.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.name;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;

public class ContactNameFragment extends RegistrationStepFragment implements ContactNameView {

    /**
     * Package-private so ContactNamePresenterBinder can assign it; it stays null until binding,
     * and submitName dereferences it.
     */
    ContactNamePresenter presenter;

    private EditText nameField;

    /**
     * Consumes every editor action by returning true, but only IME_ACTION_NEXT submits; Done or
     * Go, for example, are swallowed with no effect.
     */
    private boolean handleEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            submitName();
        }
        return true;
    }

    public static ContactNameFragment newInstance() {
        return new ContactNameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(ViewIds.contactNameLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // nameField is set only here, so submitName must not run before onViewCreated.
        nameField = (EditText) view.findViewById(ResourceIds.nameInput);
        nameField.setOnEditorActionListener((textView, actionId, event) -> handleEditorAction(textView, actionId, event));
        nameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    @Override
    public void onNameChecked(String name) {
    }

    @Override
    public void showInfo(String title, String message, String positiveButton, String negativeButton, String hint) {
        super.showInfo(title, message, positiveButton, negativeButton, hint);
    }

    @Override
    public void submitName() {
        presenter.submitName(nameField.getText().toString());
    }
}
