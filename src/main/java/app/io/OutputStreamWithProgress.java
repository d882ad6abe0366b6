package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to a file and tells its listener how far the write has come, in percent of the expected
 * size (DownloadAttachmentCommand reports it as the download's progress; the finished download is
 * reported as 100 by its caller). The listener hears each new percentage once; bytes beyond the
 * expected size (an encrypted copy is a little longer) count as 100.
 */
public class OutputStreamWithProgress extends OutputStream {

    /** Hears the percentage written so far. */
    public interface Listener {
        void notifyUpdate(int newProgress);
    }

    private final OutputStream out;
    private final long expectedSize;
    private final Listener listener;
    private long written;
    private int lastProgress = -1;

    /** @throws FileNotFoundException when the file cannot be opened for writing */
    public OutputStreamWithProgress(final File file, final int expectedSize, final Listener listener)
            throws FileNotFoundException {
        this.out = new FileOutputStream(file);
        this.expectedSize = expectedSize;
        this.listener = listener;
    }

    @Override
    public void write(final int b) throws IOException {
        out.write(b);
        advance(1);
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        out.write(b, off, len);
        advance(len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    private void advance(final int count) {
        written += count;
        if (expectedSize <= 0 || listener == null) {
            return;
        }
        final int progress = (int) Math.min(100L, written * 100L / expectedSize);
        if (progress != lastProgress) {
            lastProgress = progress;
            listener.notifyUpdate(progress);
        }
    }
}
