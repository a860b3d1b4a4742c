/*
 * Holds a trip rating's answered questions and free-text comment as one Serializable value.
 */
package com.valmelia.booking.lib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rating the user gave a trip: the answered questions and a comment.
 */
public class ResultSurveyRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<QuestionSurveyRecord> answers;

    private final String comment;

    public ResultSurveyRecord(List<QuestionSurveyRecord> answers, String comment) {
        // The list is copied, so later changes to the caller's list don't reach this record, and a
        // null list becomes an empty one rather than null.
        this.answers = answers != null ? new ArrayList<>(answers) : new ArrayList<QuestionSurveyRecord>();
        this.comment = comment;
    }

    public List<QuestionSurveyRecord> getAnswers() {
        // This returns the internal list itself, so changes made through it alter the record.
        return answers;
    }

    public String getComment() {
        return comment;
    }
}
