/*
 * Kotlin shortcuts for hiding a view without keeping its layout space and for removing its
 * background drawable.
 */
package com.valmelia.booking.lib.utils.extensions

import android.view.View

/**
 * Shown when true, otherwise gone.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleIf(condition: Boolean) = setVisible(condition)

fun View.clearBackground() {
    background = null
}
