/*
 * Decrypts one stored file into a caller's OutputStream on a worker thread and holds an exclusive
 * channel lock on the file for the whole copy. The optional beforeRead hook runs first, before the
 * file is opened. The file is opened through RandomAccessFile in "rwd" mode, which creates it if
 * it is absent, and its descriptor goes to StorageCrypt.openInputStream. Whether the copy succeeds
 * or throws, both streams are closed, then the lock is released and the file closed. Exceptions
 * pass on to whoever called call().
 */
package app.storage;

import app.AppType;

import app.util2.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;

public class ReadFileTask implements Callable<Boolean> {
    public static final String LOG_TAG = "ReadFile";

    public final StorageCrypt crypt;
    public final File file;
    public final OutputStream output;
    public final Runnable beforeRead;
    /**
     * Chooses the storage key used to decrypt the file.
     */
    public AppType keySource;

    public ReadFileTask(AppType keySource, StorageCrypt crypt, File file, OutputStream output, Runnable beforeRead) {
        this.crypt = crypt;
        this.file = file;
        this.output = output;
        this.beforeRead = beforeRead;
        this.keySource = keySource;
    }

    @Override
    public Boolean call() throws Exception {
        if (beforeRead != null) {
            beforeRead.run();
        }

        RandomAccessFile randomAccessFile = null;
        FileLock lock = null;

        try {
            randomAccessFile = new RandomAccessFile(file, "rwd");

            // lock() waits until an exclusive lock on the whole file is granted. StoreFileTask
            // takes the same kind of lock before it writes.
            lock = randomAccessFile.getChannel().lock();

            // the streams are only closed once the file is opened and locked
            InputStream input = null;
            try {
                input = crypt.openInputStream(randomAccessFile.getFD(), keySource);

                IOUtils.copy(input, output);
                output.flush();
            } finally {
                IOUtils.closeQuietly(input);
                // The output is closed here even though the caller passed it in. In
                // SecureFileStorage it is the write end of a pipe, and closing it tells the reader
                // that the data has ended.
                IOUtils.closeQuietly(output);
            }
        } finally {
            if (lock != null) {
                try {
                    // The lock is released before the file is closed. A failure at either step is
                    // only logged, so it never hides the copy's own exception.
                    lock.release();
                } catch (IOException e) {
                    Logger2.warn(LOG_TAG, "error trying to release incomingFile lock", e);
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    Logger2.warn(LOG_TAG, "error trying to close", e);
                }
            }
        }

        Logger2.debug(LOG_TAG, "read incomingFile " + file);

        // A normal return is always true; any failure comes out as an exception instead.
        return true;
    }
}
