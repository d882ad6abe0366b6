/*
 * SSLSocketFactory that lets another factory create every socket and wraps each SSLSocket it
 * returns. The nested DelegatingSslSocket forwards each overridden call to the wrapped socket.
 * Ssl3FilteringSocket extends it: it enables every protocol the wrapped socket supports on
 * construction, and it swaps a later request to enable SSLv3 alone for that full supported list.
 * Sockets that are not SSLSocket pass through unwrapped, and cipher suite lists come from the
 * delegate unchanged.
 */
package com.lanrilor.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ProtocolSafeSocketFactory extends SSLSocketFactory {
    /**
     * Every socket and cipher suite list comes from this factory; the final field is never
     * replaced after construction.
     */
    public final SSLSocketFactory delegate;

    public ProtocolSafeSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Cipher suites pass through unchanged; only protocol selection is altered, by the wrapper
     * sockets.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    /**
     * Layers over the existing socket s; with autoClose true, closing the returned wrapper closes
     * the delegate's socket, which then closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return wrapSocket(this.delegate.createSocket(s, host, port, autoClose));
    }

    /**
     * Like the other overloads, creates through the delegate and wraps the result; the no-argument
     * createSocket is not overridden, so it keeps the SocketFactory default.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return wrapSocket(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return wrapSocket(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return wrapSocket(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Only SSLSocket results get an Ssl3FilteringSocket; a plain Socket from the delegate comes
     * back as is, with no protocol change.
     */
    public final Socket wrapSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            return new Ssl3FilteringSocket((SSLSocket) socket);
        } else {
            return socket;
        }
    }

    /**
     * Forwards each overridden SSLSocket and Socket call to delegate. It uses the no-argument
     * SSLSocket constructor, so any method not overridden here acts on this object's own
     * unconnected base socket, not on the wrapped connection. As an inner class, each instance
     * also keeps a reference to the factory that made it.
     */
    public class DelegatingSslSocket extends SSLSocket {
        public final SSLSocket delegate;

        /**
         * delegate must be non-null; every forwarding call dereferences it.
         */
        public DelegatingSslSocket(SSLSocket delegate) {
            this.delegate = delegate;
        }

        @Override
        public void addHandshakeCompletedListener(HandshakeCompletedListener handshakeCompletedListener) {
            this.delegate.addHandshakeCompletedListener(handshakeCompletedListener);
        }

        @Override
        public void bind(SocketAddress localAddr) throws IOException {
            this.delegate.bind(localAddr);
        }

        /**
         * Closing the wrapper closes the wrapped socket; synchronized locks the wrapper, not
         * delegate.
         */
        @Override
        public synchronized void close() throws IOException {
            this.delegate.close();
        }

        @Override
        public void connect(SocketAddress remoteAddr) throws IOException {
            this.delegate.connect(remoteAddr);
        }

        @Override
        public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
            this.delegate.connect(remoteAddr, timeout);
        }

        /**
         * Equality follows delegate, so two wrappers of the same socket compare equal. Because
         * getClass is compared, an Ssl3FilteringSocket never equals a plain DelegatingSslSocket
         * around the same socket.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o == null || getClass() != o.getClass()) {
                return false;
            } else {
                DelegatingSslSocket that = (DelegatingSslSocket) o;
                return this.delegate.equals(that.delegate);
            }
        }

        @Override
        public SocketChannel getChannel() {
            return this.delegate.getChannel();
        }

        @Override
        public boolean getEnableSessionCreation() {
            return this.delegate.getEnableSessionCreation();
        }

        @Override
        public String[] getEnabledCipherSuites() {
            return this.delegate.getEnabledCipherSuites();
        }

        @Override
        public String[] getEnabledProtocols() {
            return this.delegate.getEnabledProtocols();
        }

        @Override
        public InetAddress getInetAddress() {
            return this.delegate.getInetAddress();
        }

        /**
         * Streams come straight from delegate, so reads and writes bypass this wrapper and use the
         * protocols enabled on delegate.
         */
        @Override
        public InputStream getInputStream() throws IOException {
            return this.delegate.getInputStream();
        }

        @Override
        public boolean getKeepAlive() throws SocketException {
            return this.delegate.getKeepAlive();
        }

        @Override
        public InetAddress getLocalAddress() {
            return this.delegate.getLocalAddress();
        }

        @Override
        public int getLocalPort() {
            return this.delegate.getLocalPort();
        }

        @Override
        public SocketAddress getLocalSocketAddress() {
            return this.delegate.getLocalSocketAddress();
        }

        @Override
        public boolean getNeedClientAuth() {
            return this.delegate.getNeedClientAuth();
        }

        @Override
        public boolean getOOBInline() throws SocketException {
            return this.delegate.getOOBInline();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return this.delegate.getOutputStream();
        }

        @Override
        public int getPort() {
            return this.delegate.getPort();
        }

        /**
         * Here and on the other buffer-size and timeout methods, synchronized locks only the
         * wrapper; the delegate applies its own locking.
         */
        @Override
        public synchronized int getReceiveBufferSize() throws SocketException {
            return this.delegate.getReceiveBufferSize();
        }

        @Override
        public SocketAddress getRemoteSocketAddress() {
            return this.delegate.getRemoteSocketAddress();
        }

        @Override
        public boolean getReuseAddress() throws SocketException {
            return this.delegate.getReuseAddress();
        }

        @Override
        public synchronized int getSendBufferSize() throws SocketException {
            return this.delegate.getSendBufferSize();
        }

        /**
         * Returns delegate's session; on an SSLSocket this may start the handshake, so protocol
         * settings must be in place before the first call.
         */
        @Override
        public SSLSession getSession() {
            return this.delegate.getSession();
        }

        @Override
        public int getSoLinger() throws SocketException {
            return this.delegate.getSoLinger();
        }

        @Override
        public synchronized int getSoTimeout() throws SocketException {
            return this.delegate.getSoTimeout();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return this.delegate.getSupportedCipherSuites();
        }

        @Override
        public String[] getSupportedProtocols() {
            return this.delegate.getSupportedProtocols();
        }

        @Override
        public boolean getTcpNoDelay() throws SocketException {
            return this.delegate.getTcpNoDelay();
        }

        @Override
        public int getTrafficClass() throws SocketException {
            return this.delegate.getTrafficClass();
        }

        @Override
        public boolean getUseClientMode() {
            return this.delegate.getUseClientMode();
        }

        @Override
        public boolean getWantClientAuth() {
            return this.delegate.getWantClientAuth();
        }

        /**
         * Consistent with equals, since both depend only on delegate.
         */
        @Override
        public int hashCode() {
            return this.delegate.hashCode();
        }

        @Override
        public boolean isBound() {
            return this.delegate.isBound();
        }

        @Override
        public boolean isClosed() {
            return this.delegate.isClosed();
        }

        @Override
        public boolean isConnected() {
            return this.delegate.isConnected();
        }

        @Override
        public boolean isInputShutdown() {
            return this.delegate.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return this.delegate.isOutputShutdown();
        }

        @Override
        public void removeHandshakeCompletedListener(HandshakeCompletedListener handshakeCompletedListener) {
            this.delegate.removeHandshakeCompletedListener(handshakeCompletedListener);
        }

        @Override
        public void sendUrgentData(int value) throws IOException {
            this.delegate.sendUrgentData(value);
        }

        @Override
        public void setEnableSessionCreation(boolean flag) {
            this.delegate.setEnableSessionCreation(flag);
        }

        @Override
        public void setEnabledCipherSuites(String[] suites) {
            this.delegate.setEnabledCipherSuites(suites);
        }

        /**
         * Plain forwarder; Ssl3FilteringSocket overrides it and reaches delegate by calling it
         * through super.
         */
        @Override
        public void setEnabledProtocols(String[] protocols) {
            this.delegate.setEnabledProtocols(protocols);
        }

        @Override
        public void setKeepAlive(boolean keepAlive) throws SocketException {
            this.delegate.setKeepAlive(keepAlive);
        }

        @Override
        public void setNeedClientAuth(boolean need) {
            this.delegate.setNeedClientAuth(need);
        }

        @Override
        public void setOOBInline(boolean oobinline) throws SocketException {
            this.delegate.setOOBInline(oobinline);
        }

        @Override
        public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
            this.delegate.setPerformancePreferences(connectionTime, latency, bandwidth);
        }

        @Override
        public synchronized void setReceiveBufferSize(int size) throws SocketException {
            this.delegate.setReceiveBufferSize(size);
        }

        @Override
        public void setReuseAddress(boolean reuse) throws SocketException {
            this.delegate.setReuseAddress(reuse);
        }

        @Override
        public synchronized void setSendBufferSize(int size) throws SocketException {
            this.delegate.setSendBufferSize(size);
        }

        @Override
        public void setSoLinger(boolean on, int timeout) throws SocketException {
            this.delegate.setSoLinger(on, timeout);
        }

        @Override
        public synchronized void setSoTimeout(int timeout) throws SocketException {
            this.delegate.setSoTimeout(timeout);
        }

        @Override
        public void setTcpNoDelay(boolean on) throws SocketException {
            this.delegate.setTcpNoDelay(on);
        }

        @Override
        public void setTrafficClass(int value) throws SocketException {
            this.delegate.setTrafficClass(value);
        }

        /**
         * As on any SSLSocket, this has to be set before the handshake starts; the wrapper adds no
         * check.
         */
        @Override
        public void setUseClientMode(boolean mode) {
            this.delegate.setUseClientMode(mode);
        }

        @Override
        public void setWantClientAuth(boolean want) {
            this.delegate.setWantClientAuth(want);
        }

        @Override
        public void shutdownInput() throws IOException {
            this.delegate.shutdownInput();
        }

        @Override
        public void shutdownOutput() throws IOException {
            this.delegate.shutdownOutput();
        }

        /**
         * The handshake runs on delegate with whatever protocols Ssl3FilteringSocket enabled.
         */
        @Override
        public void startHandshake() throws IOException {
            this.delegate.startHandshake();
        }

        /**
         * Log output shows the wrapped socket's text, with no sign of the wrapper.
         */
        @Override
        public String toString() {
            return this.delegate.toString();
        }
    }

    /**
     * Wrapper that wrapSocket returns for every SSLSocket. It enables all supported protocols at
     * construction and rewrites a later request for SSLv3 alone; any other protocol list passes
     * through unchanged.
     */
    public class Ssl3FilteringSocket extends DelegatingSslSocket {
        public Ssl3FilteringSocket(SSLSocket delegate) {
            super(delegate);

            // Copies the supported list into a fresh array, e.g. TLSv1.2 and TLSv1.3, or a list
            // also holding SSLv3; every one becomes enabled, including any the delegate had off by
            // default.
            List<String> enabledProtocols = new ArrayList<>(Arrays.<String>asList(delegate.getSupportedProtocols()));

            // Calls the base forwarder directly, so the SSLv3 check in the override is skipped
            // here; delegate then holds the full supported list.
            super.setEnabledProtocols(enabledProtocols.toArray(new String[enabledProtocols.size()]));
        }

        /**
         * Examples: an array holding only SSLv3 becomes the full supported list; SSLv3 with
         * TLSv1.2, or TLSv1.2 alone, pass through unchanged; null also passes through, and
         * SSLSocket specifies IllegalArgumentException for it.
         */
        @Override
        public void setEnabledProtocols(String[] protocols) {
            // An SSLv3-only request is replaced by all supported protocols
            if (protocols != null && protocols.length == 1 && "SSLv3".equals(protocols[0])) {
                // Read fresh from delegate on each call, not cached from the constructor.
                List<String> enabledProtocols = new ArrayList<>(Arrays.<String>asList(this.delegate.getSupportedProtocols()));
                protocols = enabledProtocols.toArray(new String[enabledProtocols.size()]);
            }

            // Sends the possibly rewritten array to delegate through the base forwarder.
            super.setEnabledProtocols(protocols);
        }
    }
}
