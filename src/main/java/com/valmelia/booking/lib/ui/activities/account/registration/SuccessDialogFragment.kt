/*
 * Shows a dialog with a title and message read from its arguments bundle and an OK button that
 * closes it and notifies an optional listener. newInstance is the intended way to build it,
 * because it fills both the bundle keys and the listener that onViewCreated reads.
 */
package com.valmelia.booking.lib.ui.activities.account.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valmelia.booking.ids.ResourceIds
import com.valmelia.booking.ids.ViewIds
import com.valmelia.booking.lib.ui.dialogs.BaseDialogFragment
import com.valmelia.booking.lib.ui.view.StateButton

class SuccessDialogFragment : BaseDialogFragment() {

    /**
     * Set only through newInstance and kept in a field, not in the arguments bundle; when null, OK
     * just dismisses.
     */
    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {

        fun onConfirm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(ViewIds.success_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each text is applied only if its key is present, so a missing key leaves whatever text
        // the layout defines.
        arguments?.getString("title")?.let {
            val titleView = view.findViewById<TextView>(ResourceIds.success_title)
            titleView.text = it
        }
        arguments?.getString("msg")?.let {
            view.findViewById<TextView>(ResourceIds.success_msg).text = it
        }
        view.findViewById<StateButton>(ResourceIds.button_ok)
                .setOnClickListener {
                    // The dialog is dismissed before the listener runs, so the callback can open
                    // other UI without this dialog still on screen.
                    dismiss()
                    listener?.onConfirm()
                }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, msg: String, listener: OnConfirmListener?): SuccessDialogFragment {
            val fragment = SuccessDialogFragment()
            val bundle = Bundle().apply {
                putString("title", title)
                putString("msg", msg)
            }
            fragment.arguments = bundle
            fragment.listener = listener
            return fragment
        }
    }
}
