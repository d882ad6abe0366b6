/*
 * Exposes a UCharVector as an InputStream. It returns elements in order from index zero up to the
 * size captured at construction, then returns -1.
 */
package com.lanrilor.sdk.certificate.scep.network;

import com.lanrilor.sdk.certificate.scep.swiggenerated.UCharVector;

import java.io.IOException;
import java.io.InputStream;

public class UCharVectorInputStream extends InputStream {

    private final UCharVector vector;
    /**
     * Captured once in the constructor, so elements added to the vector later are never read.
     */
    private final long size;
    private int pos;

    public UCharVectorInputStream(UCharVector vector) {
        this.vector = vector;
        pos = 0;
        size = vector.size();
    }

    @Override
    public int read() throws IOException {
        if (pos < size) {
            return vector.get(pos++).shortValue();
        } else {
            return -1;
        }
    }
}
