/*
 * Generic envelope for list replies. Gson fills data with items of type T, along with startIndex,
 * totalRecords, a success flag, a message, a type string, a Warning and a call-us flag. getFirst
 * returns the first item through CollectionUtils.first. Setters exist for data, message,
 * startIndex, totalRecords and successful, but not for type, warning or the call-us flag.
 */
package com.valmelia.booking.lib.network.http.response;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.lib.utils.CollectionUtils;

import java.util.List;

public class WsResponse<T> {

	@SerializedName("data")
	private List<T> data;

	@SerializedName("message")
	private String message;

	@SerializedName("needToShowCallUsOption")
	private Boolean needToShowCallUsOption;

	@SerializedName("startIndex")
	private Long startIndex;

	@SerializedName("successful")
	private boolean successful;

	@SerializedName("totalRecords")
	private Long totalRecords;

	@SerializedName("type")
	private String type;

	@SerializedName("warning")
	private Warning warning;

	public List<T> getData() {
		return data;
	}

	/**
	 * Passes the data list, which may be null, to CollectionUtils.first; that helper decides the
	 * result for a null or empty list.
	 */
	public T getFirst() {
		return CollectionUtils.first(getData());
	}

	public String getMessage() {
		return message;
	}

	public Long getStartIndex() {
		return startIndex;
	}

	public Long getTotalRecords() {
		return totalRecords;
	}

	public String getType() {
		return type;
	}

	public Warning getWarning() {
		return warning;
	}

	/**
	 * Returns the boxed flag, so it is null when the key was absent, and unboxing it in a
	 * condition would then throw.
	 */
	public Boolean isNeedToShowCallUsOption() {
		return needToShowCallUsOption;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStartIndex(Long startIndex) {
		this.startIndex = startIndex;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public void setTotalRecords(Long totalRecords) {
		this.totalRecords = totalRecords;
	}

}
