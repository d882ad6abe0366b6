/*
 * Encrypts a caller's input stream into a file on a worker thread while holding an exclusive
 * channel lock on that file, then runs an optional callback. storeFile opens the file with
 * RandomAccessFile in "rwd" mode, which creates it if it is absent, and locks it.
 * StorageCrypt.writeToFile then writes the file by path with the given append flag and offset. The
 * lock and the file are released in finally, and the callback runs there too, so it runs on
 * success and on failure alike.
 */
package app.storage;

import app.AppType;

import app.util2.Logger2;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;

import v.n0_2;
import v.p0_2;

public class StoreFileTask implements Callable<FileDescriptor> {
    public static final String LOG_TAG = "StoreFile";

    public final StorageCrypt crypt;
    public final InputStream input;
    public final File file;
    public final Runnable callback;
    public final boolean append;
    public final long offset;
    public AppType keySource;

    public StoreFileTask(@n0_2 StorageCrypt crypt, @n0_2 InputStream input, @n0_2 File file,
                         @p0_2 Runnable callback, boolean append, long offset, AppType keySource) {
        this.crypt = crypt;
        this.input = input;
        this.file = file;
        this.callback = callback;
        this.append = append;
        this.offset = offset;
        this.keySource = keySource;
    }

    @Override
    public FileDescriptor call() throws Exception {
        return storeFile();
    }

    public final FileDescriptor storeFile() throws IOException {

        RandomAccessFile randomAccessFile = null;
        FileLock lock = null;
        try {
            randomAccessFile = new RandomAccessFile(file,"rwd");
            // lock() waits until an exclusive lock on the whole file is granted. ReadFileTask
            // locks the same way before it reads.
            lock = randomAccessFile.getChannel().lock();
            // writeToFile opens the file again by path. This channel is used only to hold the
            // lock.
            crypt.writeToFile(input, file, append, offset, keySource);

            FileDescriptor fd = randomAccessFile.getFD();

            return fd;
        } finally {
            if (lock != null) {
                try {
                    lock.close();
                } catch (IOException e) {
                    Logger2.warn(LOG_TAG, "store: error trying to close incomingFile lock", e);
                }
            }

            IOUtils.closeQuietly(randomAccessFile);

            if (callback != null) {
                Logger2.debug(LOG_TAG, "store: calling storeCallback " + callback);
                // The callback runs after the lock is closed and the file released, even when
                // storing threw.
                callback.run();
            }
        }
    }
}
