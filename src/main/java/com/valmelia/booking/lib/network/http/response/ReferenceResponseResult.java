/*
 * Data holder for one reference entry: Gson fills the fields from their JSON keys, and each field
 * has a getter and a setter. The class is Serializable rather than Parcelable, so it travels
 * through Java serialization. Most fields are boxed, so a key missing from the JSON leaves them
 * null. lastUpdateTimestamp is a primitive long and defaults to 0 instead.
 */
package com.valmelia.booking.lib.network.http.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReferenceResponseResult implements Serializable {

	@SerializedName("description")
	private String description;

	@SerializedName("enabled")
	private Boolean enabled;

	@SerializedName("id")
	private Long id;

	@SerializedName("lastUpdateTimestamp")
	private long lastUpdateTimestamp;

	@SerializedName("notes")
	private String notes;

	@SerializedName("refname")
	private String refname;

	@SerializedName("source")
	private String source;

	@SerializedName("type")
	private Integer type;

	public ReferenceResponseResult() {
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the boxed value as it is. Unboxing the result straight into a boolean throws
	 * NullPointerException when enabled was absent.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public Long getId() {
		return id;
	}

	public long getLastUpdateTimestamp() {
		return lastUpdateTimestamp;
	}

	public String getNotes() {
		return notes;
	}

	public String getRefname() {
		return refname;
	}

	public String getSource() {
		return source;
	}

	public Integer getType() {
		return type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLastUpdateTimestamp(long lastUpdateTimestamp) {
		this.lastUpdateTimestamp = lastUpdateTimestamp;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setRefname(String refname) {
		this.refname = refname;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
