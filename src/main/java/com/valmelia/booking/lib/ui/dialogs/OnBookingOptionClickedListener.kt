/*
 * Callback through which both booking option dialogs report the pressed button as a single Code
 * value.
 */
package com.valmelia.booking.lib.ui.dialogs

interface OnBookingOptionClickedListener {

    enum class Code {
        SEND_RECEIPT,
        EDIT,
        REPEAT,
        RETURN,
        CANCEL,
        CLOSE,
        EDIT_TIME,
        CALL
    }

    fun onOptionClicked(code: Code)
}
