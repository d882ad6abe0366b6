package com.jalvidor.email;

import java.io.IOException;
import java.io.InputStream;

/**
 * The PeekableInputStream allows one to read ahead one byte to sniff out the next byte in the
 * stream before proceeding with that byte.
 */
public class PeekableInputStream extends InputStream {
    private final InputStream in;

    /**
     * When true, peekedByte holds the next value to return, which is -1 if the stream had ended.
     */
    private boolean peeked;
    private int peekedByte;

    public PeekableInputStream(InputStream in) {
        this.in = in;
    }

    @Override public int read() throws IOException {
        if (!peeked) {
            return in.read();
        } else {
            peeked = false;
            return peekedByte;
        }
    }

    /**
     * Peeks at the next byte in the stream.
     * @return the next byte in the stream.
     * @throws IOException if the call to read fails.
     */
    public int peek() throws IOException {
        // Repeated peeks return the same value until a read consumes it.
        if (!peeked) {
            peekedByte = read();
            peeked = true;
        }

        return peekedByte;
    }

    /**
     * When a byte was peeked, it goes into b[offset] and up to length-1 more bytes come from the
     * wrapped stream. Example: peeked 'A', stream holds "BC", length 4 gives A,B,C and returns 3.
     * If the stream ends right after the peeked byte, the result is 1.
     */
    @Override public int read(byte[] b, int offset, int length) throws IOException {
        if (!peeked) {
            return in.read(b, offset, length);
        } else {
            b[offset] = (byte) peekedByte;
            peeked = false;

            int count = in.read(b, offset + 1, length - 1);
            if (count == -1) {
                return 1;
            } else {
                return count + 1;
            }
        }
    }

    /**
     * Routed through the three-argument overload so a peeked byte is not skipped.
     */
    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override public String toString() {
        return String.format("PeekableInputStream(in=%s, peeked=%b, peekedByte=%d)",
                in.toString(), peeked, peekedByte);
    }

}
