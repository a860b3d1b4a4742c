/*
 * Declares Retrofit endpoints for booking operations, each returning a Call that sends nothing
 * until the caller executes or enqueues it. All but one post a request object as the body.
 * updateBooking is a GET that puts its id into the URL path and its timestamp into a header.
 * Methods declared with the raw WsResponse type give callers no typed payload.
 */
package com.valmelia.booking.lib.network.services;

import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.CheckBookingAvailabilityResponse;
import com.valmelia.booking.lib.model.CheckDropAvailabilityResponse;
import com.valmelia.booking.lib.model.FlightDatesResponse;
import com.valmelia.booking.lib.model.FlightResponse;
import com.valmelia.booking.lib.model.PickupEstimate;
import com.valmelia.booking.lib.model.ResponseTime;
import com.valmelia.booking.lib.model.VehicleInfo;
import com.valmelia.booking.lib.network.http.request.BookingVehicleInfoRequest;
import com.valmelia.booking.lib.network.http.request.CapacityManagementCheckRequest;
import com.valmelia.booking.lib.network.http.request.CheckBookingAvailabilityRequest;
import com.valmelia.booking.lib.network.http.request.CheckStopAvailabilityRequest;
import com.valmelia.booking.lib.network.http.request.ConfirmBookingRequest;
import com.valmelia.booking.lib.network.http.request.ConfirmRequest;
import com.valmelia.booking.lib.network.http.request.FlightDatesRequest;
import com.valmelia.booking.lib.network.http.request.FlightDetailsReq;
import com.valmelia.booking.lib.network.http.request.FlightDetailsValidationRequest;
import com.valmelia.booking.lib.network.http.request.GetResponseTimeRequest;
import com.valmelia.booking.lib.network.http.request.IdRequest;
import com.valmelia.booking.lib.network.http.request.ReadyRequest;
import com.valmelia.booking.lib.network.http.request.ReceiptRequest;
import com.valmelia.booking.lib.network.http.request.ReferencesRequest;
import com.valmelia.booking.lib.network.http.request.RouteListRequest;
import com.valmelia.booking.lib.network.http.request.RoutePointRecord;
import com.valmelia.booking.lib.network.http.request.SuggestedInfoRequest;
import com.valmelia.booking.lib.network.http.request.SurveyRequest;
import com.valmelia.booking.lib.network.http.request.UpdatePickupTimeRequest;
import com.valmelia.booking.lib.network.http.request.UpdatePushNotificationStatusRequest;
import com.valmelia.booking.lib.network.http.response.BookingPhotosResponse;
import com.valmelia.booking.lib.network.http.response.BookingVehicleInfoResponse;
import com.valmelia.booking.lib.network.http.response.CancellationResultResponse;
import com.valmelia.booking.lib.network.http.response.CapacityManagementCheckResponse;
import com.valmelia.booking.lib.network.http.response.FlightValidationRecord;
import com.valmelia.booking.lib.network.http.response.ReferenceResponseResult;
import com.valmelia.booking.lib.network.http.response.WsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WsBooking {

	/**
	 * Sends the whole Booking as the body, as getBookingPrice and update also do, so every field
	 * serialized from it reaches the server.
	 */
	@POST("booking/cancel2")
	Call<WsResponse<CancellationResultResponse>> cancelBooking(@Body Booking booking);

	@POST("booking/checkBookingAvailability")
	Call<WsResponse<CheckBookingAvailabilityResponse>> checkBookingAvailability(@Body CheckBookingAvailabilityRequest request);

	@POST("booking/cmCheck")
	Call<WsResponse<CapacityManagementCheckResponse>> checkCapacityManagement(@Body CapacityManagementCheckRequest request);

	@POST("booking/checkDropAvailability")
	Call<WsResponse<CheckDropAvailabilityResponse>> checkDropAvailability(@Body CheckStopAvailabilityRequest request);

	/**
	 * confirmCompletion and confirmCompletionWithDefaultGrats both return a Booking but take
	 * different request types, ConfirmBookingRequest and ConfirmRequest.
	 */
	@POST("booking/confirmCompletion")
	Call<WsResponse<Booking>> confirmCompletion(@Body ConfirmBookingRequest request);

	@POST("booking/confirmCompletionWithDefaultGrats")
	Call<WsResponse<Booking>> confirmCompletionWithDefaultGrats(@Body ConfirmRequest request);

	@POST("booking/findReferences")
	Call<WsResponse<ReferenceResponseResult>> findReferences(@Body ReferencesRequest request);

	/**
	 * findRoute and getBookingRoute share the RoutePointRecord result type; the first is built
	 * from a route list request, the second from a booking id.
	 */
	@POST("booking/findRoute2")
	Call<WsResponse<RoutePointRecord>> findRoute(@Body RouteListRequest request);

	@POST("booking/flightDetails")
	Call<WsResponse<FlightResponse>> flightDetails(@Body FlightDetailsReq request);

	/**
	 * IdRequest is reused by getBookingPhotos, getBookingRoute and resumeWait, so a change to its
	 * fields affects all three calls.
	 */
	@POST("booking/getBookingPhotos")
	Call<WsResponse<BookingPhotosResponse>> getBookingPhotos(@Body IdRequest request);

	@POST("booking/getPrice2")
	Call<WsResponse<Booking>> getBookingPrice(@Body Booking booking);

	@POST("booking/getBookingRoute")
	Call<WsResponse<RoutePointRecord>> getBookingRoute(@Body IdRequest request);

	@POST("booking/getFlightNearestDatesWithDepartureAirportList")
	Call<WsResponse<FlightDatesResponse>> getFlightDates(@Body FlightDatesRequest request);

	@POST("booking/getResponseTime")
	Call<WsResponse<ResponseTime>> getResponseTime(@Body GetResponseTimeRequest request);

	@POST("booking/getSuggestedInfo")
	Call<WsResponse<PickupEstimate>> getSuggestedInfo(@Body SuggestedInfoRequest request);

	@POST("booking/getVehicleInfo")
	Call<WsResponse<BookingVehicleInfoResponse>> getVehicleInfo(@Body BookingVehicleInfoRequest request);

	/**
	 * Reuses GetResponseTimeRequest from getResponseTime, so both endpoints receive the same body
	 * shape.
	 */
	@POST("booking/loadVehicles")
	Call<WsResponse<VehicleInfo>> loadVehicles(@Body GetResponseTimeRequest request);

	/**
	 * Like resumeWait, sendRating, sendReceipt, updatePickupTime and updatePushNotificationStatus,
	 * this declares the raw WsResponse, so the caller receives no typed payload.
	 */
	@POST("booking/ready")
	Call<WsResponse> ready(@Body ReadyRequest request);

	@POST("booking/resumeWait")
	Call<WsResponse> resumeWait(@Body IdRequest request);

	@POST("booking/survey")
	Call<WsResponse> sendRating(@Body SurveyRequest request);

	@POST("booking/receipt")
	Call<WsResponse> sendReceipt(@Body ReceiptRequest request);

	/**
	 * update posts the full Booking and reads a Booking back, while updateBooking below fetches
	 * one by id with GET.
	 */
	@POST("booking/update")
	Call<WsResponse<Booking>> update(@Body Booking booking);

	@GET("booking/longRecord/{id}")
	Call<WsResponse<Booking>> updateBooking(@Header("If-None-Match") long lastBookingUpdate, @Path("id") long bookingId);

	@POST("booking/updatePickupTime")
	Call<WsResponse> updatePickupTime(@Body UpdatePickupTimeRequest request);

	@POST("booking/updatePushNotificationStatus")
	Call<WsResponse> updatePushNotificationStatus(@Body UpdatePushNotificationStatusRequest request);

	/**
	 * Each flight endpoint takes its own request type: flightDetails takes a FlightDetailsReq,
	 * getFlightDates a FlightDatesRequest and this one a FlightDetailsValidationRequest.
	 */
	@POST("booking/validateFlightDate")
	Call<WsResponse<FlightValidationRecord>> validateFlightDate(@Body FlightDetailsValidationRequest request);
}
