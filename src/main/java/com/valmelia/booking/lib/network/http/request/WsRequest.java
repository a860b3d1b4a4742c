/*
 * Describes a paged, sorted list query. count, startIndex, sortField, sortDir and
 * dataNewerThanTimestamp are Gson-serialized. They default to 100 items from index 0, ascending by
 * id, with timestamp 0. Extra key/value pairs collect in a separate map marked with JsonField.
 * Setters can change any paging or sort value after construction, and the two enums supply the
 * strings used for sort field and direction.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;
import com.valmelia.booking.lib.utils.json.JsonField;

import java.util.HashMap;
import java.util.Map;

public class WsRequest extends EndpointDependentRequest {

	/**
	 * Created lazily by addAdditionalParam, so it stays null until the first pair is added, and
	 * getAdditionalParams returns null in that case.
	 */
	@JsonField
	private Map<String, String> additionalParams;

	@SerializedName("count")
	private int count = 100;

	@SerializedName("dataNewerThanTimestamp")
	private long dataNewerThanTimestamp = 0;

	@SerializedName("sortDir")
	private String sortDir = SortType.ASC.toString();

	@SerializedName("sortField")
	private String sortField = SortField.ID.toString();

	@SerializedName("startIndex")
	private int startIndex = 0;

	public WsRequest() {
	}

	/**
	 * Stores the enums' string forms. For example, SortField.JOB_DATE with SortType.DESC gives
	 * sortField "jobDate" and sortDir "desc". startIndex and the timestamp keep their defaults.
	 */
	public WsRequest(int count, SortField sortField, SortType sortType) {
		this.count = count;
		this.sortField = sortField.toString();
		this.sortDir = sortType.toString();
	}

	/**
	 * A repeated key replaces the earlier value, as HashMap.put does.
	 */
	public void addAdditionalParam(String key, String value) {
		if (additionalParams == null) {
			additionalParams = new HashMap<>();
		}

		additionalParams.put(key, value);
	}

	public Map<String, String> getAdditionalParams() {
		return additionalParams;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDataNewerThanTimestamp(long dataNewerThanTimestamp) {
		this.dataNewerThanTimestamp = dataNewerThanTimestamp;
	}

	/**
	 * Takes raw strings, so values other than asc, desc, jobDate and id are not checked here.
	 */
	public void setSortDir(String sortDir) {
		this.sortDir = sortDir;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * toString returns the lowercase wire name instead of the constant name, which the field
	 * initializers and constructor rely on.
	 */
	public enum SortField {
		JOB_DATE("jobDate"), ID("id");

		private String name;

		SortField(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	public enum SortType {
		ASC("asc"), DESC("desc");

		private String name;

		SortType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}
}
