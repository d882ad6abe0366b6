/*
 * Gives the process one shared logger that formats each message on the calling thread and hands
 * the write to a coroutine on the IO dispatcher. Creating the instance assigns the formatter and
 * writer kept in the companion, so those lateinit fields are unset until getOrCreate first runs.
 * Each level method without a throwable passes null to its three-argument form, and all of them
 * end in formatAndWriteLog.
 */
package app.logging

import android.content.Context
import app.log.DefaultLogFormatter
import app.log.LogFormatter
import com.lanrilor.contentsdk.logger.enums.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Logger private constructor(context: Context) : Logger2 {
    companion object {
        lateinit var formatter: LogFormatter
        lateinit var logWriter: LogWriterContract
        private var instance: Logger? = null

        @Synchronized
        fun getOrCreate(context: Context): Logger {
            // Later calls ignore their context, and the writer keeps the one from the first call.
            if (instance == null) { instance = Logger(context) }
            return instance as Logger
        }
    }
    var scope = CoroutineScope(Dispatchers.IO)

    init {
        // These are companion fields, so they are shared by every caller rather than owned by this
        // instance.
        formatter = DefaultLogFormatter()
        logWriter = LogWriter(context)
    }

    override fun reset() { logWriter.reset() }

    override fun error(source: String, message: String, t: Throwable?) {
        formatAndWriteLog(source, message, LogLevel.ERROR, t)
    }

    override fun error(source: String, message: String) { error(source, message, null) }

    override fun fatal(source: String, message: String, t: Throwable?) {
        formatAndWriteLog(source, message, LogLevel.FATAL, t)
    }

    override fun fatal(source: String, message: String) { fatal(source, message, null) }

    override fun debug(source: String, message: String) { debug(source, message, null) }

    override fun warn(source: String, message: String, t: Throwable?) {
        formatAndWriteLog(source, message, LogLevel.WARN, t)
    }

    override fun debug(source: String, message: String, t: Throwable?) {
        formatAndWriteLog(source, message, LogLevel.DEBUG, t)
    }

    override fun warn(source: String, message: String) { warn(source, message, null) }

    override fun info(source: String, message: String, t: Throwable?) {
        formatAndWriteLog(source, message, LogLevel.INFO, t)
    }

    override fun info(source: String, message: String) { info(source, message, null) }

    fun formatAndWriteLog(source: String, message: String, logType: LogLevel, t: Throwable?) {
        // The thread id is read before launch, so it names the calling thread, not the IO worker.
        val formattedLogs = formatter.format(logType, Thread.currentThread().id, source, message)
        // Each write is a separate launch on a multithreaded pool, so lines may reach the sinks
        // out of call order.
        scope.launch { logWriter.write(formattedLogs, logType, t) }
    }
}
