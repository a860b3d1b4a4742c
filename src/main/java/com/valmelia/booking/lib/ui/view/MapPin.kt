/*
 * Map marker whose single inflated layout switches between a progress state, an available state, a
 * state with top and bottom text, and a not-available state. Each public show or set method sets
 * the visibility of the progress bar, both texts, the favourite icon and the not-available sign.
 * The two available states also reset the background and icon to the normal pin. showProgress and
 * hideProgress change only the overlays, so the pin keeps whatever background the previous state
 * set.
 */
package com.valmelia.booking.lib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.valmelia.booking.R

/**
 * Only the two-argument constructor exists and attrs is non-null, so code creating this pin must
 * supply an AttributeSet.
 */
class MapPin(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Shared by showAvailable (true: only the favourite icon) and setUnavailable (false: the top
     * and bottom texts instead). Both restore the normal background and icon, which undoes an
     * earlier showUnavailable.
     */
    private fun setAvailable(available: Boolean) {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.pin_layout).background = ContextCompat.getDrawable(context, R.drawable.bg_map_pin)
        findViewById<ImageView>(R.id.pin_icon).setImageResource(R.drawable.ic_map_pin)
        if (available) {
            findViewById<ImageView>(R.id.iv_favorite).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pin_top_text).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.pin_bottom_text).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_favorite).visibility = View.GONE
            findViewById<TextView>(R.id.pin_top_text).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.pin_bottom_text).visibility = View.VISIBLE
        }
        // The sign is hidden in both branches, so this state never shows the not-available marker.
        findViewById<ImageView>(R.id.iv_not_available_sign).visibility = View.GONE
    }

    init {
        inflate(context, R.layout.view_map_pin, this)
        // Starts with the same background that setAvailable applies, so a pin that has not been
        // given a state already looks normal.
        findViewById<RelativeLayout>(R.id.pin_layout).background = ContextCompat.getDrawable(context, R.drawable.bg_map_pin)
        // Turning horizontal scrolling off lets the bottom text wrap onto more lines instead of
        // extending in one line.
        findViewById<AppCompatTextView>(R.id.pin_bottom_text).setHorizontallyScrolling(false)
    }

    fun setBottomText(string: String) {
        findViewById<AppCompatTextView>(R.id.pin_bottom_text).text = string
    }

    fun setTopText(time: String) {
        findViewById<TextView>(R.id.pin_top_text).text = time
    }

    /**
     * Hides only the spinner; the texts, favourite icon and sign stay hidden from showProgress
     * until a state method runs.
     */
    fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    /**
     * Unlike showUnavailable, this keeps the normal pin look and shows both texts.
     */
    fun setUnavailable() {
        setAvailable(false)
    }

    /**
     * The only state that swaps in the not-available background and icon and shows the sign, with
     * all texts hidden.
     */
    fun showUnavailable() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.pin_layout).background = ContextCompat.getDrawable(context, R.drawable.bg_map_pin_not_available)
        findViewById<ImageView>(R.id.pin_icon).setImageResource(R.drawable.ic_map_pin_not_available)
        findViewById<TextView>(R.id.pin_top_text).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.pin_bottom_text).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_not_available_sign).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_favorite).visibility = View.GONE
    }

    fun showAvailable() {
        setAvailable(true)
    }

    fun showProgress() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.pin_top_text).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.pin_bottom_text).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_not_available_sign).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_favorite).visibility = View.GONE
    }
}
