package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Address search results for the query as typed and for the query the server corrected it to.
 */
public class QueryCorrectionAddress {

    @SerializedName("originalQueryResult")
    private ArrayList<SpecialAddress> originalQueryResult;

    @SerializedName("correctedQueryResult")
    private ArrayList<SpecialAddress> correctedQueryResult;

    public ArrayList<SpecialAddress> getOriginalQueryResult() {
        return originalQueryResult;
    }

    public ArrayList<SpecialAddress> getCorrectedQueryResult() {
        return correctedQueryResult;
    }
}
