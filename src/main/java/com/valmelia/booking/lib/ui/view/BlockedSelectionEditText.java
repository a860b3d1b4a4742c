/*
 * An edit text that moves the caret to the end after every selection change, so the cursor can't
 * be placed, or a range selected, earlier in the text.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class BlockedSelectionEditText extends AppCompatEditText {
    public BlockedSelectionEditText(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        setSelection(length());
    }
}
