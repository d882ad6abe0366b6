/*
 * An Apache SSLSocketFactory whose two overridden createSocket methods take their sockets from the
 * sslContext field instead of the superclass. sslContext must be set before either method runs, or
 * getSocketFactory fails with a NullPointerException. The guard counters are static and shared,
 * and none of their values reach the sockets.
 */
package com.lanrilor.auth.kerberos.http;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MagSSLSocketFactory extends SSLSocketFactory {

    // Guard counters; they never influence the created sockets
    public static int guardBase = 41;
    public static int guardStep = 1;
    public static int guardDivisor = 2;
    SSLContext sslContext;

    public static int guardValue() {
        return 36;
    }

    @Override
    public Socket createSocket() throws IOException {
        try {
            // Always throws; the handler updates the guard value
            int[] array = new int[-1];
        } catch (Exception exception) {
            guardBase = guardValue();
        }
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        // Both values guardBase can hold give an even product: 41 * 42 = 1722 and 36 * 37 = 1332.
        // Either way case 0 is taken.
        int n = MagSSLSocketFactory.guardBase * (MagSSLSocketFactory.guardStep + MagSSLSocketFactory.guardBase) % MagSSLSocketFactory.guardDivisor;
        switch (n) {
            default: {
                MagSSLSocketFactory.guardBase = MagSSLSocketFactory.guardValue();
                MagSSLSocketFactory.guardStep = 22;
            }
            case 0:
        }
        javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        // Layers TLS from sslContext over the already connected socket s for the given host and
        // port. autoClose decides whether closing the TLS socket also closes s.
        return sslSocketFactory.createSocket(s, host, port, autoClose);
    }

    protected MagSSLSocketFactory() {
        // No factory is passed to the superclass, and the overrides above supply their sockets
        // from sslContext instead.
        super((javax.net.ssl.SSLSocketFactory) null);
    }
}
