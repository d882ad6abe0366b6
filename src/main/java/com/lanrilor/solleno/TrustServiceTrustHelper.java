/*
 * Builds a TLS socket factory whose trust rests solely on one root certificate read from the app's
 * bundled assets, so a server chaining only to platform CAs is rejected. The certificate goes into
 * an empty in-memory KeyStore. That KeyStore feeds a TrustManagerFactory, whose managers
 * initialize a TLS SSLContext.
 */
package com.lanrilor.solleno;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

final class TrustServiceTrustHelper {

    private final static String LOG_TAG = "TrustServiceTrustHelper";

    private TrustServiceTrustHelper() {
    } // prevents instantiation

    /**
     * Each call builds a new factory and reads and parses the asset again; any I/O or security
     * failure is rethrown as RuntimeException.
     */
    static SSLSocketFactory createSocketFactory() {
        try {
            InputStream trustStoreInputStream = null;
            Certificate ca = null;
            CertificateFactory cf = CertificateFactory
                    .getInstance("X.509");
            try {
                Context context = SDKContextManager.getInstance().getContext();
                trustStoreInputStream = context.getAssets()
                        .open("AWTrustServiceRoot.cer");
                ca = cf.generateCertificate(trustStoreInputStream);
                Logger.debug(LOG_TAG, "ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                // Closes the asset stream even when parsing fails; if opening failed, the stream
                // is still null and nothing is closed.
                if (trustStoreInputStream != null)
                    trustStoreInputStream.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty keystore, and this must happen before
            // setCertificateEntry, which otherwise throws KeyStoreException.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            context.init(null, tmf.getTrustManagers(), null);

            return context.getSocketFactory();
        } catch (IOException | GeneralSecurityException e) {
            throw new RuntimeException(
                    "failed to create trust store for TrustService", e);
        }
    }
}
