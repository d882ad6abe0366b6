package crypto;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file in the native OpenSSL file engine's format. That engine is not in this build, so
 * construction fails: nothing is read.
 */
public class DecryptingFileInputStream extends InputStream {

    public DecryptingFileInputStream(FileDescriptor fd, byte[] key) throws IOException {
        throw new IOException("the native file engine is not in this build");
    }

    public DecryptingFileInputStream(String path, byte[] key) throws IOException {
        throw new IOException("the native file engine is not in this build");
    }

    @Override
    public int read() throws IOException {
        throw new IOException("the native file engine is not in this build");
    }
}
