/*
 * Filters RxBinding editor action events. The shared instance is passed straight to
 * Observable.filter, and call only delegates to isTargetStatus.
 */
package com.valmelia.booking.lib.ui.activities

import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent
import rx.functions.Func1

/**
 * Passes editor action events whose action id is 6 (IME_ACTION_DONE).
 */
internal class StatusFilter : Func1<TextViewEditorActionEvent, Boolean> {

    fun isTargetStatus(event: TextViewEditorActionEvent): Boolean {
        return event.actionId() == 6
    }

    override fun call(event: TextViewEditorActionEvent): Boolean {
        return isTargetStatus(event)
    }

    companion object {
        val instance = StatusFilter()
    }
}
