/*
 * Apache HTTP client that accepts an HTTPS server only when the public key of its leaf certificate
 * matches one of a set of pins. On a mismatch it refreshes the pins for a host through
 * SolleNoManager and checks again. The connection manager, built lazily by the DefaultHttpClient
 * base, registers port 80 for HTTP, and 443 plus the configured ports for HTTPS, each with its own
 * pinning socket factory. Pin failures are counted in static fields shared by every instance. Once
 * three failures are counted, refreshes are blocked for an hour, measured from the first check
 * that finds the limit reached.
 */
package com.lanrilor.net;

import com.lanrilor.solleno.SolleNoManager;
import com.lanrilor.util.Logger;

import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

public class TrustedHttpClient extends DefaultHttpClient {

    private Set<Integer> httpsPorts;
    private String tag;
    /**
     * Pins tried first; each is compared case-insensitively with the hex text derived from the
     * server key.
     */
    private String[] pins;
    /**
     * Names whose pins are refreshed on a mismatch; the host of the socket being opened is not
     * used for this.
     */
    private String host;

    private static final int MAX_ALLOWED_PINNING_FAILURES = 3;
    private static final long MILLISECONDS_IN_HOUR = 60 * 60 * 1000;
    /**
     * Static, so the failure count and lockout start are shared by every client in the process;
     * the count only rises while it is below the limit, so a byte holds it.
     */
    private static byte pinFailures = 0;
    /**
     * Zero means no lockout has started; otherwise it holds the System.currentTimeMillis time at
     * which the limit was first seen.
     */
    private static long failureTimestamp = 0;

    public Set<Integer> getHttpsPorts() {
        return httpsPorts;
    }

    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            sslSocketFactory = new ADSslSocketFactory(keyStore);
            ((ADSslSocketFactory) sslSocketFactory).setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            // On failure the method returns null, and that null is still registered for HTTPS.
            Logger.error(tag, "Could not create SSL Socket Factory.", e);
        }
        return sslSocketFactory;
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(
                new Scheme("https", createSslSocketFactory(), 443));
        for (int port : getHttpsPorts())
        {
            registry.register(new Scheme("https", createSslSocketFactory(), port));
        }
        return new SingleClientConnManager(getParams(), registry);
    }



    public class ADSslSocketFactory extends SSLSocketFactory {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        public ADSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // The server check compares the leaf key against pins rather than validating the
            // chain; the client check accepts everything.
            TrustManager tm = new X509TrustManager() {

                // true while the failure limit is reached and the one hour lockout has not yet passed
                private synchronized boolean isPinCheckBlocked() {
                    boolean blocked;
                    // Example: with three failures and no timestamp, the first call records the
                    // current time and blocks; calls within the next hour also block; the first
                    // call an hour or more later clears both fields and allows a new round of
                    // refreshes.
                    if (pinFailures >= MAX_ALLOWED_PINNING_FAILURES) {
                        if (failureTimestamp == 0) {
                            failureTimestamp = System.currentTimeMillis();
                            blocked = true;
                        } else if (System.currentTimeMillis() - failureTimestamp >= MILLISECONDS_IN_HOUR) {
                            pinFailures = 0;
                            failureTimestamp = 0;
                            blocked = false;
                        } else
                        {
                            blocked = true;
                        }
                    } else
                    {
                        blocked = false;
                    }
                    return blocked;
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // A null or empty chain fails at once, without counting a pin failure.
                    if(chain ==null || chain.length == 0)
                    {
                        Logger.debug(tag ,"No Certificate chain from server, throwing Exception");
                        throw new CertificateException();
                    }

                    // Only the first certificate in the chain is compared; the rest of the chain
                    // is not looked at.
                    PublicKey publicKey = chain[0].getPublicKey();

                    // transform Public Key to Hex format
                    String hex = new BigInteger(1, publicKey.getEncoded()).toString(16).substring(48);

                    // on mismatch, refresh the pins for the host and check again until the failure limit is reached
                    String[] currentPins = pins;
                    // Trace from zero failures: a mismatch counts 1, then the pins are refreshed
                    // and checked again; a mismatch counts 2 and they are checked again; a
                    // mismatch counts 3, the loop condition fails and the exception below is
                    // thrown.
                    do {
                        for (String pin : currentPins) {
                            if (pin.equalsIgnoreCase(hex)) {
                                return;
                            }
                        }
                        // The counter is shared, so earlier failures shorten this loop: starting
                        // at 2, one refresh happens and the call ends with the exception.
                        if (!isPinCheckBlocked()) {
                                pinFailures++;
                                SolleNoManager solleNoManager = SolleNoManager.getInstance();
                                // The refresh comes before the read, so the next pass compares
                                // against whatever getPins returns after it.
                                solleNoManager.refreshPins(host);
                                currentPins = solleNoManager.getPins(host);

                        } else
                        {
                            break;
                        }
                    }while (pinFailures < MAX_ALLOWED_PINNING_FAILURES);

                    // Reached once the failure limit stops the loop, or straight after a mismatch
                    // while the lockout is active.
                    Logger.debug(tag ,"Server is not trusted. public key verification fails, throwing exception");
                    throw new CertificateException();
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }

            };

            // Only the pinning trust manager is installed; the null SecureRandom means the default
            // source is used.
            sslContext.init(null, new TrustManager[]{tm}, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }



        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // No hostname verifier is applied here; whether the server is accepted depends on the
            // trust manager's pin check.
            return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }


    }
}
