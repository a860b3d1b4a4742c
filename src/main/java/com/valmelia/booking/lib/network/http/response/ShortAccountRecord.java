/*
 * Gson target that keeps only the accountName field of an account record.
 */
package com.valmelia.booking.lib.network.http.response;

import com.google.gson.annotations.SerializedName;

public class ShortAccountRecord {
	@SerializedName("accountName")
	public String accountName;
}
