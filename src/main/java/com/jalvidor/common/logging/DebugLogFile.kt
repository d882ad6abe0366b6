/*
 * Resolves the debug log path under the cache directory and builds a shareable copy of the
 * in-memory ring log. getShareableLogFile needs a non-empty session ID from the app object graph
 * and a ring logger with an available stream. It then writes the default header followed by the
 * stream through LogFileWriter and returns the resulting file. It is synchronized, so two callers
 * never write debuglog.txt at once. It returns null when any precondition fails or an IOException
 * occurs; the exception is logged.
 */
package com.jalvidor.common.logging

import android.content.Context
import android.text.TextUtils
import app.di4.AppComponent
import logging.Logger
import app.logging11.LoggerState
import app.logging11.RingLogger
import java.io.File
import java.io.IOException
import java.io.InputStream

object DebugLogFile {
    const val LOG_FILE_NAME: String = "debuglog.txt"

    fun getLogFile(context: Context): File {
        // Only builds the path; nothing here creates the logs directory or the file.
        val logsDir: File = File(context.cacheDir, "logs")
        return File(logsDir, LOG_FILE_NAME)
    }

    val logSessionId: String?
        get() {
            val objectGraph = AppComponent.getObjectGraph()
            return objectGraph.sessionId.toString()
        }

    // create a new file to share via debug.
    @Synchronized
    fun getShareableLogFile(context: Context): File? {
        val sessionId: String? = logSessionId
        if (TextUtils.isEmpty(sessionId)) {
            return null
        }
        val ringLogger: RingLogger? = LoggerState.ringLogger
        if (ringLogger != null) {
            val logStream: InputStream? = ringLogger.logStream
            if (logStream != null) {
                try {
                    val outputFile: LogFileWriter = LogFileWriter(
                        context,
                        LOG_FILE_NAME
                    )
                    try {
                        return outputFile.writeDefaultHeader() // header first.
                            .writeStream(logStream)
                            .getFile()
                    } finally {
                        // Both the stream and the writer are closed whether or not writing
                        // succeeded; an IOException thrown while closing is also caught by the
                        // outer catch.
                        logStream.close()
                        outputFile.close()
                    }
                } catch (e: IOException) {
                    Logger.errorWithThrowable(
                        LogTags.LOG_TAG,
                        e,
                        "Failed to get sharable file of ring logger"
                    )
                }
            }
        }
        return null
    }
}
