/*
 * Turns login credentials into profile data through a WsClient, and registers pseudo-anonymous
 * users. Authentication fails early with AuthenticationException when there are neither
 * credentials nor a client access token. Otherwise it sends the request and marks the credentials
 * verified on success.
 */
package com.valmelia.booking.lib.network;

import com.valmelia.booking.lib.exception.AuthenticationException;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.ProfileInfo;
import com.valmelia.booking.lib.model.LoginCredentials;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.utils.LogTags;

public class Authenticator {

    private static final String TAG = LogTags.makeLogTag(Authenticator.class);

    private WsClient client;

    Authenticator(WsClient client) {
        this.client = client;
    }

    protected ProfileInfo authenticate(LoginCredentials authInfo) throws CommunicationException {
        // Without credentials an existing access token is required
        if (!authInfo.hasCredentials() && client.getAccessToken() == null) {
            throw new AuthenticationException();
        }

        ProfileInfo response;
        try {
            response = client.sendAuthRequest(authInfo);
        } catch (CommunicationException e) {
            // CommunicationException is rethrown unchanged, while any other failure is logged and
            // wrapped, so callers see only CommunicationException from the request.
            throw e;
        } catch (Throwable t) {
            ApplicationLog.logErrorWithThrowable(TAG, "Something wrong during profile applying", t);
            throw new CommunicationException(t);
        }

        // Credentials are marked verified only when the request returned without throwing.
        authInfo.markVerified();

        return response;
    }

    protected LoginCredentials registerAnonymous() throws CommunicationException {
        LoginCredentials authInfo = client.registerPseudoAnonymousUser();
        // Tags the server-issued credentials with the anonymous profile before returning them.
        authInfo.setProfile(Profile.ANONYMOUS);
        return authInfo;
    }
}
