package app.logging6.handler

import app.logging6.LogFileConfig
import app.logging6.Source
import java.io.File
import java.io.IOException

/**
 * Keeps the log files of one folder for a rolling aggregator: the active file that is written, the
 * closed files it rolls over into, and which of them a request ([Source]) selects.
 * TimeBaseFileHandler names files by time, CapacityLogHandler by index and size.
 */
interface LogFileHandler {

    /** The folder and limits the files are kept by. */
    val schema: LogFileConfig

    /** Takes a new schema; true when it differs from the one held. */
    fun updateSchema(newSchema: LogFileConfig): Boolean

    /** Deletes the files the request selects; true when every delete succeeded. */
    fun discardBatch(request: Source): Boolean

    /** The file being written, or null when there is none in the folder. */
    fun findActiveFile(): File?

    /** Deletes every file of the folder; true when every delete succeeded. */
    fun discardAllFiles(): Boolean

    /** Creates the folder when it is missing; true when it exists afterwards. */
    fun ensureFolder(): Boolean

    /** Whether the active file is full, so that the next entry goes to a new file. */
    fun isRolloverNeeded(): Boolean

    /** The paths of the files the request selects, or null when it selects none. */
    fun getFilesForRequest(request: Source): List<String>?

    /** Creates (or reuses) the active file; null when it cannot be created. */
    @Throws(IOException::class)
    fun createActiveFile(): File?

    /** Closes the active file, opens the next one and trims old files; the closed file's path. */
    @Throws(IOException::class)
    fun moveToNext(): String?
}
