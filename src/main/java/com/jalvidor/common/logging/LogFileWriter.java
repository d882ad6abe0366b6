/*
 * Writes one diagnostic log file into a "logs" directory under the app cache. The constructor
 * creates the directory if needed and opens the file, and the chained write methods then append a
 * header, section titles, copied streams or text to that one stream. The caller must call close
 * when done, and getFile gives the path for reading the result afterwards.
 */
package com.jalvidor.common.logging;

import android.content.Context;

import com.jalvidor.email.prefs.InsecureGraphConsentPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import annotation.NonNull;

import org.apache.commons.io.IOUtils;

/**
 * Helper class used for staging and cleaning up log file data.
 * Not thread-safe.
 */
public class LogFileWriter {

    /**
     * Name of the cache subdirectory where log files are written.
     */
    public static final String DIR_NAME = "logs";

    public final File file;
    public final FileOutputStream stream;
    public final LogHeaderBuilder headerBuilder;

    /**
     * Builds the default header builder from a new DeviceInfoReporter, HealthStatsFormatter and
     * InsecureGraphConsentPreferences.
     */
    public LogFileWriter(@NonNull final Context context, @NonNull final String filename) throws
            IOException {
        // Builds a default LogHeaderBuilder from a new DeviceInfoReporter, HealthStatsFormatter
        // and InsecureGraphConsentPreferences.
        this(context, filename, new LogHeaderBuilder(context, new DeviceInfoReporter(),
                new HealthStatsFormatter(), new InsecureGraphConsentPreferences(context)));
    }

    public LogFileWriter(@NonNull final Context context, @NonNull final String filename,
                         @NonNull final LogHeaderBuilder headerBuilder) throws IOException {
        final File path = new File(context.getCacheDir(), DIR_NAME);

        // mkdir creates only the last directory level. If it fails, an IOException is thrown
        // before any file is opened.
        if (!path.exists() && !path.mkdir()) {
            throw new IOException("Unable to create log path!");
        }

        file = new File(path, filename);
        // Opening without append mode truncates any existing file with the same name.
        stream = new FileOutputStream(file);
        this.headerBuilder = headerBuilder;
    }

    public LogFileWriter writeDefaultHeader() {
        headerBuilder.writeDiagnostics(stream);

        return this;
    }

    public LogFileWriter writeSection(@NonNull final String section) {
        headerBuilder.writeSectionHeader(section, stream, null);

        return this;
    }

    public LogFileWriter writeStream(@NonNull final InputStream stream) throws IOException {
        // Copies every remaining byte of the input. The input stream is left open for the caller
        // to close.
        IOUtils.copy(stream, this.stream);

        return this;
    }

    public LogFileWriter writeText(@NonNull final String text) throws IOException {
        // getBytes encodes with the platform default charset.
        IOUtils.write(text.getBytes(), stream);

        return this;
    }

    public File getFile() {
        return file;
    }

    public void close() {
        // Errors on close are swallowed, and writes made after close fail on the closed stream.
        IOUtils.closeQuietly(stream);
    }
}
