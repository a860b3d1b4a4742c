/*
 * Shows a dialog of actions for an existing booking and reports the chosen action to one listener
 * as a Code. The factory stores three flags in the fragment arguments and sets the listener
 * directly. Once the view exists, setupButtons reads those flags and two boolean resources to pick
 * labels and visibility. It then binds each button's clicks to a fixed Code.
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

class BookingOptionsDialog : BaseDialogFragment() {

    companion object Factory {
        @JvmStatic
        fun newInstance(sendReceiptButton: Boolean, editButton: Boolean, cashPayment: Boolean, onBookingOptionClickedListener: OnBookingOptionClickedListener) =
            BookingOptionsDialog().apply {
                // The flags go into the arguments Bundle, which the framework keeps when it
                // recreates the fragment. The listener is only held in a field, so it is not
                // restored with them.
                val args = Bundle().apply {
                    putBoolean("arg_receipt", sendReceiptButton)
                    putBoolean("arg_edit", editButton)
                    putBoolean("arg_cash", cashPayment)
                }
                setListener(onBookingOptionClickedListener)
                arguments = args
            }
    }

    /**
     * Must be set before any click is delivered, because reading a lateinit property that was
     * never assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var onBookingOptionClickedListener: OnBookingOptionClickedListener

    fun setListener(onBookingOptionClickedListener: OnBookingOptionClickedListener) {
        this.onBookingOptionClickedListener = onBookingOptionClickedListener
    }

    /**
     * Same as setListener; a restored screen hands itself back under this name.
     */
    fun setOptionClickedListener(onBookingOptionClickedListener: OnBookingOptionClickedListener) {
        setListener(onBookingOptionClickedListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.booking_options_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
    }

    private fun setupButtons() {
        // Without arguments these four views keep the text and visibility the layout gives them.
        // Example: newInstance(true, false, true, l) shows the send button labelled
        // send_cash_receipt and hides both the edit button and the cancel container.
        arguments?.let {
            requireView().findViewById<StateButton>(R.id.button_send_receipt).text = if (it.getBoolean("arg_cash")) getString(R.string.send_cash_receipt) else getString(R.string.send_receipt)
            requireView().findViewById<StateButton>(R.id.button_send_receipt).visibility = if (it.getBoolean("arg_receipt")) View.VISIBLE else View.GONE
            requireView().findViewById<StateButton>(R.id.button_edit_booking).visibility = if (it.getBoolean("arg_edit")) View.VISIBLE else View.GONE
            // The cancel container follows arg_edit rather than a flag of its own, so editing and
            // cancelling are shown or hidden together.
            requireView().findViewById<LinearLayout>(R.id.cancel_button_container).visibility = if (it.getBoolean("arg_edit")) View.VISIBLE else View.GONE
        }
        // Repeat and return depend only on build resources, not on per-booking arguments.
        requireView().findViewById<StateButton>(R.id.button_repeat_booking).visibility = if (resources.getBoolean(R.bool.repeat_booking_enabled)) View.VISIBLE else View.GONE
        requireView().findViewById<StateButton>(R.id.button_return_booking).visibility = if (resources.getBoolean(R.bool.return_booking_enabled)) View.VISIBLE else View.GONE

        // Each click stream passes through completionTransformer from the base class before the
        // listener gets the Code for that button.
        RxView.clicks(requireView().findViewById<StateButton>(R.id.button_send_receipt))
            .compose(completionTransformer)
            .subscribe { onBookingOptionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.SEND_RECEIPT) }

        RxView.clicks(requireView().findViewById<StateButton>(R.id.button_edit_booking))
            .compose(completionTransformer)
            .subscribe { onBookingOptionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.EDIT) }

        RxView.clicks(requireView().findViewById<StateButton>(R.id.button_repeat_booking))
            .compose(completionTransformer)
            .subscribe { onBookingOptionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.REPEAT) }

        RxView.clicks(requireView().findViewById<StateButton>(R.id.button_return_booking))
            .compose(completionTransformer)
            .subscribe { onBookingOptionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.RETURN) }

        RxView.clicks(requireView().findViewById<StateButton>(R.id.button_cancel))
            .compose(completionTransformer)
            .subscribe { onBookingOptionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.CANCEL) }

        RxView.clicks(requireView().findViewById<ImageButton>(R.id.button_close))
            .compose(completionTransformer)
            .subscribe { onBookingOptionClickedListener.onOptionClicked(OnBookingOptionClickedListener.Code.CLOSE) }
    }
}
