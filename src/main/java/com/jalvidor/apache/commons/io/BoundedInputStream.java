package com.jalvidor.apache.commons.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@code BoundedInputStream} wraps an underlying stream and imposes a limit
 * on the number of bytes that can be read from it. A negative limit means
 * the stream is unbounded.
 */
public class BoundedInputStream extends InputStream {

    /**
     * The wrapped input stream.
     */
    private final InputStream wrapped;

    /**
     * The max length of the stream to be supplied.
     */
    private final long limit;

    /**
     * The count of the number of bytes which have been read.
     */
    private long count;

    /**
     * The place in the stream to allow for
     * non-destructive reads. (re-readable)
     */
    private long mark = -1;

    /**
     * Flag if close should be propagated.
     */
    private boolean closeEnabled = true;

    /**
     * Creates instance.
     *
     * @param in wrapped input stream
     * @param max max length of the stream
     */
    public BoundedInputStream(final InputStream in, final long max) {
        // A negative max means no limit; zero allows no bytes at all.
        limit = (long)max;
        wrapped = in;
        count = 0L;
    }

    /**
     * Creates instance.
     *
     * By default, close will propagate up the underlying stream. This can be
     * avoided by calling {@link #setCloseEnabled(boolean)} with false.
     *
     * @param in wrapped input stream
     */
    public BoundedInputStream(final InputStream in) {
        this(in, -1);
    }

    /**
     * Invokes the delegate's {@code read()} method if
     * the current position is less than the limit.
     *
     * @return the byte read or -1 if the end of stream or
     * the limit has been reached.
     * @throws IOException if an I/O error occurs
     */
    @Override
    public int read() throws IOException {
        int found;
        // With a negative limit this check never fires, so every read goes to the wrapped stream.
        // Once count reaches limit, -1 is returned without touching the wrapped stream.
        if (limit >= 0 && count >= limit) {
            found = -1;
        } else {
            found = wrapped.read();
            count++;
        }
        return found;
    }

    /**
     * Invokes the delegate's {@code read(byte[])} method.
     *
     * @param b the buffer to read the bytes into
     * @return the number of bytes read or -1 if the end of stream or
     * the limit has been reached.
     * @throws IOException if an I/O error occurs
     */
    @Override
    public int read(final byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    /**
     * Invokes the delegate's {@code read(byte[], int, int)} method.
     *
     * @param b the buffer to read the bytes into
     * @param off The start offset
     * @param len The number of bytes to read
     * @return the number of bytes read or -1 if the end of stream or
     * the limit has been reached.
     * @throws IOException if an I/O error occurs
     */
    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        int found;
        if (limit >= 0 && count >= limit) {
            found = -1;
        } else {
            // Asks for no more than the bytes left, e.g. limit 10, count 7, len 4096 requests only
            // 3. The result is never above len, so the int cast at the read cannot overflow.
            long totalRead = len;
            if (limit >= 0) {
                totalRead = Math.min(len, limit - count);
            }
            found = wrapped.read(b, off, (int) totalRead);
            if (found == -1) {
                found = -1;
            } else {
                // Advances by the bytes actually delivered, which may be fewer than requested.
                count += found;
            }
        }
        return found;
    }

    /**
     * Invokes the delegate's {@code skip(long)} method.
     *
     * @param n the number of bytes to skip
     * @return the actual number of bytes skipped
     * @throws IOException if an I/O error occurs
     */
    @Override
    public long skip(final long n) throws IOException {
        // Uses the same clamp as read, e.g. limit 100, count 90, n 50 skips at most 10.
        long skip = limit >= 0 ? Math.min(n, limit - count) : n;
        long skipped = wrapped.skip(skip);
        count += skipped;
        return skipped;
    }

    /**
     * Invokes the delegate's {@code available()} method.
     *
     * @return the number of available bytes
     * @throws IOException if an I/O error occurs
     */
    @Override
    public int available() throws IOException {
        // Reports 0 once the limit is reached, even if the wrapped stream has more bytes.
        if (limit >= 0 && count >= limit) {
            return 0;
        } else {
            return wrapped.available();
        }
    }

    /**
     * Invokes the delegate's {@code toString()} method.
     *
     * @return the delegate's {@code toString()}
     */
    @Override
    public String toString() {
        return wrapped.toString();
    }

    /**
     * Invokes the delegate's {@code close()} method
     * if {@link #isCloseEnabled()} is set to true.
     *
     * @throws IOException if an I/O error occurs
     */
    @Override
    public void close() throws IOException {
        // When disabled, the caller keeps ownership of the wrapped stream and must close it.
        if (closeEnabled) {
            wrapped.close();
        }
    }

    /**
     * Invokes the delegate's {@code reset()} method.
     *
     * @throws IOException if an I/O error occurs
     */
    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
        // Rewinds the byte budget along with the stream, e.g. mark at count 5, read 3, reset gives
        // count 5 again.
        count = mark;
    }

    /**
     * Invokes the delegate's {@code mark(int)} method.
     *
     * @param readLimit read ahead limit
     */
    @Override
    public synchronized void mark(final int readLimit) {
        wrapped.mark(readLimit);
        // Records the position so reset can restore count to it.
        this.mark = count;
    }

    /**
     * Invokes the delegate's {@code markSupported()} method.
     *
     * @return true if mark is supported, otherwise false
     */
    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    /**
     * Returns true if the close notification should be propagated, false
     * otherwise. Defaults to true.
     *
     * @return true to propagate close
     */
    public boolean isCloseEnabled() {
        return closeEnabled;
    }

    /**
     * Sets whether close should be propagated to the wrapped stream.
     *
     * @param closeEnabled true to propagate close
     */
    public void setCloseEnabled(final boolean closeEnabled) {
        this.closeEnabled = closeEnabled;
    }
}
