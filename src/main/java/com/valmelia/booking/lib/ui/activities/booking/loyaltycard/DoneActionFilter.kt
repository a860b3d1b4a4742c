package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import android.view.inputmethod.EditorInfo
import e.e.a.c.d_2
import rx.functions.Func1

/**
 * Returns true only for a non-null event whose b() equals EditorInfo.IME_ACTION_DONE. A null event
 * gives false.
 */
internal object DoneActionFilter : Func1<d_2?, Boolean> {

    override fun call(textViewEditorActionEvent: d_2?): Boolean {
        return textViewEditorActionEvent != null && textViewEditorActionEvent.b() == EditorInfo.IME_ACTION_DONE
    }
}
