/*
 * Builds one rating page per question and routes each page's callbacks, tagged with the page
 * index, to a shared ReasonsRatingState and to registered ReasonsRatingListener objects. Each page
 * gets its own RatingQuestionListener holding its index and the driver data. View events go to the
 * state for display changes, and ratings, comments and reasons are then broadcast to outside
 * listeners. All pages share one state, so one comment string is kept for every page.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.valmelia.booking.adapter.AbstractFragmentPagerAdapter
import com.valmelia.booking.lib.model.RatingQuestionType

class RatingWithReasonsAdapter internal constructor(
    fragmentManager: FragmentManager, questionTypes: List<RatingQuestionType>,
    driverName: String, driverPhoto: ByteArray?, vehicleName:String
    ) : AbstractFragmentPagerAdapter<Fragment>(fragmentManager) {

    private val reasonsListeners = ArrayList<ReasonsRatingListener>()

    /**
     * Sized by the question count so it can tell which index is the last page.
     */
    private val presenter = ReasonsRatingState(questionTypes.size)

    /**
     * Declared before fragments because property initializers run in order and fragments reads
     * rateListeners[index].
     */
    private val rateListeners =
        questionTypes.mapIndexed { index, _ ->
            RatingQuestionListener(index, driverPhoto, driverName, vehicleName)
        }

    private val fragments = questionTypes
        .mapIndexed { index, ratingQuestionType ->
            val title = ratingQuestionType.title
            // A question without reasons gets an empty reasons list rather than null.
            val reasons = ratingQuestionType.reasons ?: emptyList()
            RatingWithReasonsViewFragment.newInstance(title, reasons, rateListeners[index])
        }

    override fun getCount() = fragments.size

    override fun getItem(index: Int) = fragments[index]

    inner class RatingQuestionListener(private val index: Int, private val driverPhoto: ByteArray?, private val driverName: String, private
    val vehicleName: String) : RatingListener {

        override fun onCommentEntered(comment: String, ratingViewView: RatingView) {
            presenter.saveComment(comment, ratingViewView)
            reasonsListeners.forEach { it.onCommentChanged(index, comment) }
        }

        override fun onViewAttached(ratingViewView: RatingView) {
            // A null photo skips setDriverPhoto; the name and vehicle are set in every case.
            if (driverPhoto != null) {
                ratingViewView.setDriverPhoto(driverPhoto)
            }
            ratingViewView.setDriverName(driverName)
            ratingViewView.setVehicleName(vehicleName)
        }

        override fun onRatingChanged(rating: Int, ratingViewView: RatingView) {
            presenter.updateRating(index, rating, ratingViewView)
            reasonsListeners.forEach { it.onRatingChanged(index, rating) }
        }

        override fun onAddCommentClicked(ratingViewView: RatingView) {
            presenter.showCommentEditor(ratingViewView)
        }

        override fun onRatingRestored(rating: Int, ratingViewView: RatingView) {
            presenter.restoreRating(index, rating, ratingViewView)
        }

        override fun onReasonSelected(reason: String, ratingViewView: RatingView) {
            reasonsListeners.forEach { it.onReasonSelected(index, reason) }
        }
    }

    fun addReasonsListener(reasonsRatingListener: ReasonsRatingListener) {
        reasonsListeners.add(reasonsRatingListener)
    }
}
