package com.jalvidor.common.logging;

import android.content.Context;

import annotation2.NonNull2;

import app.di4.AppComponent;

import app.logging11.Logger2;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import v.p0_2;

/**
 * Copies the parser logger's ring buffer into a titled log file that can be shared.
 */
public class ParserLogExporter {
    public static final String PARSER_LOG_FILE_NAME = "parser_response_error_logs.txt";
    public static final String PARSER_LOG_TITLE = "PARSER RESPONSE ERROR LOGS";
    public static final String TAG = LogTags.prefixTag("ParserWtr");

    /**
     * Exports parser logs to a log file. Each log entry contains the date, tag and logged stream.
     * @param context Context
     * @return File that contains logs.
     */
    @p0_2
    public static File exportParserLogs(@NonNull2 final Context context) {
        final ParserLogger parserLogger = AppComponent.getInstance().getParserLogger();
        try {
            final InputStream loggerStream = parserLogger.getStream();
            // A null stream means there is nothing to export, and no file is created.
            if (loggerStream == null) {
                return null;
            }

            final LogFileWriter fileWriter = new LogFileWriter(context, PARSER_LOG_FILE_NAME);
            try {
                return fileWriter.writeSection(PARSER_LOG_TITLE).writeStream(loggerStream).getFile();
            } finally {
                // Both close even when writing fails. An IOException from any step is logged and
                // turned into a null return.
                IOUtils.closeQuietly(loggerStream);
                fileWriter.close();
            }
        } catch (IOException e) {
            Logger2.e(TAG, e, "Failed to get sharable file of ring logger");
            return null;
        }
    }
}
