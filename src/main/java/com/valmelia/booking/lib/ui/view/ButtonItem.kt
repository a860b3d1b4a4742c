/*
 * Serializable button description pairing a label with an integer click code.
 */
package com.valmelia.booking.lib.ui.view

import java.io.Serializable

data class ButtonItem @JvmOverloads constructor(val text: String, val onClickCode: Int, val positive: Boolean = true) : Serializable
