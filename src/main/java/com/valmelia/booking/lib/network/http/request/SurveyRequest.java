/*
 * Request body for a survey: Gson writes the answer list, a free-text comment and the booking id,
 * which goes out under the JSON key jobId rather than bookingId.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyRequest extends EndpointDependentRequest {
	@SerializedName("answers")
	public List<SurveyAnswerRecord> answers;

	@SerializedName("jobId")
	public long bookingId;

	@SerializedName("comment")
	public String comment;

	public SurveyRequest(long longValue, String comment, List<SurveyAnswerRecord> answers) {
		this.bookingId = longValue;
		this.comment = comment;
		this.answers = answers;
	}

}
