/*
 * Holds the single comment and turns a rating into the set of page sections that are visible.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating

class ReasonsRatingState constructor(private val questionCount: Int) {

    private var comment = ""

    fun saveComment(comment: String, ratingViewView: RatingView) {
        this.comment = comment
        ratingViewView.setAddCommentVisible(false)
        ratingViewView.showComment(comment)
    }

    fun showCommentEditor(ratingViewView: RatingView) {
        ratingViewView.showCommentInput(comment)
    }

    fun updateRating(index: Int, rating: Int, ratingViewView: RatingView) {
        // Zero means no rating yet, so the page is left untouched.
        if (rating == 0) return

        // E.g. with 3 questions, rating 5 on index 2 shows only the checkmark, rating 5 on index 0
        // shows the driver, and rating 3 anywhere shows the reasons.
        val isLast = index == questionCount - 1
        val isHigh = rating > 3

        ratingViewView.setCheckedVisible(isLast && isHigh)
        ratingViewView.setDriverVisible(!isLast && isHigh)
        ratingViewView.setReasonsVisible(!isHigh)

        if (!comment.isNullOrBlank()) {
            ratingViewView.showComment(comment)
            ratingViewView.setAddCommentVisible(false)
        } else {
            ratingViewView.hideComment()
            ratingViewView.setAddCommentVisible(true)
        }
    }

    fun restoreRating(index: Int, rating: Int, ratingViewView: RatingView) {
        updateRating(index, rating, ratingViewView)
    }

}
