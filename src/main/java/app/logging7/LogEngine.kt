package app.logging7

import com.lanrilor.act.telemetry.logging.LogLevel

/**
 * The log engine behind Logger2: it keeps the log lines in a file-backed buffer and hands each
 * message to the system log. LogEngineImpl is the engine; di/DiModulesKt binds it, its buffer
 * (MemoryMappedRingBuffer) and its system-log writer (LogcatWriter).
 */
interface LogEngine {

    /** Opens the log buffer in the file at logFilePath, of logFileSize bytes. */
    fun initialize(logFilePath: String, logFileSize: Int)

    /** Everything the buffer holds, oldest first. */
    @Throws(InterruptedException::class)
    fun readAll(): String

    /** Re-opens the buffer at a new size. */
    fun adjustLogSize(logFileSize: Int)

    fun log(level: LogLevel, functionalDomain: LogDomain, message: String, context: LogContext?)

    fun log(entry: LogEntry)

    /** Returns once every message handed in before it is written. */
    @Throws(InterruptedException::class)
    fun flush(): Boolean

    /** Writes a message to the system log. */
    interface LogWriter {
        fun write(level: LogLevel, functionalDomain: LogDomain, message: String)
    }

    /** The file-backed buffer the log lines are kept in. */
    interface LogBuffer {
        fun open(capacity: Int, filePath: String)

        fun close()

        fun write(output: String)

        fun read(): String

        fun delete()
    }
}
