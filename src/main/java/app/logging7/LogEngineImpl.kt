/*
 * Runs the engine's work on one dedicated thread: initialize, adjustLogSize and both log calls
 * launch tasks onto a single-thread context, while readAll and flush block the caller on that same
 * context. Because everything shares that thread, the stored path and size are touched only there.
 * initialize must run first, since a resize reopens the buffer with the path it stores. Each log
 * call writes a timestamped line to the buffer and then passes level, domain and message to the
 * system log writer.
 */
package app.logging7

import com.lanrilor.act.telemetry.logging.LogLevel
import di.LazyInjected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking

class LogEngineImpl : LogEngine {
    private val buffer by LazyInjected(LogEngine.LogBuffer::class)
    private val systemLog by LazyInjected(LogEngine.LogWriter::class)
    /**
     * The SupervisorJob keeps one failed launched task from cancelling the scope, so later log
     * calls still run.
     */
    private val job = SupervisorJob()
    /**
     * Lazily creates the single thread on which all engine work runs.
     */
    private val logger by lazy { newSingleThreadContext("LogEngineImpl") }
    private val scope by lazy { CoroutineScope(logger + job) }
    private lateinit var logFilePath: String
    private var logSize: Int = 0

    override fun initialize(logFilePath: String, logFileSize: Int) {
        scope.launch {
            this@LogEngineImpl.logFilePath = logFilePath
            this@LogEngineImpl.logSize = logFileSize
            buffer.open(logFileSize, logFilePath)
        }
    }

    @Throws(InterruptedException::class)
    override fun readAll(): String =
            runBlocking(logger) {
                buffer.read()
            }

    override fun adjustLogSize(logFileSize: Int) {
        scope.launch {
            // An equal size does nothing; otherwise, for example 0 then 1024, the buffer is closed
            // and reopened at 1024, which needs the path stored by initialize.
            if (logFileSize != this@LogEngineImpl.logSize) {
                this@LogEngineImpl.logSize = logFileSize
                // Since the log file size has changed re-open the buffer recreate the entire log file.
                buffer.close()
                buffer.open(this@LogEngineImpl.logSize, this@LogEngineImpl.logFilePath)
            }
        }
    }

    override fun log(level: LogLevel, functionalDomain: LogDomain, message: String, context: LogContext?) {
        scope.launch {
            // Add the message to the log buffer.
            buffer.write(formatWithTimestamp(level, functionalDomain, message, context))

            // Add the message to the system log.
            systemLog.write(level, functionalDomain, message)
        }
    }

    override fun log(entry: LogEntry) {
        scope.launch {
            // Add the message to the log buffer.
            buffer.write(entry.logString)

            // Add the message to the system log.
            systemLog.write(entry.level, entry.functionalDomain, entry.messageString)
        }
    }

    @Throws(InterruptedException::class)
    override fun flush(): Boolean {
        // Runs an empty task on the logger thread and waits for it, returning true once tasks
        // queued ahead of it have been dispatched.
        return runBlocking(logger) {
            true
        }
    }
}
