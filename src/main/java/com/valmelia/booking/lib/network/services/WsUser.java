/*
 * Declares Retrofit endpoints for account, session and registration calls. Their paths span
 * several prefixes (user, auth, contact and everything), all relative to the same configured base
 * URL. Each method returns a Call that sends nothing until executed. Most declare the raw
 * WsResponse; only generate, getEverything, prepareForPrivateUserRegistration, register and
 * validateAccount get a typed payload.
 */
package com.valmelia.booking.lib.network.services;

import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.model.ProfileInfo;
import com.valmelia.booking.lib.model.LoginCredentials;
import com.valmelia.booking.lib.network.http.request.AccountValidationRequest;
import com.valmelia.booking.lib.network.http.request.ChangePasswordRequest;
import com.valmelia.booking.lib.network.http.request.ConfirmPersonalRegistrationRequest;
import com.valmelia.booking.lib.network.http.request.EmailValidationRequest;
import com.valmelia.booking.lib.network.http.request.EverythingRequest;
import com.valmelia.booking.lib.network.http.request.PhoneValidationRequest;
import com.valmelia.booking.lib.network.http.request.PrivateRegistrationRequest;
import com.valmelia.booking.lib.network.http.request.RegistrationRequest;
import com.valmelia.booking.lib.network.http.request.RemindPasswordRequest;
import com.valmelia.booking.lib.network.http.request.ResetPasswordRequest;
import com.valmelia.booking.lib.network.http.request.UpdatePushTokenRequest;
import com.valmelia.booking.lib.network.http.request.UserDetailsValidationRequest;
import com.valmelia.booking.lib.network.http.response.ShortAccountRecord;
import com.valmelia.booking.lib.network.http.response.UserRegistrationResponse;
import com.valmelia.booking.lib.network.http.response.WsResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WsUser {

	@POST("user/changePassword")
	Call<WsResponse> changePassword(@Body ChangePasswordRequest request);

	@POST("user/confirmPrivateUserRegistration")
	Call<WsResponse> confirmRegistration(@Body ConfirmPersonalRegistrationRequest request);

	/**
	 * The only method without a body parameter; it returns LoginCredentials, the same type that
	 * restoreSession posts to auth/login.
	 */
	@POST("user/generate")
	Call<WsResponse<LoginCredentials>> generate();

	@POST("everything/get")
	Call<WsResponse<AccountData>> getEverything(@Body EverythingRequest request);

	/**
	 * Takes a raw Map, so whatever keys the caller puts in it are serialized as the body without a
	 * fixed request class.
	 */
	@POST("auth/logout")
	Call<WsResponse> logout(@Body Map request);

	@POST("user/prepareForPrivateUserRegistration")
	Call<WsResponse<UserRegistrationResponse>> prepareForPrivateUserRegistration(@Body PrivateRegistrationRequest request);

	/**
	 * register posts to prepareForRegistration and, like prepareForPrivateUserRegistration,
	 * returns UserRegistrationResponse.
	 */
	@POST("user/prepareForRegistration")
	Call<WsResponse<UserRegistrationResponse>> register(@Body RegistrationRequest request);

	/**
	 * remind and remindPasswordViaSms send the same RemindPasswordRequest to two different paths.
	 */
	@POST("user/prepareForRemindPassword")
	Call<WsResponse> remind(@Body RemindPasswordRequest request);

	@POST("user/remindPasswordViaSms")
	Call<WsResponse> remindPasswordViaSms(@Body RemindPasswordRequest request);

	@POST("user/resetPassword")
	Call<WsResponse> resetPassword(@Body ResetPasswordRequest request);

	@POST("auth/login")
	Call<WsResponse> restoreSession(@Body LoginCredentials request);

	/**
	 * Posts a ProfileInfo model directly to the contact path rather than a request wrapper.
	 */
	@POST("contact/update")
	Call<WsResponse> updateContact(@Body ProfileInfo accountInfo);

	@POST("user/updatePushToken")
	Call<WsResponse> updatePushToken(@Body UpdatePushTokenRequest request);

	/**
	 * Of the registration validation calls, only validateAccount returns a typed result,
	 * ShortAccountRecord; validateEmail, validatePhone and validateUserData return the raw
	 * WsResponse.
	 */
	@POST("user/validateAccountForRegistration")
	Call<WsResponse<ShortAccountRecord>> validateAccount(@Body AccountValidationRequest request);

	@POST("user/validateEmailForRegistration")
	Call<WsResponse> validateEmail(@Body EmailValidationRequest request);

	@POST("user/validatePhoneForRegistration")
	Call<WsResponse> validatePhone(@Body PhoneValidationRequest request);

	@POST("user/validateUserData")
	Call<WsResponse> validateUserData(@Body UserDetailsValidationRequest request);
}
