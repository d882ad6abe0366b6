package app.logging6

import app.logging6.handler.LogFileHandler
import java.io.File

/**
 * A log store that appends entries to the active file of its [LogFileHandler] and rolls over to a
 * new file when that one is full (RollingFileAggregator). Requests ([Source]) select its files for
 * reading and discarding; [readEntries] and [removeEntry] are [get] and [discard].
 */
interface LogAggregator : LogStore<String, String> {

    fun getSchema(): LogFileConfig

    fun isInitialized(): Boolean

    fun initialize()

    /** Initializes with the given schema unless already initialized. */
    fun initWithSchema(schema: LogFileConfig)

    fun updateSchema(newSchema: LogFileConfig)

    fun setErrorListener(listener: ((Throwable) -> Unit)?)

    fun getErrorHandler(): ((Throwable) -> Unit)?

    /** Told the path of each file closed by a rollover. */
    fun setRolloverListener(listener: ((String) -> Unit)?)

    fun getRolloverListener(): ((String) -> Unit)?

    /** The application details written as the header of each new file. */
    fun setAppInfo(appInfoDetails: HeaderDetails?)

    /** Supplies the settings text of the meta information file ([metaInfoFile]). */
    fun getDelegate(): StringSupplier?

    fun getFileHandler(): LogFileHandler

    /** The paths of the files the request selects, or null. */
    fun get(request: Source): List<String>?

    /** Deletes the files the request selects. */
    fun discard(request: Source): Boolean

    fun discardAll(): Boolean

    /** The file being written, or null when there is none. */
    fun getFile(): File? = getFileHandler().findActiveFile()

    /**
     * Writes the delegate's text (the SDK and app settings) into the settings file of the log
     * folder and returns it; null when there is no delegate or it has no text.
     */
    fun metaInfoFile(): File? {
        val text = getDelegate()?.get() ?: return null
        val file = File(getSchema().folderPath, AggregatorConstants.settingsFileName)
        file.writeText(text)
        return file
    }

    override fun readEntries(source: Source): List<String>? = get(source)

    override fun removeEntry(source: Source): Boolean = discard(source)
}
