/*
 * Callbacks a rating page sends to its controller, each passing the page itself so one handler can
 * serve many pages.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating

interface RatingListener {

    fun onViewAttached(ratingViewView: RatingView)

    fun onRatingChanged(rating: Int, ratingViewView: RatingView)

    fun onAddCommentClicked(ratingViewView: RatingView)

    fun onCommentEntered(comment: String, ratingViewView: RatingView)

    fun onRatingRestored(rating: Int, ratingViewView: RatingView)

    fun onReasonSelected(reason: String, ratingViewView: RatingView)

}
