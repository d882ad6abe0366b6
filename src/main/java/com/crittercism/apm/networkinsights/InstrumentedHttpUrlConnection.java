/*
 * Wraps an HTTP connection and forwards every overridden call to it, adding measurement on two
 * paths. getInputStream reads the whole response body into memory, reports method, URL, read time,
 * body size and status code through Crittercism.logNetworkRequest, and then gives the caller a
 * replay of the buffered bytes. getOutputStream returns an InstrumentedOutputStream, which reports
 * each write on its own. All overridden methods read and change wrappedConnection, so that is
 * where the connection's state lives.
 */
package com.crittercism.apm.networkinsights;

import com.crittercism.app.Crittercism;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

import v.p0_2;

public class InstrumentedHttpUrlConnection extends HttpURLConnection {

    /**
     * The connection that does the real work. Request headers, timeouts, the method and the
     * response all belong to this object.
     */
    public final HttpURLConnection wrappedConnection;

    public InstrumentedHttpUrlConnection(URL url) throws IOException {
        super(url);

        // Opens a fresh connection through the URL's handler. The cast throws ClassCastException
        // if that handler does not return an HttpURLConnection.
        wrappedConnection = (HttpURLConnection) url.openConnection();
    }

    public InstrumentedHttpUrlConnection(URL url, Proxy proxy) throws IOException {
        super(url);

        // Same as the URL constructor, but the connection is opened through the given proxy, with
        // the same cast requirement.
        wrappedConnection = (HttpURLConnection) url.openConnection(proxy);
    }

    public InstrumentedHttpUrlConnection(HttpURLConnection connection) {
        super(connection.getURL());

        // Adopts a connection opened elsewhere as it is, keeping any method, headers or timeouts
        // already set on it.
        wrappedConnection = connection;
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        wrappedConnection.addRequestProperty(field, newValue);
    }

    @Override
    public void connect() throws IOException {
        wrappedConnection.connect();
    }

    @Override
    public void disconnect() {
        wrappedConnection.disconnect();
    }

    /**
     * equals and hashCode both defer to the wrapped connection, which keeps the two consistent
     * with each other.
     */
    @Override
    public boolean equals(@p0_2 Object o) {
        return wrappedConnection.equals(o);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return wrappedConnection.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return wrappedConnection.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        return wrappedConnection.getContent();
    }

    @Override
    public Object getContent(Class[] classes) throws IOException {
        return wrappedConnection.getContent(classes);
    }

    @Override
    public String getContentEncoding() {
        return wrappedConnection.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return wrappedConnection.getContentLength();
    }

    @Override
    public long getContentLengthLong() {
        return wrappedConnection.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        return wrappedConnection.getContentType();
    }

    @Override
    public long getDate() {
        return wrappedConnection.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return wrappedConnection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return wrappedConnection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return wrappedConnection.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        return wrappedConnection.getErrorStream();
    }

    @Override
    public long getExpiration() {
        return wrappedConnection.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        return wrappedConnection.getHeaderField(pos);
    }

    @Override
    public String getHeaderField(String key) {
        return wrappedConnection.getHeaderField(key);
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return wrappedConnection.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return wrappedConnection.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int position) {
        return wrappedConnection.getHeaderFieldKey(position);
    }

    @Override
    public long getHeaderFieldLong(String field, long defaultValue) {
        return wrappedConnection.getHeaderFieldLong(field, defaultValue);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return wrappedConnection.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {
        return wrappedConnection.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Method, URL and status are captured before the body is read, so both log calls below can
        // use them, including the failure path.
        final String method = wrappedConnection.getRequestMethod();
        final URL url = wrappedConnection.getURL();
        // This call is outside the try, so if it throws, the exception reaches the caller and
        // nothing is logged.
        final int responseCode = wrappedConnection.getResponseCode();
        final long duration;
        final long estimatedRXByteSize;
        final byte[] body;

        // The whole body is read up front so its size and transfer time can be reported.
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream input = wrappedConnection.getInputStream();
            // Each read copies at most 1024 bytes. For example, a 2500-byte body could arrive as
            // 1024, 1024 and 452 before read returns -1.
            byte[] block = new byte[1024];
            int length;

            // The clock starts only after the wrapped stream is obtained. Duration therefore
            // covers the read loop, not connecting or waiting for the status line.
            long startTime = System.currentTimeMillis();
            // Only -1 ends the loop. A read that returns 0 writes nothing and the loop tries
            // again.
            while ((length = input.read(block)) > -1) {
                output.write(block, 0, length);
            }
            long endTime = System.currentTimeMillis();

            output.flush();
            body = output.toByteArray();
            // The logged size counts the body bytes the wrapped stream delivered. Response headers
            // are not included.
            estimatedRXByteSize = body.length;
            // The duration is in milliseconds from currentTimeMillis, so a very fast read can be
            // logged as 0.
            duration = endTime - startTime;
        } catch (IOException e) {
            // On a failed read, the bytes gathered so far are dropped. The record gets zero
            // duration, zero sizes, the earlier status and the exception, which is then rethrown
            // unchanged.
            Crittercism.logNetworkRequest(
                    method,
                    url,
                    0,
                    0,
                    0,
                    responseCode,
                    e
            );
            throw e;
        }

        // This is the success record. The fifth argument is 0 because request bytes are reported
        // by InstrumentedOutputStream, and a null exception marks success.
        Crittercism.logNetworkRequest(
                method,
                url,
                duration,
                estimatedRXByteSize,
                0,
                responseCode,
                null
        );

        // The caller gets an in-memory copy, so the full body is held in memory. Closing the
        // returned stream does not touch the wrapped one.
        return new ByteArrayInputStream(body);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return wrappedConnection.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return wrappedConnection.getLastModified();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Each call builds a new InstrumentedOutputStream, and its constructor asks the wrapped
        // connection for its output stream.
        return new InstrumentedOutputStream(wrappedConnection);
    }

    @Override
    public Permission getPermission() throws IOException {
        return wrappedConnection.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return wrappedConnection.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return wrappedConnection.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return wrappedConnection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return wrappedConnection.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        // Not timed or logged. Records come only from getInputStream and from writes.
        return wrappedConnection.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return wrappedConnection.getResponseMessage();
    }

    @Override
    public URL getURL() {
        return wrappedConnection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return wrappedConnection.getUseCaches();
    }

    @Override
    public int hashCode() {
        return wrappedConnection.hashCode();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        wrappedConnection.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        wrappedConnection.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        wrappedConnection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        wrappedConnection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        wrappedConnection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        wrappedConnection.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        wrappedConnection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        wrappedConnection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        wrappedConnection.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        wrappedConnection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        wrappedConnection.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        // Log records read the method from the wrapped connection when they are written, so they
        // show whatever was set here last.
        wrappedConnection.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        wrappedConnection.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        wrappedConnection.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        // Returns the wrapped connection's description, not one of this wrapper's own.
        return wrappedConnection.toString();
    }

    @Override
    public boolean usingProxy() {
        return wrappedConnection.usingProxy();
    }
}
