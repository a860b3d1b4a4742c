/*
 * Inflates the driver layout and exposes setters for the driver name, photo and vehicle name, each
 * with a visibility toggle. Each call looks up its child again by id, so the view keeps no
 * references of its own and the setters can be called in any order after construction.
 */
package com.valmelia.booking.lib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valmelia.booking.R
import de.hdodenhof.circleimageview.CircleImageView

class DriverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_driver, this)
    }

    fun setDriverName(name: String) {
        findViewById<TextView>(R.id.text_driver_name).text = name
    }

    fun setDriverNameVisible(visible: Boolean) {
        // Hidden with INVISIBLE rather than GONE, so the layout keeps the name's space and the
        // neighbouring views do not shift.
        findViewById<TextView>(R.id.text_driver_name).visibility = if (visible) VISIBLE else INVISIBLE
    }

    fun setDriverPhoto(photo: ByteArray) {
        // Glide decodes the raw bytes into a bitmap off the main thread and puts it into the
        // circular image, with the request bound to this view's lifecycle.
        Glide.with(this).asBitmap().load(photo).into(findViewById<CircleImageView>(R.id.image_driver_photo))
    }

    fun setDriverPhotoVisible(visible: Boolean) {
        findViewById<CircleImageView>(R.id.image_driver_photo).visibility = if (visible) VISIBLE else INVISIBLE
    }

    fun setVehicleName(name: String) {
        findViewById<TextView>(R.id.text_vehicle_name).text = name
    }

    fun setVehicleNameVisible(visible: Boolean) {
        findViewById<TextView>(R.id.text_vehicle_name).visibility = if (visible) VISIBLE else INVISIBLE
    }
}
