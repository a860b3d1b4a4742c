/*
 * Declares Retrofit endpoints for stored payment cards; each posts a request body and returns a
 * Call for the caller to execute.
 */
package com.valmelia.booking.lib.network.services;

import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.network.http.request.AddCreditCardRequest;
import com.valmelia.booking.lib.network.http.request.IdListRequest;
import com.valmelia.booking.lib.network.http.request.IdRequest;
import com.valmelia.booking.lib.network.http.response.WsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WsCard {

	@POST("card/add")
	Call<WsResponse<CreditCard>> addCreditCard(@Body AddCreditCardRequest request);

	/**
	 * Takes an IdListRequest, so one call can name several cards, while setDefaultCreditCard takes
	 * a single IdRequest.
	 */
	@POST("card/delete")
	Call<WsResponse> deleteCreditCard(@Body IdListRequest request);

	@POST("card/setDefaultCreditCard")
	Call<WsResponse> setDefaultCreditCard(@Body IdRequest request);

}
