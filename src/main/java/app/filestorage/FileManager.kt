/*
 * Performs file operations on a configurable dispatcher (IO by default): recursive deletion,
 * single-file deletion, and saving an in-memory byte buffer to a file under a parent folder.
 * saveFile creates any missing parent directories and writes through copyStreamToFile. It returns
 * the file's URI string, and on a write failure it removes the partial file before rethrowing as
 * FileStorageException.
 */
package app.filestorage

import com.jalvidor.msgraph.datasource.filestorage.FileStorageException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.ByteArrayOutputStream
import java.io.File

internal class FileManager(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val log: Logger
) {

    suspend fun deleteDirectory(fileParentFolder: File, fileName: String): Boolean =
        withContext(ioDispatcher) {
            val success = File(fileParentFolder, fileName).deleteRecursively()
            log.info(TAG, "Deleting file directory is successful: $success")
            success
        }

    suspend fun deleteFile(fileParentFolder: File, fileName: String): Boolean =
        withContext(ioDispatcher) {
            val file = File(fileParentFolder, fileName)
            // The existence check short-circuits, so a missing file yields false without calling
            // delete.
            return@withContext file.exists() && file.delete()
        }

    suspend fun saveFile(
        fileParentFolder: File,
        fileName: String,
        outputStream: ByteArrayOutputStream
    ): String = withContext(ioDispatcher) {
        val file = File(fileParentFolder, fileName)
        // An existing file is returned as is; its content is not compared with the buffer and
        // nothing is written.
        if (file.exists()) {
            // TODO consider checking if file size is equal to previously acquired
            // response size, or maybe check file hash
            return@withContext file.toURI().toString()
        }

        // Ensure parent directories exist
        val parentDir = file.parentFile
        if (parentDir != null && !parentDir.exists()) {
            // mkdirs can return false when another caller created the directory at the same
            // moment, so existence is checked again before failing.
            if (!parentDir.mkdirs() && !parentDir.exists()) {
                throw FileStorageException("Failed to create directory: ${parentDir.absolutePath}")
            }
        }

        try {
            copyStreamToFile(outputStream, file)
            return@withContext file.toURI().toString()
        } catch (e: Exception) {
            // Clean up the corrupted/partial file
            if (file.exists()) {
                val deleted = file.delete()
                log.warn(TAG, "Deleted incomplete file: ${file.absolutePath}, success: $deleted")
            }
            // The original exception is kept as the cause so the underlying I/O error stays
            // visible.
            throw FileStorageException("Error saving photo file: ${e.message}", e)
        }
    }

    private suspend fun copyStreamToFile(outputStream: ByteArrayOutputStream, file: File) {
        withContext(ioDispatcher) {
            // use closes the buffered stream, which flushes the remaining bytes; an error during
            // that flush still reaches the cleanup in saveFile.
            file.outputStream().buffered().use { fileOutputStream ->
                outputStream.writeTo(fileOutputStream)
            }
        }
    }

    companion object {
        const val TAG = "FileManager"
    }
}
