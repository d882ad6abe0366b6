/*
 * Writes text into a 24-byte file buffer and reads it back through a UTF-8 reader. It checks that
 * an empty buffer yields no stream and that after wrapping only the last 16 bytes remain, in write
 * order. It also checks that a second buffer on the same file name sees the same bytes, and that a
 * size below the header is refused.
 */
package com.jalvidor.emailcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file-backed ring buffer that keeps the newest log bytes, oldest first, across restarts. */
@RunWith(RobolectricTestRunner.class)
public class FileBackedCircularByteBufferTest {

    /** 8 header bytes and room for 16 bytes of data. */
    private static FileBackedCircularByteBuffer openBuffer(String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // 24 is the whole file size, header included.
        FileBackedCircularByteBuffer buffer = new FileBackedCircularByteBuffer(context, name, 24);
        buffer.open();
        return buffer;
    }

    /**
     * Reads one char at a time until -1; try-with-resources closes the reader and the stream under
     * it.
     */
    private static String read(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (int c = reader.read(); c != -1; c = reader.read()) {
                text.append((char) c);
            }
        }
        return text.toString();
    }

    @Test
    public void whatWasWrittenIsReadBackAndAnEmptyBufferGivesNothing() throws IOException {
        FileBackedCircularByteBuffer buffer = openBuffer("first.log");
        // Nothing has been written yet, so openInputStream gives null rather than an empty stream.
        assertNull(buffer.openInputStream());

        buffer.write("abcdefghij");
        assertEquals("abcdefghij", read(buffer.openInputStream()));
    }

    @Test
    public void onceFullOnlyTheNewestBytesAreKeptOldestFirstAlsoAfterReopening() throws IOException {
        FileBackedCircularByteBuffer buffer = openBuffer("wrapped.log");
        buffer.write("abcdefghij");
        buffer.write("klmnopqrst");

        // 20 bytes go into 16 slots: the first 4, abcd, are overwritten, leaving e through t.
        assertEquals("efghijklmnopqrst", read(buffer.openInputStream()));
        // A new buffer on the same name reads the same file, so the wrapped order survives
        // reopening.
        assertEquals("efghijklmnopqrst", read(openBuffer("wrapped.log").openInputStream()));
    }

    @Test(expected = IllegalStateException.class)
    public void aFileTooSmallForItsHeaderIsRefused() {
        // 4 bytes can't hold the 8-byte header, so the constructor throws before open is ever
        // reached.
        new FileBackedCircularByteBuffer(RuntimeEnvironment.getApplication(), "tiny.log", 4);
    }
}
