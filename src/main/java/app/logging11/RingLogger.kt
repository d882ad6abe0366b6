/*
 * Appends each formatted log line to a ring buffer file limited to MAX_FILE_SIZE and reads it back
 * as a stream. initialize must run before log or logStream, because their error paths read the
 * lateinit logTag. Failures are reported through Logger2.logWtfWithStack, which writes with
 * Log.wtf only, so a failing write never loops back into this logger.
 */
package app.logging11

import android.content.Context
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class RingLogger(context: Context) : LogSink {
    private val file: RingBufferFile = RingBufferFile(context, RING_LOG_FILE_NAME, MAX_FILE_SIZE)
    private val formatter: LogFormatter = LogFormatter(context)
    private lateinit var logTag: String

    override fun log(level: Int, msg: String) {
        try {
            val processedMsg: String = formatter.format(level, msg)
            file.writeString(processedMsg)
        } catch (e: Exception) {
            Logger2.logWtfWithStack(logTag, e, "Error logging message to ring logger")
        }
    }

    /**
     * Initialize the underlying ring buffer.
     */
    fun initialize(logTag: String) {
        this.logTag = logTag
        // Initialization errors are logged, not thrown, so LoggerState keeps and uses this object
        // even when the file could not be opened.
        try {
            file.init()
        } catch (e: FileNotFoundException) {
            Logger2.logWtfWithStack(
                logTag,
                e,
                "Unable to create or open ring logger backing file"
            )
        } catch (e: IOException) {
            Logger2.logWtfWithStack(
                logTag,
                e,
                "Unable to memory map ring logger backing file"
            )
        } catch (e: Exception) {
            Logger2.logWtfWithStack(logTag, e, "Generic error initializing ring logger")
        }
    }

    /**
     * Open an input stream to the underlying ring buffer data.
     *
     * @return the stream (loaded with current contents of buffer) or null if we fail
     */
    val logStream: InputStream?
        get() {
            var stream: InputStream? = null
            try {
                // Returns null if opening the stream throws.
                stream = file.getInputStream()
            } catch (e: Exception) {
                Logger2.logWtfWithStack(logTag, e, "Unable to read ring logger contents")
            }
            return stream
        }

    companion object {
        const val RING_LOG_FILE_NAME = "ring_log"
        /**
         * That is 5 * 1024 * 1024 = 5,242,880 bytes, the size limit given to RingBufferFile.
         */
        const val MAX_FILE_SIZE = 5 * 1024 * 1024 // 5MB
    }
}
