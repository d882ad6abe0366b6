package com.jalvidor.common.logging;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import org.apache.commons.io.IOUtils;
import com.jalvidor.emailcommon.FileBackedCircularByteBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logger instance to keep track of stream logs in a file-backed circular buffer.
 * <p>
 * This class is thread safe.
 */
public class ParserErrorLogger implements StreamLoggable {

    private static final String tag = Logging.subTag("ParserLogger");

    // Format pattern for timestamp: month/date/year hour:minute:second.milliseconds
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss.SSS", Locale.US);
    /**
     * Produces "[<time>]" when there is no subscriber key.
     */
    private static final String timestampFormat = "[%s]";    // "[MM/dd/yy HH:mm:ss.milliseconds]
    /**
     * Produces "[<time> | <key>]: ". Note that only this form ends with ": ".
     */
    private static final String headerFormat = "[%s | %s]: ";    // same as above, "| Subscriber key]: "
    private static final String newline = "\n";

    // Buffer info
    private static final int bufferSize = 500 * 1024;
    /**
     * Name of the backing buffer file. The buffer is capped at bufferSize, 500 * 1024 = 512,000
     * bytes.
     */
    private static final String bufferFileName = "parser_error_logs";

    /**
     * The backing buffer.
     */
    private final FileBackedCircularByteBuffer buffer;
    /**
     * Turns each incoming stream into base64 before it is written to the buffer.
     */
    private final Base64StreamConverter converter;

    /**
     * Creates a new logger with given context. This method is available for tests.
     *
     * @param ctx Context of the application.
     * @param converter The converter to use for input streams.
     */
    @VisibleForTesting
    ParserErrorLogger(@NonNull Context ctx, @NonNull Base64StreamConverter converter) {
        // The buffer is only constructed here; initialize() opens it.
        this.buffer = new FileBackedCircularByteBuffer(ctx, bufferFileName, bufferSize);
        this.converter = converter;
    }

    /**
     * Creates a new logger with given context. This method is only available in the current package.
     *
     * @param ctx Context of the application.
     */
    @VisibleForTesting
    ParserErrorLogger(@NonNull Context ctx) {
        // The production path uses SecureBase64StreamConverter.
        this(ctx, new SecureBase64StreamConverter(ctx));
    }

    /**
     * Initializes the logger and opens the file-backed buffer.
     */
    public synchronized void initialize() {
        try {
            // Repeat calls skip open, so initialize can run more than once.
            if (!this.buffer.isOpen()) {
                this.buffer.open();
            }
        } catch (IOException e) {
            // The failure is logged, not thrown, and the buffer stays unopened.
            LogUtils.error(tag, e, "Unable to init file buffer!");
        }
    }

    /**
     * Check if the logger has a content ready for sharing.
     *
     * @return true if it has contents, false otherwise.
     */
    public synchronized boolean hasContent() {
        return this.buffer.hasContent();
    }

    /**
     * Retrieves the log as an {@link InputStream}. The returned input stream is NOT a copy of the logger.
     * Calling any methods that may affect the logger will cause issues with the contents of the returned input stream.
     *
     * @return An {@link InputStream} that represents the logger.
     * @throws IOException When there is an issue reading the file.
     */
    public synchronized InputStream getContentStream() throws IOException {
        // The caller owns and must close the returned stream.
        return this.buffer.openInputStream();
    }

    @Override
    public synchronized void logStream(@Nullable String subscriberKey, @NonNull InputStream inputStream) {

        // dateFormat is static and is used only inside this synchronized method.
        final String timeStamp = dateFormat.format(new Date());

        // Format message base on the given parameter
        final String prefix;
        // A null or empty key falls back to the timestamp-only prefix.
        if (!TextUtils.isEmpty(subscriberKey)) {
            prefix = String.format(headerFormat, timeStamp, subscriberKey);
        } else {
            prefix = String.format(timestampFormat, timeStamp);
        }

        InputStream base64Stream = null;
        try {
            // Each entry is prefix, base64 body, newline. Because the converter uses NO_WRAP,
            // every entry stays on one line.
            buffer.write(prefix);

            base64Stream = converter.convert(inputStream);
            buffer.write(base64Stream);
            buffer.write(newline);
        } catch (IOException e) {
            LogUtils.error(tag, e, "Unable to write log from input stream");
        } finally {
            // Runs on success and failure alike. It deletes the converter's temporary file and
            // closes the input stream, which this method takes ownership of.
            this.converter.reset();
            IOUtils.closeQuietly(base64Stream);
            IOUtils.closeQuietly(inputStream);
        }
    }
}
