/*
 * Links an answer to its question by copying the question's name at construction. The rating
 * starts at 0, meaning not answered, and the reason stays null until set.
 */
package com.valmelia.booking.lib.model;

import java.io.Serializable;

/**
 * The answer to one rating question: a rating (0 = not answered) and an optional reason.
 */
public class QuestionSurveyRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private int rating;

    private String reason;

    public QuestionSurveyRecord(RatingQuestionType questionType) {
        // Only the name is kept, so questionType must not be null.
        this.name = questionType.getName();
    }

    public String getName() {
        return name;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
