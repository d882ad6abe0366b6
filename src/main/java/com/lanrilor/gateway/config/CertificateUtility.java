/*
 * Builds an in-memory KeyStore of certificates for public-key pinning and wraps it in an
 * X509TrustManager that checks server chains. create runs configTrustStore once, and that step
 * picks the certificate source: the caller's list when it is non-empty, nothing when the default
 * root is requested, or otherwise a single certificate read from a raw resource. initTrustStore
 * then stores each certificate under its subject name. createTrustManagers reads the resulting
 * keyStore field, so it returns null whenever no store was built. The class also carries a
 * username and password, set through setCredentials, for callers to read back.
 */
package com.lanrilor.gateway.config;

import android.content.Context;
import android.util.Base64;

import com.lanrilor.core.R;
import com.lanrilor.gateway.GatewayException;
import com.lanrilor.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CertificateUtility {
    /**
     * Null until initTrustStore builds it, and left null on the default-root path;
     * createTrustManagers and the manager it returns read this field on every call.
     */
    KeyStore keyStore;
    private boolean useDefaultRoot;
    private String username;
    private String password;
    private Context context;
    private List<X509Certificate> certificates;

    private CertificateUtility(Context context, boolean useDefaultRoot, List<X509Certificate> certificates) {
        this.useDefaultRoot = useDefaultRoot;
        this.context = context;
        this.certificates = certificates;
    }

    /**
     * This is the only way to get an instance, so every instance has already run configTrustStore,
     * and a GatewayException from it reaches the caller instead of yielding a half-built object.
     */
    public static CertificateUtility create(Context context, boolean useDefaultRoot, List<X509Certificate> certificates) throws GatewayException {
        CertificateUtility certificateUtility = new CertificateUtility(context, useDefaultRoot, certificates);
        certificateUtility.configTrustStore();
        return certificateUtility;
    }

    /**
     * Resets keyStore, then, for a non-null list, builds an empty store of the platform default
     * type and adds each non-null certificate, so an empty list yields an empty but non-null
     * store. Errors while creating or loading the store are logged, not thrown.
     */
    private void initTrustStore(List<X509Certificate> certificates) {
        keyStore = null;
        if (certificates == null) {
            return;
        }

        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from null creates a new empty store; a KeyStore that was never loaded
            // rejects setCertificateEntry.
            keyStore.load(null);
        } catch (NoSuchAlgorithmException e) {
            Logger.error("No such alogrithm exception.", e);
        } catch (CertificateException e) {
            Logger.error("Certificate exception.", e);
        } catch (IOException e) {
            Logger.error("IOException. ", e);
        } catch (KeyStoreException e) {
            Logger.error("KeyStore exception. ", e);
        }


        for (X509Certificate certificate : certificates) {
            if (certificate == null) {
                continue;
            }
            // The subject name is the alias, so two certificates with the same subject share one
            // entry and the later one replaces the earlier.
            String subject = certificate.getSubjectX500Principal().getName();
            try {
                keyStore.setCertificateEntry(subject, certificate);
            } catch (KeyStoreException e) {
                Logger.error("Problem with trust store. ", e);
            }
        }
    }

    private void configTrustStore() throws GatewayException {
        // Initialize the trust store

        final boolean determinedByProvider = certificates != null && certificates.size() > 0;

        if (keyStore != null) {
            Logger.debug("CertificateUtility::ConfigTrustStore() unable to initialize trust store ");
            throw new GatewayException(1, "Unable to initialize trust store");
        }

        // A context is required whenever a store will be built, even from the caller's list, where
        // it is then not read; only the default-root path accepts a null context.
        if ((determinedByProvider || !useDefaultRoot) && context == null) {
            throw new GatewayException(2, "Context can not be null");
        }

        if (determinedByProvider) {
            initTrustStore(certificates);
            return;
        }

        // On the default-root path no store is built, so keyStore stays null and
        // createTrustManagers returns null.
        if (useDefaultRoot) {
            return;
        }

        try {
            //trust store from cert resource
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // Reads the bundled root certificate; a parse failure becomes GatewayException code 6
            // with the exception text appended.
            InputStream in = context.getResources().openRawResource(R.raw.aw_ds_root);
            X509Certificate certificate = (X509Certificate) certFactory.generateCertificate(in);
            List<X509Certificate> certificates = new ArrayList<X509Certificate>();
            certificates.add(certificate);
            initTrustStore(certificates);
        } catch (CertificateException e) {
            Logger.error("CertificateUtility::ConfigTrustStore() Unable to Parse Certificate", e);
            throw new GatewayException(6, "Unable to parse certificate" + e);
        }


    }

    /**
     * Only stores the values; neither the trust store nor the managers read them.
     */
    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Returns null instead of an array when no store exists; otherwise each call returns a new
     * one-element array holding a fresh manager, and all of them share this object's keyStore.
     */
    public TrustManager[] createTrustManagers() {
        TrustManager[] trustManagers = null;
        if (keyStore == null) {
            return trustManagers;
        }

        trustManagers = new TrustManager[1];
        // Accepts the server only if one of its certificates carries a public key found in the trust store
        // and every certificate below it in the chain is signed by the certificate that follows it
        trustManagers[0] = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
                return;
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                boolean trustedCertificateExists = false;
                try {
                    String registrationDsRootCertificatePublicKey;

                    // For each stored certificate, its public key is Base64-encoded without line
                    // breaks and compared with each server certificate's key. For example, with
                    // chain [leaf, intermediate, root] and only the intermediate's key stored, the
                    // match is at index 1, and isChainSignedUpTo checks that the leaf verifies
                    // with the intermediate's key. The first success ends both loops.
                    Enumeration<String> aliases = keyStore.aliases();

                    while (aliases.hasMoreElements()) {
                        String currentAlias = aliases.nextElement();
                        registrationDsRootCertificatePublicKey = Base64.encodeToString(keyStore.getCertificate(currentAlias).getPublicKey().getEncoded(), Base64.NO_WRAP);
                        for (int index = 0; index < certs.length; index++) {
                            X509Certificate currentServerCert = certs[index];

                            String currentServerKey = Base64.encodeToString((currentServerCert.getPublicKey().getEncoded()), Base64.NO_WRAP);
                            if (registrationDsRootCertificatePublicKey.equalsIgnoreCase(currentServerKey)
                                    && isChainSignedUpTo(certs, index)) {
                                trustedCertificateExists = true;
                                break;
                            }
                        }
                        if (trustedCertificateExists) break;

                    }
                } catch (KeyStoreException e) {
                    Logger.debug("Could not retrieve DS root cert : " + e.getMessage());
                }

                if (!trustedCertificateExists) {
                    Logger.debug("No matches for a trusted public key.");
                    throw new CertificateException("Invalid Server Certificate. Could not find trusted public key.");
                }

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        return trustManagers;
    }

    /**
     * Verifies certs[i] against the public key of certs[i + 1] for each i below index; the
     * caller's index is bounded by certs.length, so certs[i + 1] stays in range. Index 0 runs no
     * check and returns true, so a key match on the first certificate needs no signature check.
     * Any verification failure is logged and gives false.
     */
    private static boolean isChainSignedUpTo(X509Certificate[] certs, int index) {
        try {
            for (int i = 0; i < index; i++) {
                certs[i].verify(certs[i + 1].getPublicKey());
            }
            return true;
        } catch (GeneralSecurityException e) {
            Logger.debug("Certificate chain signature check failed : " + e.getMessage());
            return false;
        }
    }

    public String getUsername() {
        return username;
    }

    public synchronized String getPassword() {
        return password;
    }
}
