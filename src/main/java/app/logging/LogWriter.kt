/*
 * Sends each formatted log line to up to two sinks, chosen once from the configured writer type: a
 * logcat sink and a file sink. The sinks are built in the init block, so later changes to settings
 * take effect only if initSinks is called again. If setup throws an IOException, it is logged, and
 * sinks not yet assigned stay null and are skipped on write.
 */
package app.logging

import android.content.Context
import android.util.Log
import app.logext.DefaultLogExtension
import app.logext.LogExtension
import app.logfile.LogFileSink
import app.logfile.LogFileWriter
import app.logging2.LogSink
import app.logging2.LogcatWriter
import app.prefs2.PolicyConfiguration
import app.prefs2.ContentPreferences
import com.lanrilor.contentsdk.logger.enums.LogLevel
import com.lanrilor.contentsdk.logger.enums.LogWriterType
import java.io.IOException

class LogWriter(private val context: Context) : LogWriterContract {
    var primarySink: LogSink? = null
    var fileSink: LogFileSink? = null
    var extension: LogExtension? = null

    private val tag = "LogWriter"

    var settings: PolicyConfiguration = ContentPreferences()

    init {
        try {
            // Runs after the property initializers above, so settings already holds its
            // ContentPreferences default here.
            initSinks()
        } catch (e: IOException) { Log.e(tag, "Failed to initialize Log Writer")}
    }

    override fun write(formattedLogs: String, logLevel: LogLevel, t: Throwable?) {
        if (primarySink != null) { primarySink!!.log(formattedLogs, logLevel, t) }
        // The file sink gets only the text, while the level and throwable reach the primary sink
        // alone.
        if (fileSink != null) fileSink!!.write(formattedLogs)
    }

    /**
     * Only the file sink is reset, and the logcat sink is left alone.
     */
    override fun reset() { if (fileSink != null) fileSink!!.reset() }

    // Creates one sink for each writer type enabled in the settings.
    @Throws(IOException::class)
    fun initSinks() {
        val writerType = settings.logWriterType
        with(LogWriterType) {
            if (isLogcatWriter(writerType)) { primarySink = LogcatWriter() }
            if (isFileWriter(writerType)) { fileSink = LogFileWriter(context, settings.logFileName, settings.logFileSize) }
            if (isServerWriter(writerType)) { extension = DefaultLogExtension() }
        }
    }
}
