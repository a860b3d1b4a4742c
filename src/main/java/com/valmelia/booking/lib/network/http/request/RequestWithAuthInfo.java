/*
 * Lets code attach login credentials to any request type that implements it.
 */
package com.valmelia.booking.lib.network.http.request;

import com.valmelia.booking.lib.model.LoginCredentials;

public interface RequestWithAuthInfo  {
    public void setAuthInfo(LoginCredentials loginCredentials);
}
