/*
 * Rewrites the expiry field after each edit to at most four digits, with a slash after the first
 * two.
 */
package com.valmelia.booking.lib.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an expiry date typed as digits in the form MM/YY: the slash follows the month.
 */
public class ExpiryDateTextWatcher implements TextWatcher {

    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > 4) {
            digits = digits.substring(0, 4);
        }
        // Typed digits 0527 become 05/27 and 052 becomes 05/2, while two digits or fewer stay
        // without a slash.
        String formatted = digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
        if (!formatted.equals(s.toString())) {
            // Guards against the nested afterTextChanged that replace triggers.
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
