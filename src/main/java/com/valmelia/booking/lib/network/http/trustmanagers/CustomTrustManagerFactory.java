/*
 * Pins the first server certificate a TLS handshake presents and accepts later handshakes only if
 * they show the same one. Each check takes the leaf from the chain and reloads a key store file
 * from the app's files directory. It then either runs the platform check and saves the leaf under
 * one fixed alias, or compares the leaf with the saved entry. The loading helpers fall back to an
 * empty store when the file is missing or unreadable, so that case behaves like a first
 * connection.
 */
package com.valmelia.booking.lib.network.http.trustmanagers;

import android.content.Context;

import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.utils.LogTags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CustomTrustManagerFactory implements MagentaTrustManagerFactory {

    private static final String TAG = LogTags.makeTag(CustomTrustManagerFactory.class);

    /**
     * Built once in the constructor; the anonymous class keeps the constructor's Context so it can
     * find the key store file on each check.
     */
    private TrustManager manager;

    /**
     * Changing the file name, password or alias makes an existing store unreadable or its entry
     * invisible, so the next handshake is handled as the first.
     */
    private static final String KEYSTORE_FILENAME = "local_keystore";
    private static final String KEYSTORE_PASSWORD = "password";
    private static final String KEYSTORE_ALIAS = "alias";

    public CustomTrustManagerFactory(final Context context) {
        manager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            // The first server certificate seen is saved locally once its chain passes the platform's
            // check; later ones are verified against it.
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // A null or empty chain gives null here and ends in the exception below.
                X509Certificate cert = getCert(chain);
                if (cert != null) {
                    try {
                        KeyStore keyStore = loadLocalKeyStore(context);
                        if (!keyStore.containsAlias(KEYSTORE_ALIAS)) {
                            ApplicationLog.logInfo(TAG, "no saved certificate");
                            ((X509TrustManager) new DefaultTrustManagerFactory().getManager()).checkServerTrusted(chain, authType);
                            // Save errors are only logged, so the check still passes and the next
                            // handshake repeats this branch.
                            saveToStore(keyStore, cert, context);
                        } else {
                            Certificate certFromStore = keyStore.getCertificate(KEYSTORE_ALIAS);
                            ApplicationLog.logInfo(TAG, "certificate loaded");
                            try {
                                // Certificate.equals compares encoded forms, so any new leaf
                                // fails, even a renewal with the same key; on this path only the
                                // leaf is compared.
                                if (!certFromStore.equals(cert)) {
                                    throw new CertificateException("certificate does not match saved certificate");
                                }
                                ApplicationLog.logInfo(TAG, "certificate is ok");
                            } catch (Exception e) {
                                // The mismatch thrown above is caught here too, so each rejection
                                // logs every chain certificate before a new CertificateException
                                // is thrown.
                                StringBuilder builder = new StringBuilder();
                                builder.append("trust manager error:");
                                for (int i = 0; i < chain.length; i++) {
                                    builder.append("\nCertificate ").append(i).append(":\n").append(chain[i].toString());
                                }
                                ApplicationLog.logWarningWithThrowable(TAG, builder.toString(), e);
                                throw new CertificateException("wrong certificate " + e.getMessage());
                            }
                        }
                    } catch (KeyStoreException e) {
                        // Also reached when loadKeyStore only logged a failure and left the store
                        // uninitialized, because containsAlias then throws KeyStoreException.
                        ApplicationLog.logThrowable(TAG, e);
                        throw new CertificateException("local key store unavailable", e);
                    }
                } else {
                    ApplicationLog.logError(TAG, "server certificate is null");
                    throw new CertificateException("server certificate is null");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };
    }

    private X509Certificate getCert(X509Certificate[] chain) {
        X509Certificate cert = null;
        if (chain != null && chain.length > 0) {
            cert = chain[0];
        }
        return cert;
    }

    /**
     * An IOException from a real stream, as from a wrong password or a corrupt file, triggers one
     * retry with null, which creates an empty store; a null stream is not retried, so the
     * recursion stops there.
     */
    private void loadKeyStore(KeyStore keyStore, InputStream inputStream) {
        try {
            keyStore.load(inputStream, KEYSTORE_PASSWORD.toCharArray());
        } catch (IOException e) {
            ApplicationLog.logThrowable(TAG, e);
            if (inputStream != null) {
                loadKeyStore(keyStore, null);
            }
        } catch (NoSuchAlgorithmException e) {
            ApplicationLog.logThrowable(TAG, e);
        } catch (CertificateException e) {
            ApplicationLog.logThrowable(TAG, e);
        }
    }

    /**
     * A missing file also yields an empty store; the stream is closed in finally either way.
     */
    private void loadKeyStoreFromFile(KeyStore keyStore, File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            loadKeyStore(keyStore, fileInputStream);
        } catch (FileNotFoundException e) {
            ApplicationLog.logThrowable(TAG, e);
            loadKeyStore(keyStore, null);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    ApplicationLog.logThrowable(TAG, e);
                }
            }
        }
    }

    private KeyStore loadLocalKeyStore(final Context context) throws KeyStoreException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        File baseDir = context.getFilesDir();
        File file = new File(baseDir, KEYSTORE_FILENAME);
        if (file.exists()) {
            loadKeyStoreFromFile(keyStore, file);
            ApplicationLog.logInfo(TAG, "local key store loaded");
        } else {
            loadKeyStore(keyStore, null);
        }

        return keyStore;
    }

    /**
     * Replaces the entry under the fixed alias and rewrites the whole file; every failure is
     * logged and swallowed, so callers can't tell whether the certificate was saved.
     */
    private void saveToStore(KeyStore keyStore, X509Certificate cert, Context context) {
        try {
            keyStore.setCertificateEntry(KEYSTORE_ALIAS, cert);
            File baseDir = context.getFilesDir();
            File file = new File(baseDir, KEYSTORE_FILENAME);
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                keyStore.store(outputStream, KEYSTORE_PASSWORD.toCharArray());
            }
            ApplicationLog.logInfo(TAG, "certificate saved");
        } catch (KeyStoreException e) {
            ApplicationLog.logThrowable(TAG, e);
        } catch (FileNotFoundException e) {
            ApplicationLog.logThrowable(TAG, e);
        } catch (NoSuchAlgorithmException e) {
            ApplicationLog.logThrowable(TAG, e);
        } catch (CertificateException e) {
            ApplicationLog.logThrowable(TAG, e);
        } catch (IOException e) {
            ApplicationLog.logThrowable(TAG, e);
        }
    }

    @Override
    public TrustManager getManager() {
        return manager;
    }

}
