/*
 * Declares Retrofit endpoints for address operations. Each method posts its argument, serialized
 * by the configured converter, as the body to a path relative to the base URL, and returns a Call
 * wrapping a WsResponse.
 */
package com.valmelia.booking.lib.network.services;

import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.QueryCorrectionAddress;
import com.valmelia.booking.lib.network.http.request.AddressRequest;
import com.valmelia.booking.lib.network.http.request.AddressesForLocationRequest;
import com.valmelia.booking.lib.network.http.response.WsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WsAddresses {

    /**
     * Declared with the raw WsResponse type, so no typed payload is read for a delete.
     */
    @POST("addresses/delete1")
    Call<WsResponse> deleteAddress(@Body Address address);

    @POST("addresses/getAddressesForLocation")
    Call<WsResponse<Address>> findAddressesByPoint(@Body AddressesForLocationRequest request);

    @POST("addresses/searchlistWithCorrection")
    Call<WsResponse<QueryCorrectionAddress>> searchListWithCorrection(@Body AddressRequest request);

    @POST("addresses/update")
    Call<WsResponse<String>> updateAddresses(@Body Address address);

}
