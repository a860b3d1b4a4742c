package com.valmelia.booking.lib.network.http.trustmanagers;

import javax.net.ssl.TrustManager;

/**
 * Supplies the trust manager the HTTP client checks the server's certificates with.
 */
public interface MagentaTrustManagerFactory {

    TrustManager getManager();
}
