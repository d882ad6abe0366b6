package files

import app.storage.FileUtils2
import java.io.File
import java.util.UUID

/**
 * File helpers of the SDK log upload (MultipartLogHandler, its one caller).
 */
object FileHelper {

    /**
     * A new unique id: MultipartLogHandler names each log upload request, and the folder its files
     * are gathered in, after it, so a random UUID string.
     */
    @JvmStatic
    fun generateId(): String = UUID.randomUUID().toString()

    /** Deletes a file, or a folder with all it holds; the tree's FileUtils2 does the work. */
    @JvmStatic
    fun deleteRecursively(file: File) {
        FileUtils2.deleteRecursively(file)
    }
}
