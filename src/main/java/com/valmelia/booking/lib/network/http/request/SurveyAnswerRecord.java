/*
 * One survey answer, sent as name, rating and reasons; the rating is a boxed Integer, so it may be
 * left null.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class SurveyAnswerRecord {
    @SerializedName("name")
    public String name;

    @SerializedName("rating")
    public Integer rating;

    @SerializedName("reasons")
    public String reasons;

    public SurveyAnswerRecord(String name, Integer rating, String reasons) {
        this.name = name;
        this.rating = rating;
        this.reasons = reasons;
    }
}
