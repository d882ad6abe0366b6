package app.logfile

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The log file of the content layer's file writer: logs/[fileName] in the app's cache directory,
 * each entry appended on its own line. The file never grows past [maxSize] bytes (the policy's
 * log file size): an entry that would pass it starts the file over. The constructor throws
 * IOException when the directory or the file cannot be made, as LogWriter.initSinks expects.
 */
class LogFileWriter @Throws(IOException::class) constructor(
    context: Context,
    fileName: String,
    private val maxSize: Int
) : LogFileSink {

    private val file: File

    init {
        val dir = File(context.cacheDir, DIR_NAME)
        if (!dir.exists() && !dir.mkdirs()) {
            throw IOException("Unable to create log path")
        }
        file = File(dir, fileName)
        if (!file.exists() && !file.createNewFile()) {
            throw IOException("Unable to create log file")
        }
    }

    @Synchronized
    override fun write(text: String) {
        val bytes = (text + "\n").toByteArray(Charsets.UTF_8)
        val append = file.length() + bytes.size <= maxSize
        try {
            FileOutputStream(file, append).use { it.write(bytes) }
        } catch (e: IOException) {
            // A failed write loses this entry only; logging must not throw into its caller.
        }
    }

    @Synchronized
    override fun reset() {
        try {
            FileOutputStream(file, false).close()
        } catch (e: IOException) {
            // The file stays as it was.
        }
    }

    private companion object {
        const val DIR_NAME = "logs"
    }
}
