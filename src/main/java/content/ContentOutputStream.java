package content;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.Closeable;
import java.io.Flushable;

/**
 * A stream that takes plain bytes and writes them as protected content
 * (app.crypto.blocks.EncryptingOutputStream encrypts them block by block).
 */
public interface ContentOutputStream extends Closeable, Flushable {

    /** Writes length bytes of input from offset. */
    void write(byte[] input, int offset, int length) throws ProtectionException;

    @Override
    void flush() throws ProtectionException;

    /** Writes what is left as the last block and closes the output. */
    @Override
    void close() throws ProtectionException;
}
