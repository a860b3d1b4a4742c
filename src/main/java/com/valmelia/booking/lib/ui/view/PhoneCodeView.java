package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valmelia.booking.lib.model.Country;

/**
 * Shows the dial code of the chosen country in front of a phone number field.
 */
public class PhoneCodeView extends AppCompatTextView {

    public PhoneCodeView(Context context) {
        super(context);
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountryCode(Country country) {
        setText(country == null ? null : country.getDialCode());
    }
}
