/*
 * Holds the settings for a dialog, built by chaining calls. create() starts with the close button
 * shown, the call button hidden and no buttons, and each setter returns the same instance. The
 * properties have private setters, so state changes only through these chained methods.
 */
package com.valmelia.booking.lib.ui.dialogs

import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.ui.view.ButtonItem
import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization also needs every stored ButtonItem and the BookingException to be
 * Serializable, or writing the object fails with NotSerializableException.
 */
class DialogOptions : Serializable {

    var title: String? = null
        private set

    var message: String? = null
        private set

    var closeButtonVisible: Boolean = true
        private set

    var callButtonVisible: Boolean = false
        private set

    var exception: BookingException? = null
        private set

    var buttons: ArrayList<ButtonItem> = ArrayList()
        private set

    fun setTitle(title: String): DialogOptions {
        this.title = title
        return this
    }

    fun setMessage(message: String?): DialogOptions {
        this.message = message
        return this
    }

    fun setCloseButtonVisible(value: Boolean): DialogOptions {
        this.closeButtonVisible = value
        return this
    }

    fun setCallButtonVisible(value: Boolean): DialogOptions {
        this.callButtonVisible = value
        return this
    }

    fun setException(exception: BookingException): DialogOptions {
        this.exception = exception
        return this
    }

    fun addButton(buttonItem: ButtonItem): DialogOptions {
        this.buttons.add(buttonItem)
        return this
    }

    /**
     * Gives Java callers an is-style name next to the property's own getter, getCallButtonVisible.
     */
    fun isCallButtonVisible() = callButtonVisible

    companion object {
        @JvmStatic
        fun create() = DialogOptions()
    }
}
