/*
 * Validates a server certificate chain in two steps: first the leaf's validity dates, then the
 * whole chain through the platform's default X509 trust manager, which is looked up once and
 * cached. Each outcome becomes a CertificateCheckResult whose status is one of the constants
 * below. Only status 0 is marked valid, and the host argument is not used.
 */
package com.tellazo.ads;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Checks a server certificate chain against the platform's default trust store. */
public class CertificateChecker {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_NO_TRUSTED_ROOT = -2;
    public static final int STATUS_EXPIRED = -3;
    public static final int STATUS_NOT_YET_VALID = -4;

    /**
     * Filled lazily by trustManager under the class lock; stays null until the first check.
     */
    public static X509TrustManager defaultTrustManager;

    /** host is the server's name when known; the platform check does not need it. */
    public static CertificateCheckResult check(X509Certificate[] chain, String authType, String host) throws Exception {
        if (chain == null || chain.length == 0) {
            return new CertificateCheckResult(STATUS_FAILED);
        }
        try {
            // Only the leaf certificate's dates are checked here; an expired or not-yet-valid leaf
            // returns before trust is checked.
            chain[0].checkValidity();
        } catch (CertificateExpiredException e) {
            return new CertificateCheckResult(STATUS_EXPIRED);
        } catch (CertificateNotYetValidException e) {
            return new CertificateCheckResult(STATUS_NOT_YET_VALID);
        }
        try {
            trustManager().checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // Exceptions from obtaining the trust manager itself are not caught here and leave
            // check through its throws clause.
            return new CertificateCheckResult(STATUS_NO_TRUSTED_ROOT);
        }
        return new CertificateCheckResult(STATUS_OK, true, Arrays.asList(chain));
    }

    public static synchronized X509TrustManager trustManager() throws Exception {
        if (defaultTrustManager == null) {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted roots.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    defaultTrustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (defaultTrustManager == null) {
                throw new IllegalStateException("No X509TrustManager");
            }
        }
        return defaultTrustManager;
    }
}
