/*
 * Wraps a connection's request output stream and reports each write call to
 * Crittercism.logNetworkRequest, with method, URL, elapsed milliseconds, bytes written and status
 * code. Any write failure is rethrown after it is logged. close and flush pass straight through
 * without logging.
 */
package com.crittercism.apm.networkinsights;

import com.crittercism.app.Crittercism;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import v.k1_2;

public class InstrumentedOutputStream extends OutputStream {
    public final HttpURLConnection wrappedConnection;
    @k1_2
    public OutputStream outputStream;

    @k1_2(otherwise = 4)
    public InstrumentedOutputStream(HttpURLConnection connection) throws IOException {
        wrappedConnection = connection;
        // The wrapped stream is fetched here, so an IOException from getOutputStream surfaces from
        // this constructor.
        outputStream = connection.getOutputStream();
    }

    @Override
    public void close() throws IOException {
        outputStream.close();
    }

    @Override
    public void flush() throws IOException {
        outputStream.flush();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        long startTime = System.currentTimeMillis();

        // A write failure is held rather than thrown, so the record is still sent before the
        // exception is rethrown.
        IOException thrown = null;
        try {
            outputStream.write(buffer);
        } catch (IOException e) {
            thrown = e;
        }

        Crittercism.logNetworkRequest(
            wrappedConnection.getRequestMethod(),
            wrappedConnection.getURL(),
            System.currentTimeMillis() - startTime,
            0,
            buffer.length,
            wrappedConnection.getResponseCode(),
            thrown
        );

        if (thrown != null) {
            throw thrown;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        long startTime = System.currentTimeMillis();

        IOException thrown = null;
        try {
            outputStream.write(buffer, offset, count);
        } catch (IOException e) {
            thrown = e;
        }

        // Logs count rather than buffer.length, so write(buf, 10, 50) reports 50 bytes sent.
        Crittercism.logNetworkRequest(
            wrappedConnection.getRequestMethod(),
            wrappedConnection.getURL(),
            System.currentTimeMillis() - startTime,
            0,
            count,
            wrappedConnection.getResponseCode(),
            thrown
        );

        if (thrown != null) {
            throw thrown;
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        long startTime = System.currentTimeMillis();

        IOException thrown = null;
        try {
            outputStream.write(oneByte);
        } catch (IOException e) {
            thrown = e;
        }

        // Each call logs separately, so a body sent as 3000 single-byte writes produces 3000
        // records, while one write(byte[]) produces one.
        Crittercism.logNetworkRequest(
            wrappedConnection.getRequestMethod(),
            wrappedConnection.getURL(),
            System.currentTimeMillis() - startTime,
            0,
            1,
            wrappedConnection.getResponseCode(),
            thrown
        );

        if (thrown != null) {
            throw thrown;
        }
    }
}
