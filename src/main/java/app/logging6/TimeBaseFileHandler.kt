/*
 * Manages a folder of log files named by timestamps. Writes go to one "<start>_active.txt" file;
 * on rollover it is renamed to "<start>_<end>.txt" and a new active file is created.
 * findActiveFile and createActiveFile set the shared activeFile field, which isRolloverNeeded and
 * moveToNext read, so one of them must run first. listFilesInRange parses the times from closed
 * files' names and serves both getFilesForRequest and discardBatch, which moveToNext calls to
 * delete files older than getCleanupThreshold.
 */
package app.logging6

import android.util.Log
import androidx.annotation.VisibleForTesting
import annotation2.Keep2
import app.logging6.handler.LogFileHandler
import app.util2.Logger2
import java.io.File
import java.io.IOException

/**
 * This class will take care of all file related tasks in case of sdk  to store logs.
 */
@Keep2
open class TimeBaseFileHandler(override var schema: FileLogSchema) : LogFileHandler {
    companion object {
        private const val TAG = "TSBHandler"

        const val ACTIVE_SUFFIX = "_active.txt"
    }

    /**
     * Fixed at construction from the schema's folder path; updateSchema does not move it.
     */
    private val folder: File
    /**
     * Null until findActiveFile or createActiveFile sets it.
     */
    private var activeFile: File?
    private var fileName: String?

    init {
        activeFile = null
        fileName = null

        val path = schema.folderPath
        folder = File(path)
    }

    /**
     * Returns the closed file's path, or null if the file is missing or the renamed file is empty
     * and deleted. A failed renameTo also yields null, because a missing target reads length 0.
     */
    private fun renameActiveFile(tempFile: File?): String? {
        Logger2.debug(TAG, " close current file ")

        if (tempFile == null || !tempFile.exists()) {
            return null
        }

        val path = tempFile.absolutePath
        // For example, ".../1000_active.txt" renamed at 5000 becomes ".../1000_5000.txt".
        val updatedPath = path.replace(ACTIVE_SUFFIX, "_${System.currentTimeMillis()}.txt")
        val file = File(updatedPath)
        val success = tempFile.renameTo(file)

        if (file.length() == 0L) {
            file.delete()
            Logger2.debug(TAG, "deleted file")
            return null
        }

        Logger2.debug(TAG, "destibnation file ${file.path} renamed $success")
        return file.path
    }

    override fun updateSchema(newSchema: LogFileConfig): Boolean {
        // A config that isn't a FileLogSchema keeps only its folder path. The method returns false
        // when the result equals the current schema.
        val new = newSchema as? FileLogSchema ?: FileLogSchema(newSchema.folderPath)
        if (new == schema) {
            Log.i(TAG, "Schemas are same")
            return false
        }

        schema = new
        return true
    }

    override fun discardBatch(request: Source): Boolean {
        // Any Source other than Range makes this cast throw.
        val range = request as Source.Range
        val filesToDelete = listFilesInRange(range)
        Logger2.info(TAG, "discard files count ${filesToDelete?.size}")

        return try {
            var success = true
            filesToDelete?.forEach {
                val file = File(it)
                // delete() runs before && so that every file is still attempted after an earlier
                // failure; a null list yields true.
                success = file.delete() && success
                Log.i(TAG, "deletion successful for file $it ? $success ")
            }
            success
        } catch (e: IOException) {
            Logger2.error(TAG, "error discarding batch: ", e)
            false
        }
    }

    override fun findActiveFile(): File? {
        Log.i(TAG, "getactiveFile")
        // folder.list() order is unspecified, so with several active files the one picked is
        // arbitrary.
        val files = folder.list()
        val active =
            files?.firstOrNull { fileName ->
                fileName.endsWith(ACTIVE_SUFFIX)
            }
        if (active.isNullOrBlank()) {
            activeFile = null
        } else {
            activeFile = File(folder, active)
        }

        return activeFile
    }

    override fun discardAllFiles(): Boolean {
        Logger2.warn(TAG, "discarding all files")
        var success = true
        folder
            .listFiles()
            .forEach {
                // This also removes the active file.
                val deleted = it.delete()
                success = success && deleted
            }
        return success
    }

    override fun ensureFolder(): Boolean {
        // mkdirs also creates missing parent folders.
        var success: Boolean = folder.exists() || folder.mkdirs()

        Logger2.debug(TAG, "file created or existed $success")
        return success
    }

    /**
     * Example: length 10,000 plus bufferSize 500 against maxFileSize 10,400 gives 10,500 ≥ 10,400,
     * so a rollover is needed.
     */
    override fun isRolloverNeeded(): Boolean = activeFile != null && activeFile!!.length() + schema.bufferSize >= schema.maxFileSize

    override fun getFilesForRequest(request: Source): List<String>? {
        val filter = request as Source.Range
        return listFilesInRange(filter)
    }

    @Throws(IOException::class)
    override fun createActiveFile(): File? {
        val now = currentTimestamp()
        val fileName = now + ACTIVE_SUFFIX

        val file = File(folder, fileName)
        // An existing file of the same name is reused; createNewFile can throw IOException when
        // the folder is absent, so ensureFolder should run first.
        var success = file.exists()
        if (!success) {
            success = file.createNewFile()
        }

        if (!success) {
            return null
        }

        activeFile = file
        return activeFile
    }

    internal fun currentTimestamp(): String {
        return System.currentTimeMillis().toString()
    }

    /**
     * "1000_5000.txt" gives (1000, 5000); names whose parts don't parse as numbers give (-1, -1).
     */
    internal fun parseFileTimes(fileName: String): Pair<Long, Long> =
        try {
            val parts = fileName.replace(".txt", "").split("_")
            if (parts[1].contains(ACTIVE_SUFFIX)) {
                parts[0].toLong() to -1L
            } else {
                parts[0].toLong() to parts[1].toLong()
            }
        } catch (e: Exception) {
            -1L to -1L
        }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal open fun getCleanupThreshold(): Long {
        // Returns the later of two cut-offs. With more than maxDirSize+1 entries, it takes the end
        // time of the name at index maxDirSize+1 after sorting. Sorting is by string, so it
        // matches numeric order only while the timestamps have the same digit count. Example:
        // maxDirSize 2 and five entries gives index 3.
        val folderFiles = folder.list()
        val dirLimit =
            if (folderFiles != null && folderFiles.size != 0 && folderFiles.size - 1 > schema.maxDirSize) {
                folderFiles.sort()
                val time =
                    parseFileTimes(folderFiles[schema.maxDirSize + 1])
                        .second
                time
            } else {
                0L
            }

        // The age cut-off wins whenever the directory cut-off is lower, including the -1 from a
        // name that won't parse.
        val fileThresholdTime = System.currentTimeMillis() - schema.maxFileAge
        if (dirLimit > fileThresholdTime) {
            return dirLimit
        }

        return fileThresholdTime
    }

    @Throws(IOException::class)
    override fun moveToNext(): String? {
        // With no active file, or an empty one, nothing is created or cleaned and null is
        // returned.
        val fileName = renameActiveFile(activeFile)
        if (fileName == null) {
            return null
        }

        val activeFile = createActiveFile()
        // Cleanup passes start 0, which selects closed files ending at or before the threshold.
        if (activeFile != null) {
            // Perform clean up
            discardBatch(Source.Range(0, getCleanupThreshold()))
        }

        return fileName
    }

    internal fun listFilesInRange(filter: Source.Range): List<String>? {
        val size = folder.list()?.size
        Logger2.info(TAG, "time based files from folder $folder $size")
        var files = folder.list()
        if (files == null) {
            files = arrayOf()
        }
        // Returns null for an unreadable or empty folder; it can still return an empty list when
        // no closed file matches.
        if (files.isEmpty()) {
            return null
        }

        // Keep the closed files whose start/end times match the requested range
        val filesList = ArrayList<String>()
        files
            .forEach {
                if (!it.contains(ACTIVE_SUFFIX)) {
                    val time = parseFileTimes(it)
                    val time1 = time.first
                    val time2 = time.second
                    val c =
                        when {
                            // A start of 0 matches on end time, and an end of 0 matches start ≥
                            // start. Otherwise the start must fall in [start, end), so with range
                            // (100, 300) "200_400.txt" matches.
                            filter.start == 0L -> time2 <= filter.end
                            filter.end == 0L -> time1 >= filter.start
                            else -> time1 >= filter.start && time1 < filter.end
                        }

                    // Names that didn't parse would satisfy time2 ≤ end, so the -1 checks exclude
                    // them.
                    if (!time1.equals(-1L) && !time2.equals(-1L) && c) {
                        filesList.add(it)
                    }
                }
            }

        return filesList.map { "${folder.path}${File.separator}$it" }
    }
}
