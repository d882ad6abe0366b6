package app.util2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Closing of cursors, streams, readers and files without a failure of the close reaching the
 * caller, and the stream copies that the SDK's messages and stores make.
 */
public final class CursorUtil {

    private static final int BUFFER_SIZE = 8192;

    private CursorUtil() {
    }

    /** Closes {@code closeable}; null is allowed, and a failure of the close is dropped. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
            // Nothing is left to do with a resource that cannot be closed.
        }
    }

    /** The same as {@link #close(Closeable)}. */
    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }

    /** Reads {@code input} to its end and returns its bytes; an empty array for a null stream. */
    public static byte[] readFully(InputStream input) throws IOException {
        if (input == null) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(input, output);
        return output.toByteArray();
    }

    /** The same as {@link #readFully(InputStream)}. */
    public static byte[] readStream(InputStream input) throws IOException {
        return readFully(input);
    }

    /** The same as {@link #readFully(InputStream)}. */
    public static byte[] toByteArray(InputStream input) throws IOException {
        return readFully(input);
    }

    /** Copies {@code input} to {@code output} up to the end of the input; returns the byte count. */
    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long count = 0;
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            count += read;
        }
        output.flush();
        return count;
    }

    /** Copies {@code input}, read as UTF-8 text, to {@code writer}; returns the character count. */
    public static long copy(InputStream input, Writer writer) throws IOException {
        Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8);
        char[] buffer = new char[BUFFER_SIZE];
        long count = 0;
        int read;
        while ((read = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, read);
            count += read;
        }
        writer.flush();
        return count;
    }
}
