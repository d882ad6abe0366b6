/*
 * Builds a TLS socket factory that trusts only one root certificate read from the app's assets,
 * not the platform roots. The certificate is parsed as X.509, put alone into an empty key store,
 * turned into trust managers and loaded into a new TLS context. Any failure, from a missing asset
 * to an unparsable certificate, is thrown to the caller.
 */
package com.lanrilor.solleno.helper;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class TrustServiceTrustHelper {

    private final static String LOG_TAG = "TrustServiceTrustHelper";

    private TrustServiceTrustHelper() {
    }

    public static SSLSocketFactory createSSLSocketFactory() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Context context = SDKContextManager.getSDKContext().getContext();
        Certificate ca;
        // The SDK context must be set up first, because the asset is read through its Context.
        InputStream caInput = context.getAssets().open("AWTrustServiceRoot.cer");
        try {
            ca = cf.generateCertificate(caInput);
            Logger.d(LOG_TAG, "ca=" + ((X509Certificate) ca).getSubjectDN());
        } finally {
            // Closing in finally frees the asset stream even when parsing throws.
            caInput.close();
        }
        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null creates an empty store; entries cannot be added before load is called.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is sent, and a null random source selects
        // the default one.
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }
}
