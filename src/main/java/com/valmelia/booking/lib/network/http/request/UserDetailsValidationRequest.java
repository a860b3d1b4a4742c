package com.valmelia.booking.lib.network.http.request;

/**
 * Body of user/validateUserData; it carries only the source.
 */
public class UserDetailsValidationRequest extends EndpointDependentRequest {
}
