/*
 * Search bar that shows text echoed from elsewhere and can switch between a tappable look and a
 * plain, non-clickable look. Both properties write straight into the inflated children when
 * assigned.
 */
package com.valmelia.booking.lib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valmelia.booking.R
import com.valmelia.booking.lib.utils.extensions.clearBackground

class EchoSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * The initializer bypasses the setter, so the TextView shows its layout text until searchText
     * is first assigned.
     */
    var searchText: String = ""
        set(value) {
            findViewById<TextView>(R.id.text_search).text = value
            field = value
        }

    /**
     * Keeps three things in step: the layout's own clickability, the search icon (GONE when false)
     * and the container background, which is the search drawable or cleared.
     */
    var searchClickable: Boolean = true
        set(value) {
            isClickable = value
            findViewById<ImageView>(R.id.search_icon).visibility = if (value) VISIBLE else GONE
            if (value) {
                findViewById<LinearLayout>(R.id.container_search_view).setBackgroundResource(R.drawable.bg_search_view)
            } else {
                findViewById<LinearLayout>(R.id.container_search_view).clearBackground()
            }
            field = value
        }

    init {
        inflate(context, R.layout.view_echo_search, this)
    }
}
