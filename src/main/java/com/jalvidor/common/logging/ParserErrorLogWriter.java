package com.jalvidor.common.logging;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.apache.commons.io.IOUtils;
import com.jalvidor.injection.ObjectGraphController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class to handle writing out parser error logs.
 */
public class ParserErrorLogWriter {

    private static final String tag = Logging.subTag("ParserWtr");
    private static final String fileName = "parser_response_error_logs.txt";
    private static final String title = "PARSER RESPONSE ERROR LOGS";

    /**
     * Default no-op constructor
     */
    private ParserErrorLogWriter() {

    }

    /**
     * Method for getting a shareable file with the contents of the parser error log.
     *
     * This does disk I/O and should only be called from a background thread.
     *
     * @param context Any old context.
     * @return The written log file, or null if there is no content or it could not be written.
     */
    @Nullable
    public static File getShareableLogFile(@NonNull final Context context) {

        // Default to null, so that it won't be added to the attachments
        File logFile = null;

        final ParserErrorLogger parserErrorLogger
                = ObjectGraphController.getObjectGraph().parserErrorLogger();

        InputStream logContents = null;
        try {
            // Per getContentStream's contract this is a live view of the buffer, not a copy.
            logContents = parserErrorLogger.getContentStream();
            // A null stream means there is nothing to share, so null is returned and no attachment
            // is added.
            if (logContents != null) {
                final LogFileBuilder fileBuilder = new LogFileBuilder(context, fileName);

                final File builtFile;
                try {
                    // The header is written first, then the whole buffer content.
                    builtFile = fileBuilder.appendHeader(title).appendStream(logContents).getFile();
                } finally {
                    // Both are closed even if building throws. An IOException is then caught below
                    // and null is returned.
                    IOUtils.closeQuietly(logContents);
                    fileBuilder.close();
                }
                // Assigned only after the build succeeds, so a failed build returns null.
                logFile = builtFile;
            }
        } catch (IOException ioe) {
            LogUtils.error(tag, ioe, "Failed to get sharable file of ring logger");
        }
        return logFile;
    }
}
