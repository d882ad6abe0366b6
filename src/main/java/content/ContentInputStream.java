package content;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.Closeable;

/**
 * A stream of protected content read as plain bytes (app.crypto.blocks.DecryptingInputStream
 * decrypts it block by block).
 */
public interface ContentInputStream extends Closeable {

    /** Reads up to buf.length plain bytes into buf; -1 at the end of the content. */
    int read(byte[] buf) throws ProtectionException;

    /** How many plain bytes can still be read. */
    long available() throws ProtectionException;

    /** Skips up to n plain bytes and returns how many were skipped. */
    long skip(long n) throws ProtectionException;

    @Override
    void close() throws ProtectionException;
}
