/*
 * Request body carrying an ordered list of route points, sent as points; the list is kept by
 * reference.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteListRequest  extends EndpointDependentRequest{
    @SerializedName("points")
    public List<RoutePointRecord> points;

    public RouteListRequest(List<RoutePointRecord> points) {
        this.points = points;
    }
}
