/*
 * A clickable notes row: it inflates the notes layout, shows the note text and passes taps on that
 * text to a listener held by this view.
 */
package com.valmelia.booking.lib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valmelia.booking.R

class BookingNotes @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * A null value is shown as empty text but is stored as null. The initial empty string does not
     * go through this setter, so the TextView keeps its layout text until the first assignment.
     */
    var note: String? = ""
        set(value) {
            findViewById<TextView>(R.id.text_booking_notes).text = value ?: ""
            field = value
        }

    private var clickListener: View.OnClickListener? = null

    /**
     * Stores the listener instead of registering it on the layout, so only taps on the notes text
     * reach it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    init {

        inflate(context, R.layout.view_booking_notes, this)

        // The lambda reads clickListener at tap time, so a listener set after construction still
        // takes effect.
        findViewById<TextView>(R.id.text_booking_notes).setOnClickListener { clickListener?.onClick(it) }
    }
}
