package com.jalvidor.common.logging;

import android.content.Context;
import android.text.TextUtils;

import annotation2.Keep2;
import annotation2.NonNull2;

import app.logging11.Logger2;
import app.logging11.RingBufferFile;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import v.p0_2;

/**
 * A {@link LogStreamConsumer} class that writes the encrypted log entry to a circular buffer.
 */

@Singleton
public class ParserLogger implements LogStreamConsumer {
    public static final String TAG = LogTags.prefixTag("ParserLogger");
    /**
     * 500 * 1024 = 512,000 bytes. The ring buffer overwrites older entries past this size.
     */
    public static final int BUFFER_SIZE = 500 * 1024;  // 500kb
    public static final String BUFFER_NAME = "parser_error_logs";
    public static final String TAG_FORMAT = "[%s | %s]: ";
    public static final String TIME_ONLY_FORMAT = "[%s]";
    /**
     * SimpleDateFormat is not thread-safe. In this class it is used only inside the synchronized
     * consume.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy HH:mm:ss.SSS",
            Locale.US);
    public static final String NEWLINE = "\n";

    public final RingBufferFile buffer;

    public final StreamConverter converter;

    /**
     * One converter instance is shared by every consume call. Synchronizing consume keeps one
     * conversion's temp state from being overwritten by another.
     */
    @Keep2
    public ParserLogger(@NonNull2 final Context context, @NonNull2 final StreamConverter converter) {
        buffer = new RingBufferFile(context, BUFFER_NAME, BUFFER_SIZE);
        this.converter = converter;
    }

    /**
     * Constructor that encrypts the input stream before writing.
     * @param context Context
     */
    @Inject
    public ParserLogger(@NonNull2 final Context context) {
        this(context, new TempFileEncryptor());
    }

    /**
     * Consumes the given stream to be written to the class implementor's location.
     *
     * @param tag The tag to be associated for the input stream.
     * @param stream The input stream that is to be consumed.
     */
    @Override
    public synchronized void consume(@p0_2 final String tag, @NonNull2 final InputStream stream) {
        final String dateString = DATE_FORMAT.format(new Date());
        String logPrefix;
        // A null or empty tag gives "[time]" with no trailing ": ". Otherwise the prefix is "[time
        // | tag]: ".
        if (TextUtils.isEmpty(tag)) {
            logPrefix = String.format(TIME_ONLY_FORMAT, dateString);
        } else {
            logPrefix = String.format(TAG_FORMAT, dateString, tag);
        }
        InputStream encryptedInputStream = null;
        try {
            // Write prefix and encrypted stream
            buffer.writeString(logPrefix);
            // The prefix is already in the buffer, so if convert throws, the buffer keeps a prefix
            // with no entry and no newline.
            encryptedInputStream = converter.convert(stream);
            buffer.writeStream(encryptedInputStream);
            buffer.writeString(NEWLINE);
        } catch (IOException e) {
            Logger2.e(TAG,e,"Unable to write log from input stream");
        } finally {

            // Close the file streams and delete the file created for storing the encrypted stream.
            converter.cleanup();
            IOUtils.closeQuietly(encryptedInputStream);
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Initializes the file buffer if not initialized yet.
     */
    public synchronized void initBuffer() {
        try {
            if (!buffer.isInitialized()) {
                // A failed init is only logged. The buffer stays uninitialized and a later call
                // tries again.
                buffer.init();
            }
        } catch (IOException e) {
            Logger2.e(TAG,e,"Unable to init file buffer!");
        }
    }

    /**
     * Gets an input stream that contains logs
     * @return InputStream
     */
    public synchronized InputStream getStream() throws IOException {
        return buffer.getInputStream();
    }

    /**
     * Checks if buffer has any logs.
     * @return True if buffer has content
     */
    public synchronized boolean hasContent() {
        return buffer.hasContent();
    }

}
