package content;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream to upload that is read again from the start when an upload is retried, and told how
 * many bytes have gone out so far.
 */
public interface SeekableStream {

    /** A fresh stream over the data to upload. */
    InputStream getInputStream() throws IOException;

    /** The upload has written totalBytesRead bytes of the stream. */
    void seek(long totalBytesRead);
}
