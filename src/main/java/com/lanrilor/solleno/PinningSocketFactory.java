/*
 * Wraps another SSLSocketFactory so that every socket it makes is returned inside a PinningSocket.
 * That wrapper forwards each SSLSocket call to the wrapped socket and adds one step: an explicit
 * startHandshake first reports the remote address and port to a HandshakeListener. The factory's
 * single listener is shared by all the sockets it creates, so it may be called from several
 * connections and threads. Every createSocket overload casts the delegate's result to SSLSocket,
 * so a delegate that returns a plain Socket fails with ClassCastException.
 */
package com.lanrilor.solleno;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import annotation2.Keep2;
import annotation2.NonNull2;

public class PinningSocketFactory extends SSLSocketFactory {

    /**
     * Called just before an explicit handshake, with the address and port the wrapped socket
     * reports. An exception thrown here propagates out of startHandshake, and the handshake is not
     * started.
     */
    public interface HandshakeListener {void onConnectionAttempt(InetAddress address, int port);}
    
    @NonNull2
    public final SSLSocketFactory delegate;

    @NonNull2
    public final HandshakeListener listener;

    /**
     * Neither argument is checked here, so a null only surfaces at the first call that uses it.
     */
    public PinningSocketFactory(@NonNull2 final SSLSocketFactory delegate, @NonNull2 final HandshakeListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket reports a null address and port 0, and those are the values the
        // listener gets if startHandshake is called before connect.
        return new PinningSocket((SSLSocket) delegate.createSocket(), listener);
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        return new PinningSocket((SSLSocket) delegate.createSocket(host, port), listener);
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort)
            throws IOException {
        return new PinningSocket((SSLSocket) delegate.createSocket(host, port, localHost, localPort), listener);
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return new PinningSocket((SSLSocket) delegate.createSocket(host, port), listener);
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort)
            throws IOException {
        return new PinningSocket((SSLSocket) delegate.createSocket(address, port, localAddress, localPort), listener);
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
            throws IOException {
        // Layers TLS over an already connected socket. autoClose is passed to the delegate, so
        // closing this wrapper also closes the underlying socket only when autoClose is true.
        return new PinningSocket((SSLSocket) delegate.createSocket(socket, host, port, autoClose), listener);
    }

    /**
     * Decorator over an SSLSocket obtained from the delegate. Its own SSLSocket base comes from
     * the no-argument constructor and is never connected. Every method that should act on the
     * connection therefore has to be overridden to forward; any method left out runs on that idle
     * base instead.
     */
    @Keep2
    public static class PinningSocket
            extends SSLSocket {

        @NonNull2
        public final SSLSocket socket;

        @NonNull2
        public final HandshakeListener listener;

        public PinningSocket(@NonNull2 final SSLSocket socket, @NonNull2 final HandshakeListener listener) {
            this.socket = socket;
            this.listener = listener;
        }

        @Override
        public void addHandshakeCompletedListener(final HandshakeCompletedListener listener) {
            // Registered on the wrapped socket, so each completion event names the wrapped socket
            // as its source, not this wrapper.
            socket.addHandshakeCompletedListener(listener);
        }

        @Override
        public void bind(final SocketAddress bindpoint)
                throws IOException {
            socket.bind(bindpoint);
        }

        @Override
        public synchronized void close()
                throws IOException {
            // Synchronized on this wrapper's monitor, which is separate from any lock the wrapped
            // socket takes; closing does nothing beyond forwarding.
            socket.close();
        }

        @Override
        public void connect(final SocketAddress endpoint)
                throws IOException {
            // Connecting goes straight to the wrapped socket and does not call the listener; only
            // startHandshake does.
            socket.connect(endpoint);
        }

        @Override
        public void connect(final SocketAddress endpoint, final int timeout)
                throws IOException {
            socket.connect(endpoint, timeout);
        }

        @Override
        public SocketChannel getChannel() {
            return socket.getChannel();
        }

        @Override
        public boolean getEnableSessionCreation() {
            return socket.getEnableSessionCreation();
        }

        @Override
        public String[] getEnabledCipherSuites() {
            return socket.getEnabledCipherSuites();
        }

        @Override
        public String[] getEnabledProtocols() {
            return socket.getEnabledProtocols();
        }

        /**
         * Returns null outside an active handshake, as decided by the wrapped socket.
         */
        @Override
        public SSLSession getHandshakeSession() {
            return socket.getHandshakeSession();
        }

        @Override
        public InetAddress getInetAddress() {
            return socket.getInetAddress();
        }

        @Override
        public InputStream getInputStream()
                throws IOException {
            // Streams come from the wrapped socket. The first read or write on them can start a
            // handshake on its own, which never passes through startHandshake below and is not
            // reported to the listener.
            return socket.getInputStream();
        }

        @Override
        public boolean getKeepAlive()
                throws SocketException {
            return socket.getKeepAlive();
        }

        @Override
        public InetAddress getLocalAddress() {
            return socket.getLocalAddress();
        }

        @Override
        public int getLocalPort() {
            return socket.getLocalPort();
        }

        @Override
        public SocketAddress getLocalSocketAddress() {
            return socket.getLocalSocketAddress();
        }

        @Override
        public boolean getNeedClientAuth() {
            return socket.getNeedClientAuth();
        }

        @Override
        public boolean getOOBInline()
                throws SocketException {
            return socket.getOOBInline();
        }

        @Override
        public OutputStream getOutputStream()
                throws IOException {
            return socket.getOutputStream();
        }

        @Override
        public int getPort() {
            return socket.getPort();
        }

        @Override
        public synchronized int getReceiveBufferSize()
                throws SocketException {
            return socket.getReceiveBufferSize();
        }

        @Override
        public SocketAddress getRemoteSocketAddress() {
            return socket.getRemoteSocketAddress();
        }

        @Override
        public boolean getReuseAddress()
                throws SocketException {
            return socket.getReuseAddress();
        }

        @Override
        public SSLParameters getSSLParameters() {
            return socket.getSSLParameters();
        }

        @Override
        public synchronized int getSendBufferSize()
                throws SocketException {
            return socket.getSendBufferSize();
        }

        @Override
        public SSLSession getSession() {
            // SSLSocket.getSession starts the initial handshake when none has run yet. That
            // happens inside the wrapped socket, so this handshake is not reported to the listener
            // either.
            return socket.getSession();
        }

        @Override
        public int getSoLinger()
                throws SocketException {
            return socket.getSoLinger();
        }

        @Override
        public synchronized int getSoTimeout()
                throws SocketException {
            return socket.getSoTimeout();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return socket.getSupportedCipherSuites();
        }

        @Override
        public String[] getSupportedProtocols() {
            return socket.getSupportedProtocols();
        }

        @Override
        public boolean getTcpNoDelay()
                throws SocketException {
            return socket.getTcpNoDelay();
        }

        @Override
        public int getTrafficClass()
                throws SocketException {
            return socket.getTrafficClass();
        }

        @Override
        public boolean getUseClientMode() {
            return socket.getUseClientMode();
        }

        @Override
        public boolean getWantClientAuth() {
            return socket.getWantClientAuth();
        }

        @Override
        public boolean isBound() {
            return socket.isBound();
        }

        @Override
        public boolean isClosed() {
            return socket.isClosed();
        }

        @Override
        public boolean isConnected() {
            return socket.isConnected();
        }

        @Override
        public boolean isInputShutdown() {
            return socket.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return socket.isOutputShutdown();
        }

        @Override
        public void removeHandshakeCompletedListener(final HandshakeCompletedListener listener) {
            socket.removeHandshakeCompletedListener(listener);
        }

        @Override
        public void sendUrgentData(final int data)
                throws IOException {
            socket.sendUrgentData(data);
        }

        @Override
        public void setEnableSessionCreation(final boolean flag) {
            socket.setEnableSessionCreation(flag);
        }

        @Override
        public void setEnabledCipherSuites(final String[] suites) {
            // Like the other configuration setters, this changes the wrapped socket and only
            // affects a handshake that has not yet run, so call it before startHandshake.
            socket.setEnabledCipherSuites(suites);
        }

        @Override
        public void setEnabledProtocols(final String[] protocols) {
            socket.setEnabledProtocols(protocols);
        }

        @Override
        public void setKeepAlive(final boolean on)
                throws SocketException {
            socket.setKeepAlive(on);
        }

        @Override
        public void setNeedClientAuth(final boolean need) {
            socket.setNeedClientAuth(need);
        }

        @Override
        public void setOOBInline(final boolean on)
                throws SocketException {
            socket.setOOBInline(on);
        }

        @Override
        public void setPerformancePreferences(final int connectionTime, final int latency, final int bandwidth) {
            socket.setPerformancePreferences(connectionTime, latency, bandwidth);
        }

        @Override
        public synchronized void setReceiveBufferSize(final int size)
                throws SocketException {
            socket.setReceiveBufferSize(size);
        }

        @Override
        public void setReuseAddress(final boolean on)
                throws SocketException {
            socket.setReuseAddress(on);
        }

        @Override
        public void setSSLParameters(final SSLParameters params) {
            socket.setSSLParameters(params);
        }

        @Override
        public synchronized void setSendBufferSize(final int size)
                throws SocketException {
            socket.setSendBufferSize(size);
        }

        @Override
        public void setSoLinger(final boolean on, final int linger)
                throws SocketException {
            socket.setSoLinger(on, linger);
        }

        @Override
        public synchronized void setSoTimeout(final int timeout)
                throws SocketException {
            // The timeout applies to reads on the wrapped socket's input stream, including reads
            // made during the handshake.
            socket.setSoTimeout(timeout);
        }

        @Override
        public void setTcpNoDelay(final boolean on)
                throws SocketException {
            socket.setTcpNoDelay(on);
        }

        @Override
        public void setTrafficClass(final int tc)
                throws SocketException {
            socket.setTrafficClass(tc);
        }

        @Override
        public void setUseClientMode(final boolean mode) {
            // SSLSocket throws IllegalArgumentException if the mode is changed after the first
            // handshake has begun.
            socket.setUseClientMode(mode);
        }

        @Override
        public void setWantClientAuth(final boolean want) {
            socket.setWantClientAuth(want);
        }

        @Override
        public void shutdownInput()
                throws IOException {
            socket.shutdownInput();
        }

        @Override
        public void shutdownOutput()
                throws IOException {
            socket.shutdownOutput();
        }

        @Override
        public void startHandshake()
                throws IOException {
            // The listener runs before the handshake with the wrapped socket's peer address and
            // port; for example, a socket from createSocket(host, 443) reports the resolved
            // address and 443. If the listener throws, socket.startHandshake is never reached.
            listener.onConnectionAttempt(socket.getInetAddress(), socket.getPort());
            socket.startHandshake();
        }

        @Override
        public String toString() {
            // Delegates, so logs and debug output show the wrapped socket's description.
            return socket.toString();
        }
    }
}
