/*
 * Discards every byte written and only adds up how many there were, readable through getCount.
 */
package app.encoding;

import java.io.OutputStream;

import annotation2.NonNull2;

public final class CountingOutputStream extends OutputStream {
    public long count = 0;

    public CountingOutputStream() {
    }

    @Override
    public void write(int b) {
        this.count++;
    }

    @Override
    public void write(byte[] bytes) {
        this.count += (long) bytes.length;
    }

    @Override
    public void write(@NonNull2 byte[] bytes, int start, int length) {
        // Uses the OutputStream bounds rule: a negative or out-of-range slice throws before
        // anything is counted. The start + length < 0 test catches int overflow.
        if (start < 0 || start > bytes.length || length < 0 || start + length > bytes.length || start + length < 0) {
            throw new IndexOutOfBoundsException();
        }
        this.count += (long) length;
    }

    public long getCount() {
        return this.count;
    }
}
