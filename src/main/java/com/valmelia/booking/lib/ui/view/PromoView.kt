/*
 * Promo card that either shows an "add" prompt or the promo header, separator, code and
 * description. setAddMode switches between these two groups. The text setters fill or hide a
 * single field, and setSwipeEnabled toggles only this layout's enabled flag.
 */
package com.valmelia.booking.lib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valmelia.booking.R
import com.valmelia.booking.lib.utils.extensions.setVisible

class PromoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.view_promo, this)
    }

    /**
     * Exactly one group is shown: the add prompt when true, or the header, separator, promo text
     * and description when false.
     */
    fun setAddMode(addMode: Boolean) {
        findViewById<TextView>(R.id.text_promo_add).setVisible(addMode)
        findViewById<TextView>(R.id.text_promo_header).setVisible(!addMode)
        findViewById<View>(R.id.header_separator).setVisible(!addMode)
        findViewById<TextView>(R.id.text_promo).setVisible(!addMode)
        findViewById<TextView>(R.id.text_promo_description).setVisible(!addMode)
    }

    /**
     * A null or blank text hides the description. A later non-blank text sets it but does not show
     * it again; only setAddMode(false) does that.
     */
    fun setPromoDescriptionText(text: String?) {
        if (text.isNullOrBlank()) {
            findViewById<TextView>(R.id.text_promo_description).setVisible(false)
        } else {
            findViewById<TextView>(R.id.text_promo_description).text = text
        }
    }

    /**
     * The booking screen turns the promo's swipe (and touch) handling on or off.
     */
    fun setSwipeEnabled(enabled: Boolean) {
        // Changes the enabled flag of this layout only; the child TextViews keep their own flags.
        isEnabled = enabled
    }

    /**
     * Same rule as the description: blank hides the field, and visibility comes back only through
     * setAddMode(false).
     */
    fun setPromoText(text: String?) {
        if (text.isNullOrBlank()) {
            findViewById<TextView>(R.id.text_promo).setVisible(false)
        } else {
            findViewById<TextView>(R.id.text_promo).text = text
        }
    }
}
