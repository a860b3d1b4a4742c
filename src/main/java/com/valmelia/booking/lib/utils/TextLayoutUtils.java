package com.valmelia.booking.lib.utils;

import android.text.Layout;
import android.widget.TextView;

public class TextLayoutUtils {

    /**
     * True when the laid-out text is cut short with an ellipsis. False before layout.
     */
    public static boolean isEllipsized(TextView view) {
        Layout layout = view.getLayout();
        if (layout == null) {
            return false;
        }
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getEllipsisCount(line) > 0) {
                return true;
            }
        }
        return false;
    }
}
