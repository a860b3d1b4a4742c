package com.valmelia.booking.lib.utils;

import android.view.View;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

public class TextViewUtils {

    /**
     * Sets the text; null shows as empty.
     */
    public static void setText(TextView view, String text) {
        view.setText(StringUtils.defaultString(text));
    }

    /**
     * Shows the text, or hides the view when the text is empty.
     */
    public static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
