/*
 * Wraps the platform's default X509 trust manager so that a failed server check logs the full
 * chain before it is rejected. The constructor initializes a TrustManagerFactory of the default
 * algorithm with a null key store, which selects the system trust store. It then takes that
 * factory's first trust manager and wraps it, and getManager returns the wrapper.
 */
package com.valmelia.booking.lib.network.http.trustmanagers;

import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.utils.LogTags;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DefaultTrustManagerFactory implements MagentaTrustManagerFactory {

    private static final String TAG = LogTags.makeTag(DefaultTrustManagerFactory.class);

    /**
     * Stays null if anything in the constructor throws, because the exception is only logged;
     * getManager then returns null.
     */
    private TrustManager manager;

    public DefaultTrustManagerFactory( ) {
        try {
            TrustManagerFactory defaultTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            defaultTrustManagerFactory.init((KeyStore)null);
            // Assumes the factory's first manager is an X509TrustManager; otherwise the
            // ClassCastException is caught below and the manager stays null.
            final X509TrustManager defaultManager = (X509TrustManager) defaultTrustManagerFactory.getTrustManagers()[0];
            manager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        defaultManager.checkServerTrusted(chain, authType);
                    } catch (Exception e) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("trust manager error:");
                        for (int i = 0; i < chain.length; i++) {
                            builder.append("\nCertificate ").append(i).append(":\n").append(chain[i].toString());
                        }
                        ApplicationLog.logWarningWithThrowable(TAG, builder.toString(), e);
                        throw new CertificateException("wrong certificate " + e.getMessage());
                    } 
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultManager.getAcceptedIssuers();
                }
            };
        } catch (Exception e) {
            ApplicationLog.logThrowable(TAG, e);
        }
    }

    @Override
    public TrustManager getManager() {
        return manager;
    }

}
