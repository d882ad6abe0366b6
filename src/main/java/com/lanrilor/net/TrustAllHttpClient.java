/*
 * Apache HTTP client whose connection manager maps plain HTTP to port 80, and HTTPS to port 443
 * plus every port in a set that callers fill. Each HTTPS port gets a fresh socket factory built on
 * an empty PKCS12 key store. The DefaultHttpClient base builds the connection manager lazily when
 * it first needs one, so ports must be added through getHttpsPorts before that point. The inner
 * factory creates sockets from its own TLS context and then applies the inherited hostname
 * verifier to layered sockets.
 */
package com.lanrilor.net;

import com.lanrilor.util.Logger;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

@Deprecated
public class TrustAllHttpClient extends DefaultHttpClient {

    /**
     * The getter returns this set itself, so callers add extra HTTPS ports to it directly; it is
     * read only when the connection manager is created.
     */
    private Set<Integer> httpsPorts = new HashSet<Integer>();

    public Set<Integer> getHttpsPorts() {
        return httpsPorts;
    }

    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // Loading with a null stream initialises an empty key store, which must be loaded
            // before the base SSLSocketFactory constructor can use it.
            keyStore.load(null, null);
            sslSocketFactory = new TrustAllSslSocketFactory(keyStore);
        } catch (Exception e) {
            // On any exception the method returns null, and that null is what gets passed to the
            // HTTPS Scheme.
            Logger.error("Could not create All Trust SSL Socket Factory.", e);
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
        // Each extra port gets its own new socket factory rather than sharing the one made for
        // 443.
        for (int port : getHttpsPorts())
            registry.register(new Scheme("https", createSslSocketFactory(), port));
        return new SingleClientConnManager(getParams(), registry);
    }

    public class TrustAllSslSocketFactory extends SSLSocketFactory {

        /**
         * Initialised right after the super call, so a NoSuchAlgorithmException from getInstance
         * leaves through the constructor's throws clause.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // With null key managers, trust managers and random source, SSLContext.init falls back
            // to the platform defaults, so the handshake checks against the default trust store.
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // The hostname check runs after the layered socket exists; verify throws an
            // IOException on a mismatch, so the socket is returned only when it passes.
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }
    }
}
