/*
 * Caps reads from a wrapped stream at a set number of bytes. Bytes consumed are counted in
 * position, and once position reaches length every read returns -1, even if the wrapped stream has
 * more data.
 */
package app.email.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} which reads a fixed length from another stream.
 */
public class FixedLengthInputStream extends InputStream {

    public final InputStream wrapped;

    public final int length;

    public int position;

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (position < length) {
            // Clamps the request to the bytes left; for example, with length 10, position 7 and
            // len 8, at most 3 bytes are read.
            int readLen = Math.min(length - position, len);
            int ret = wrapped.read(b, off, readLen);
            // An early end of the wrapped stream is passed on without moving position.
            if (ret == -1) {
                return -1;
            }

            position += ret;
            return ret;
        }
        return -1;
    }

    @Override
    public int read() throws IOException {
        if (position < length) {
            // position is advanced before the wrapped read, so a read that returns -1 is counted
            // too.
            position++;
            return wrapped.read();
        }
        return -1;
    }

    public FixedLengthInputStream(InputStream in, int length) {
        this.wrapped = in;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    public int available() throws IOException {
        // Counts the bytes left under the limit, not the bytes the wrapped stream can deliver
        // without blocking.
        return length - position;
    }

    @Override
    public String toString() {
        return String.format("FixedLengthInputStream(in=%s, length=%d)",
                wrapped.toString(), length);
    }
}
