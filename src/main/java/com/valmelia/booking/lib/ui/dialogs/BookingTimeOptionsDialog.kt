/*
 * Shows a dialog of actions for a booking time slot and forwards each button press to a listener
 * as a Code. Two argument flags decide whether the edit-time button and the cancel container are
 * visible. The call and close buttons keep the visibility the layout defines, and all four buttons
 * report clicks once the view is created.
 */
package com.valmelia.booking.lib.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import com.jakewharton.rxbinding.view.RxView
import com.valmelia.booking.ids.R
import com.valmelia.booking.lib.ui.view.StateButton
import com.valmelia.booking.lib.utils.extensions.visibleIf

class BookingTimeOptionsDialog : BaseDialogFragment() {

    private lateinit var optionClickedListener: OnBookingOptionClickedListener

    companion object Factory {
        /**
         * Public keys for the two Boolean arguments that newInstance writes and onViewCreated
         * reads.
         */
        const val ARG_TIME_AVAILABLE = "timeAvailable"
        const val ARG_CANCEL_AVAILABLE = "cancelAvailable"

        @JvmStatic
        fun newInstance(timeAvailable: Boolean, cancelAvailable: Boolean, onBookingOptionClickedListener: OnBookingOptionClickedListener) =
            BookingTimeOptionsDialog().apply {
                val args = Bundle().apply {
                    putBoolean(ARG_TIME_AVAILABLE, timeAvailable)
                    putBoolean(ARG_CANCEL_AVAILABLE, cancelAvailable)
                }
                arguments = args
                // The listener is a plain field with no setter, so only this factory assigns it. A
                // dialog the framework recreates through the no-argument constructor leaves it
                // unset and throws on the first click.
                this.optionClickedListener = onBookingOptionClickedListener
            }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.booking_time_options_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument Bundle or a missing key reads as false, which hides the view.
        requireView().findViewById<StateButton>(R.id.button_edit_time).visibleIf(arguments?.getBoolean(ARG_TIME_AVAILABLE) ?: false)
        requireView().findViewById<LinearLayout>(R.id.cancel_button_container).visibleIf(arguments?.getBoolean(ARG_CANCEL_AVAILABLE) ?: false)

        RxView.clicks(requireView().findViewById<StateButton>(R.id.button_cancel))
            .compose(completionTransformer)
            .subscribe { optionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.CANCEL) }

        RxView.clicks(requireView().findViewById<StateButton>(R.id.button_call))
            .compose(completionTransformer)
            .subscribe { optionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.CALL) }

        RxView.clicks(requireView().findViewById<StateButton>(R.id.button_edit_time))
            .compose(completionTransformer)
            .subscribe { optionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.EDIT_TIME) }

        RxView.clicks(requireView().findViewById<ImageButton>(R.id.button_close))
            .compose(completionTransformer)
            .subscribe { optionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.CLOSE) }
    }
}
