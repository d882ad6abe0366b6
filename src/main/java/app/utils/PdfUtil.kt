package app.utils

import android.webkit.MimeTypeMap
import java.io.File

/**
 * isPdfUrl checks only the extension text, so a URL with no extension returns false.
 */
internal object PdfUtil {
    /**
     * Checks if the given URL points to a PDF file based on its file extension.
     *
     * @param url The URL or file path to check
     * @return True if the URL ends with .pdf extension, false otherwise
     */
    fun isPdfUrl(url: String): Boolean = MimeTypeMap.getFileExtensionFromUrl(url)?.lowercase()?.equals(other = "pdf", ignoreCase = true) == true

    /**
     * Deletes the specified file from the file system.
     *
     * @param file The File object to delete
     * @return True if the file existed and was successfully deleted, false otherwise
     */
    fun deleteFile(file: File): Boolean {
        // delete() can still return false for a file that exists.
        if (file.exists()) return file.delete()
        return false
    }
}
