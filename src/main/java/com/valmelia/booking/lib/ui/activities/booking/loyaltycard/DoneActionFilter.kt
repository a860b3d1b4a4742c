package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import android.view.inputmethod.EditorInfo
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent
import rx.functions.Func1

/**
 * Returns true only for a non-null event whose actionId() equals EditorInfo.IME_ACTION_DONE. A null event
 * gives false.
 */
internal object DoneActionFilter : Func1<TextViewEditorActionEvent?, Boolean> {

    override fun call(textViewEditorActionEvent: TextViewEditorActionEvent?): Boolean {
        return textViewEditorActionEvent != null && textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_DONE
    }
}
