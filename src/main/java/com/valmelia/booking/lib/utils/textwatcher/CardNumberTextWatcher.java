/*
 * Reformats the card number field after each edit: afterTextChanged strips every non-digit,
 * rebuilds the text with a space before each group boundary that isGapPosition picks, and writes
 * it back only when it differs.
 */
package com.valmelia.booking.lib.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups the digits of a card number with spaces as they are typed: 4-6-5 for American Express
 * (34, 37), otherwise groups of 4.
 */
public class CardNumberTextWatcher implements TextWatcher {

    private static final char GAP = ' ';

    private boolean formatting;

    /**
     * The digits only.
     */
    public static String stripFormatting(String number) {
        return number.replaceAll("\\D", "");
    }

    /**
     * A 15-digit number starting 37 gets gaps before indexes 4 and 10, giving groups of 4, 6 and
     * 5; other numbers get gaps before 4, 8, 12 and so on, never before index 0.
     */
    private static boolean isGapPosition(String digits, int index) {
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return index == 4 || index == 10;
        }
        return index > 0 && index % 4 == 0;
    }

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
        String digits = stripFormatting(s.toString());
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (isGapPosition(digits, i)) {
                formatted.append(GAP);
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            // The replace below fires afterTextChanged again; this flag makes that nested call
            // return at once.
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }
}
