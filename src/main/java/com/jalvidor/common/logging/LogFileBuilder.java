package com.jalvidor.common.logging;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes sections into one file under the app cache's logs directory. The stream opens in the
 * constructor and is released by close().
 */
public class LogFileBuilder {

    private final FileOutputStream mOutputStream;

    private final File mFile;

    public static final String LOGS_DIR_NAME = "logs";

    @VisibleForTesting
    static final String SECTION_SEPARATOR = "--------------------------------------------------------------";

    public LogFileBuilder(@NonNull final Context context, @NonNull final String fileName) throws IOException {
        final File logsDirectory = new File(context.getCacheDir(), LOGS_DIR_NAME);
        // mkdir() creates only the last level; the cache directory itself must already exist.
        if (logsDirectory.exists() || logsDirectory.mkdir()) {
            mFile = new File(logsDirectory, fileName);
            // Opened without append, so an existing file with this name is truncated.
            mOutputStream = new FileOutputStream(mFile);
        } else {
            throw new IOException("Unable to create log path!");
        }
    }

    /**
     * Append a header to the present file
     *
     * @param message Message to append as header
     * @return The current {@link LogFileBuilder}
     */
    public LogFileBuilder appendHeader(@NonNull final String message) throws IOException {
        // Starts with two blank lines, then the title between two separator lines, e.g.
        // "\n\n----\n\tTITLE\n----\n".
        final String header = new StringBuilder().append("\n\n")
                .append(SECTION_SEPARATOR)
                .append("\n\t")
                .append(message)
                .append("\n")
                .append(SECTION_SEPARATOR)
                .append("\n")
                .toString();

        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        IOUtils.write(header.getBytes(), mOutputStream);

        return this;
    }

    /**
     * Append an {@link InputStream} to the present file
     *
     * @param inputStream The {@link InputStream} to append
     * @return The current {@link LogFileBuilder}
     */
    public LogFileBuilder appendStream(@NonNull final InputStream inputStream) throws IOException {
        IOUtils.copy(inputStream, mOutputStream);

        return this;
    }

    /**
     * Append a {@link String} to the present file
     *
     * @param message The {@link String} to append
     * @return The current {@link LogFileBuilder}
     * @throws IOException If the {@link String} cannot be written
     */
    public LogFileBuilder appendText(@NonNull final String message) throws IOException {
        IOUtils.write(message.getBytes(), mOutputStream);

        return this;
    }

    /**
     * Returns the path even when no section has been written.
     */
    public File getFile() {
        return mFile;
    }

    public void close() {
        IOUtils.closeQuietly(mOutputStream);
    }
}
