/*
 * Wraps an in-memory ASCII stream and checks that peek returns the next byte without using it up.
 * Single reads and bulk reads still start with that byte, and the end of data shows as -1 from
 * both peek and read.
 */
package com.jalvidor.email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** Looking one byte ahead in a message stream without losing that byte for the next read. */
public class PeekableInputStreamTest {

    private static PeekableInputStream stream(String text) {
        return new PeekableInputStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void aPeekedByteIsStillTheNextOneRead() throws IOException {
        PeekableInputStream in = stream("AB");
        assertEquals('A', in.peek());
        // A second peek still sees A, so peeking never advances.
        assertEquals('A', in.peek());
        assertEquals('A', in.read());
        assertEquals('B', in.read());
        assertEquals(-1, in.peek());
        assertEquals(-1, in.read());
    }

    @Test
    public void bulkReadsStartWithThePeekedByte() throws IOException {
        PeekableInputStream in = stream("ABC");
        in.peek();
        byte[] buffer = new byte[4];
        // The buffer holds 4 but only 3 bytes exist: the peeked A comes first, then B and C.
        assertEquals(3, in.read(buffer));
        assertArrayEquals("ABC".getBytes(StandardCharsets.US_ASCII), Arrays.copyOf(buffer, 3));
    }

    @Test
    public void aPeekedLastByteIsReadAlone() throws IOException {
        PeekableInputStream in = stream("Z");
        in.peek();
        byte[] buffer = new byte[8];
        // Offset 2, length 4: only the peeked byte remains, so 1 is returned and the byte lands at
        // index 2.
        assertEquals(1, in.read(buffer, 2, 4));
        assertEquals('Z', buffer[2]);
    }
}
