package com.lanrilor.net;

import com.lanrilor.solleno.SolleNoManager;
import com.lanrilor.util.Logger;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that implements public key pinning.<br>
 * The server's leaf certificate public key is converted to a hexadecimal string, its first 48
 * digits are dropped, and the rest is compared against the accepted keys.
 * If no key matches, fresh pins for the host are requested from {@link SolleNoManager}
 * a limited number of times before the server is rejected.
 */
public class ADSTrustManager implements X509TrustManager {

    private String[] acceptedKeys;
    private String host;


    //Retry for 3 times at an interval of every 5 minutes
    private final long RETRY_INTERVAL_MS = 300 * 1000L;
    private final byte MAX_FAILURES = 3;

    // Failure state shared by all instances
    private static long firstFailureTime = 0;
    private static byte failureCount = 0;

    private static final String LOG_TAG = "ADSTrustManager";

    public ADSTrustManager(String[] acceptedKeys, String host) {
        this.acceptedKeys = acceptedKeys;
        this.host = host;
    }

    private synchronized boolean shouldSkipRetry() {
        boolean result = true;
        if (failureCount >= MAX_FAILURES) {
            if (firstFailureTime == 0) {
                firstFailureTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - firstFailureTime < RETRY_INTERVAL_MS)
            {
                //Within the retry interval. Return true
            } else {
                //This is another failure and time elapsed from the first failure is >= 5 mins. So
                //retry now.
                failureCount = 0;
                firstFailureTime = 0;
                result = false;
            }
        } else {
            result = false;
        }
        Logger.i("SolleNo:", "shouldSkipRetry returning " + result);
        return result;

    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // Not implemented - we're only interested in validating the server cert chains
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        SolleNoManager solleNoManager = SolleNoManager.getInstance();
        String[] keys = acceptedKeys;
        Logger.i("SolleNo:", "checkServerTrusted called for host = " + host);
        if (chain == null || chain.length == 0) {
            Logger.i("SolleNo:", "No Certificate chain from server, throwing Exception");
            if (solleNoManager.isAdPinningActive()) {
                throw new CertificateException();
            }
            checkWithPlatformTrust(chain, authType);
            return;
        }

        PublicKey pk = chain[0].getPublicKey();

        String publicKey = new BigInteger(1, pk.getEncoded()).toString(16)
                .substring(48);
        do {
            for (String key : keys) {
                if (key.equalsIgnoreCase(publicKey)) {
                    Logger.i("SolleNo:", "host certificated accepted Successfully");
                    return;
                }
            }
            if (shouldSkipRetry()) {
                break;
            }

            failureCount++;
            solleNoManager.onValidationFailed(host);
            keys = solleNoManager.getPinsForHost(host);

        } while (failureCount < MAX_FAILURES && keys != null && keys.length != 0);
        Logger.i("SolleNo:", "Server is not trusted. public key verification fails, throwing exception");
        if (solleNoManager.isAdPinningActive()) {
            throw new CertificateException();
        }
        checkWithPlatformTrust(chain, authType);
    }

    private static void checkWithPlatformTrust(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (chain == null || chain.length == 0) {
            throw new CertificateException();
        }
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException();
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
