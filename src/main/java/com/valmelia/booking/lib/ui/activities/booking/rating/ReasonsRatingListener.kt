/*
 * Receives per-question rating, comment and reason events keyed by page index.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating

interface ReasonsRatingListener {

    fun onRatingChanged(index: Int, rating: Int)

    fun onCommentChanged(answer: Int, comment: String)

    fun onReasonSelected(index: Int, reason: String)

}
