/*
 * Lets a caller look at the next byte of a wrapped stream without consuming it. peek reads one
 * byte, keeps it in peekedByte and sets peeked. The next read of either form returns that byte
 * first and clears the flag before reading from the wrapped stream again.
 */
package app.email.util;

import java.io.IOException;
import java.io.InputStream;

public class PeekableInputStream extends InputStream {

    public final InputStream wrapped;

    public int peekedByte;

    public boolean peeked;

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0 , b.length);
    }

    @Override
    public int read(byte[] b, int off , int len) throws IOException {
        if (!peeked) {
            return wrapped.read(b, off, len);
        }
        // The held byte fills b[off] and the rest of the request is read after it; if the wrapped
        // stream is at its end, the call still returns 1 for the held byte.
        b[off] = (byte)peekedByte;

        peeked = false;
        int ret = wrapped.read(b, off + 1 , len - 1);
        if (ret == -1) {
            return 1;
        }
        return ret + 1;
    }

    @Override
    public int read() throws IOException {
        if (!peeked) {
            return wrapped.read();
        }

        peeked = false;
        return peekedByte;
    }

    public PeekableInputStream(InputStream in) {
        this.wrapped = in;
    }

    public int peek() throws IOException {
        // Repeated peeks return the same held value without reading further.
        if (!peeked) {
            peekedByte = read();
            peeked = true;
        }

        return peekedByte;
    }

    @Override
    public String toString() {
        return String.format("PeekableInputStream(in=%s, peeked=%b, peekedByte=%d)",
                wrapped.toString(), peeked, peekedByte);
    }
}
