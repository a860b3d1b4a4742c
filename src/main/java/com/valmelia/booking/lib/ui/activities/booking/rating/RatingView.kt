/*
 * Display operations a rating page exposes; the controller and ReasonsRatingState call these to
 * fill driver details, toggle sections and show or edit comments.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating

interface RatingView {

    fun setDriverName(name: String)

    fun showCommentInput(existComment: String)

    fun setAddCommentVisible(visible: Boolean)

    fun setDriverVisible(visible: Boolean)

    fun setDriverPhoto(photo: ByteArray)

    fun hideComment()

    fun showComment(comment: String)

    fun setReasonsVisible(visible: Boolean)

    fun setVehicleName(name: String)

    fun setCheckedVisible(visible: Boolean)
}
