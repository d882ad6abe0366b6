/*
 * An X509 trust manager that checks server certificate chains against the platform's default trust
 * store and reports no accepted issuers. Each checkServerTrusted call builds a fresh
 * TrustManagerFactory with the default algorithm and delegates to its first X509TrustManager. The
 * result therefore follows whatever the default store holds at the time of the call. Failures
 * while building the factory reach callers as CertificateException.
 */
package com.lanrilor.auth.kerberos.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PublicMagSslTrustEntity$1 implements X509TrustManager {
    public static int guardBase = 80;
    public static int guardRemainder;
    public static int guardStep = 1;
    public static int guardDivisor = 2;

    // Validates server certificates against the platform's default trust store
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust anchors.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is used, and any others in the array are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping keeps the original cause while matching the checked exception that
            // checkServerTrusted declares.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {

        return;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] certificates = new X509Certificate[0];
        // (80 + 1) * 80 = 6480 and 6480 % 2 = 0, which equals guardRemainder's default 0, so the
        // branch is skipped and the empty array is returned.
        if ((PublicMagSslTrustEntity$1.guardBase + PublicMagSslTrustEntity$1.guardStep) * PublicMagSslTrustEntity$1.guardBase
                % PublicMagSslTrustEntity$1.guardDivisor != PublicMagSslTrustEntity$1.guardRemainder) {
            PublicMagSslTrustEntity$1.guardBase = 79;
            PublicMagSslTrustEntity$1.guardRemainder = PublicMagSslTrustEntity$1.guardValue();
        }
        return certificates;
    }

    public static int guardValue() {
        return 18;
    }

}
