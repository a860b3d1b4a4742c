/*
 * Builds a form of four inputs, prefilled from the Passenger in the intent or left empty when none
 * is passed. On OK it checks the name and sends back a new Passenger built from the trimmed
 * fields. Blank optional fields become null rather than empty strings.
 */
package com.valmelia.booking.lib.ui.activities.booking.booker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.model.Passenger;
import com.valmelia.booking.ui.cached.CachedViewActivity;

/**
 * Edits who the booking is for: name, phone, email and passport of the booker. Returns the edited
 * Passenger under "data"; a name is required.
 */
public class BookerEditorActivity extends CachedViewActivity {
    private static final String EXTRA_PASSENGER = "extra_passenger";

    private EditText nameInput;
    private EditText phoneInput;
    private EditText emailInput;
    private EditText passportInput;

    public static Intent newIntent(Context context, Passenger passenger) {
        // The cast selects the Parcelable putExtra overload, so the Passenger must implement
        // Parcelable.
        return new Intent(context, BookerEditorActivity.class).putExtra(EXTRA_PASSENGER, (android.os.Parcelable) passenger);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Passenger passenger = getIntent().getParcelableExtra(EXTRA_PASSENGER);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Each input is prefilled only when a passenger was passed; passing null as text leaves
        // the field empty.
        nameInput = addInput(root, android.R.id.text1, InputType.TYPE_TEXT_VARIATION_PERSON_NAME, R.string.label_name, passenger != null ? passenger.getFullName() : null);
        phoneInput = addInput(root, android.R.id.text2, InputType.TYPE_CLASS_PHONE, R.string.label_phone_number, passenger != null ? passenger.getPhone() : null);
        emailInput = addInput(root, android.R.id.edit, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, R.string.auth_email_hint, passenger != null ? passenger.getEmail() : null);
        passportInput = addInput(root, android.R.id.input, InputType.TYPE_CLASS_TEXT, R.string.label_passport, passenger != null ? passenger.getPassport() : null);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> onDoneClicked());
        root.addView(done);
        setContentView(root);
    }

    private EditText addInput(LinearLayout root, int id, int inputType, int hint, String value) {
        EditText input = new EditText(this);
        input.setId(id);
        // Variations such as person name or email need a class, hence the OR with TYPE_CLASS_TEXT.
        // For the phone field TYPE_CLASS_PHONE is 3 and TYPE_CLASS_TEXT is 1, so 3 | 1 stays 3 and
        // the field remains a phone field.
        input.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
        input.setHint(hint);
        input.setText(value);
        root.addView(input);
        return input;
    }

    private void onDoneClicked() {
        String name = nameInput.getText().toString().trim();
        // A name of only spaces trims to empty and is refused: the field shows the error and the
        // activity stays open without a result.
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.error_required_fields));
            return;
        }
        Passenger passenger = new Passenger(name, emptyToNull(phoneInput), emptyToNull(emailInput), emptyToNull(passportInput));
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", (android.os.Parcelable) passenger));
        finish();
    }

    /**
     * Trims first, so "  " and "" both return null.
     */
    private static String emptyToNull(EditText input) {
        String text = input.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }
}
