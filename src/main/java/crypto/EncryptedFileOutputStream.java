package crypto;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a file in the native OpenSSL file engine's format. That engine is not in this build, so
 * construction fails: nothing is written, nothing in the clear.
 */
public class EncryptedFileOutputStream extends OutputStream {

    public EncryptedFileOutputStream(FileDescriptor fd, byte[] key) throws IOException {
        throw new IOException("the native file engine is not in this build");
    }

    public EncryptedFileOutputStream(File file, boolean append, byte[] key, long offset) throws IOException {
        throw new IOException("the native file engine is not in this build");
    }

    @Override
    public void write(int b) throws IOException {
        throw new IOException("the native file engine is not in this build");
    }
}
