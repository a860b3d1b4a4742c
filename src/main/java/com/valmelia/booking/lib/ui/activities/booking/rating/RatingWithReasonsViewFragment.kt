/*
 * Shows one rating question as a star bar, a list of dislike reasons, a driver card and a comment
 * area, and forwards each user action to its RatingListener. The listener decides what to show and
 * calls back through the RatingView methods, which look up views in the current layout, so they
 * work only while the view exists. Comments are edited in InputActivity and come back through
 * onActivityResult. The title and reasons travel in the arguments bundle, while the listener is
 * set directly by newInstance.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import com.valmelia.booking.ids.ResourceIds
import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.ids.ViewIds
import com.valmelia.booking.ui.cached.BaseFragment
import com.valmelia.booking.lib.ui.activities.booking.notes.InputActivity
import com.valmelia.booking.lib.ui.view.DriverView
import com.valmelia.booking.lib.ui.view.StateButton
import com.valmelia.booking.lib.ui.view.ToggleListView
import com.valmelia.booking.lib.utils.view.ToolbarUtils
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import kotlin.math.ceil

class RatingWithReasonsViewFragment : BaseFragment(), RatingView {

    /**
     * Only newInstance assigns this, and it is not kept in arguments, so it must be set before
     * onViewCreated runs. A page the system restores lacks it; RateActivity.onCreate removes such
     * pages.
     */
    lateinit var listener: RatingListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(
        ViewIds.fragment_rating_with_reasons, container, false)

    override fun onViewCreated(rootView: View, bundle: Bundle?) {
        super.onViewCreated(rootView, bundle)
        // Missing arguments give an empty title instead of a crash.
        rootView.findViewById<TextView>(ResourceIds.text_question).text = arguments?.getString(EXTRA_TITLE) ?: ""

        rootView.findViewById<MaterialRatingBar>(ResourceIds.rating_bar).onRatingBarChangeListener = object : RatingBar
        .OnRatingBarChangeListener {

            override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
                // Setting ratingBar.rating below fires this callback again with fromUser false, so
                // this check stops that second call from being forwarded.
                if (fromUser) {
                    //accept only integer ratings
                    val ceil = ceil(ratingBar.rating.toDouble()).toInt()
                    // Snaps the bar to the whole number, e.g. a touch at 2.5 shows 3 stars and
                    // reports 3.
                    ratingBar.rating = ceil.toFloat()
                    listener.onRatingChanged(ceil, this@RatingWithReasonsViewFragment)
                }
            }
        }

        rootView.findViewById<ToggleListView>(ResourceIds.fail_reasons).apply {
            setTitle(getString(StringIds.what_didn_t_you_like))

            val reasons = arguments?.getStringArray(EXTRA_REASONS) ?: emptyArray()
            setItems(reasons.toList())

            setOnSelectListener { position, reason ->
                listener.onReasonSelected(reason, this@RatingWithReasonsViewFragment)
            }
        }

        rootView.findViewById<StateButton>(ResourceIds.add_comment).setOnClickListener {
            listener.onAddCommentClicked(this)
        }

        // Tapping the shown comment reopens the editor, just like the add button.
        rootView.findViewById<View>(ResourceIds.container_comment).setOnClickListener {
            listener.onAddCommentClicked(this)
        }

        // Called last so the listener fills in driver details only after all views and handlers
        // are set up.
        listener.onViewAttached(this)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val bar = requireView().findViewById<MaterialRatingBar>(ResourceIds.rating_bar)
        // This runs on every view creation, not only on restore; a fresh bar gives 0, which
        // ReasonsRatingState ignores, while a restored bar re-applies its visibility rules.
        listener.onRatingRestored(bar.rating.toInt(), this)
    }

    override fun setCheckedVisible(visible: Boolean) {
        ToolbarUtils.setVisible(requireView().findViewById<View>(ResourceIds.image_checked), visible)
        ToolbarUtils.setVisible(requireView().findViewById<View>(ResourceIds.text_checked), visible)
    }

    override fun setDriverVisible(visible: Boolean) {
        ToolbarUtils.setVisible(requireView().findViewById<DriverView>(ResourceIds.driver), visible)
    }

    override fun setDriverName(name: String) {
        requireView().findViewById<DriverView>(ResourceIds.driver).setDriverName(name)
    }

    override fun setDriverPhoto(photo: ByteArray) {
        requireView().findViewById<DriverView>(ResourceIds.driver).setDriverPhoto(photo)
    }

    override fun setVehicleName(name: String) {
        requireView().findViewById<DriverView>(ResourceIds.driver).setVehicleName(name)
    }

    override fun setReasonsVisible(visible: Boolean) {
        ToolbarUtils.setVisible(requireView().findViewById<ToggleListView>(ResourceIds.fail_reasons), visible)
    }

    override fun setAddCommentVisible(visible: Boolean) {
        // INVISIBLE keeps the button's space in the layout, unlike hideComment, which uses GONE.
        requireView().findViewById<Button>(ResourceIds.add_comment).visibility = if (visible) View.VISIBLE else View.INVISIBLE
      
    }

    override fun showComment(comment: String) {
        requireView().findViewById<View>(ResourceIds.container_comment).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ResourceIds.text_comment).text = comment
    }

    override fun hideComment() {
        requireView().findViewById<View>(ResourceIds.container_comment).visibility = View.GONE
    }

    override fun showCommentInput(existComment: String) {
        // activity!! throws if the fragment is detached; the current comment is passed on to
        // InputActivity.
        startActivityForResult(InputActivity.createIntent(activity!!, getString(StringIds.leave_your_comment_here), existComment),
            REQUEST_CODE_COMMENT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Results for other request codes, cancellations and a missing intent are ignored; a
        // missing data extra is treated as an empty comment.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_COMMENT && intent != null) {
            listener.onCommentEntered(intent.getStringExtra("data") ?: "", this)
        }
    }

    companion object {
        /**
         * Local to this fragment's startActivityForResult and matched in onActivityResult.
         */
        private const val REQUEST_CODE_COMMENT = 9
        private const val EXTRA_REASONS = "extra_reasons"
        private const val EXTRA_TITLE = "extra_title"

        fun newInstance(title: String, reasons: List<String>, listener: RatingListener) =
            RatingWithReasonsViewFragment().apply {
                this.listener = listener
                arguments = Bundle().apply {
                    putString(EXTRA_TITLE, title)
                    // Reasons are stored as an array because Bundle holds string arrays;
                    // onViewCreated turns them back into a list.
                    putStringArray(EXTRA_REASONS, reasons.toTypedArray())
                }
            }
    }
}
