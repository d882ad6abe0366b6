/*
 * Lists the entries of a zip attachment without extracting them. loadAttachments opens the
 * attachment stream on the configured dispatcher, wraps it in a ZipInputStream and closes both
 * through use; readEntries walks the entries and records each name and size. Saving is not
 * supported.
 */
package app.archive

import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * logic to handle extract file information from zip file
 *
 */

class ZipFileExtractor : AttachmentStore {

    /**
     * Dispatcher for loadAttachments, IO by default; a test can swap it in.
     */
    @VisibleForTesting
    var scope: CoroutineDispatcher = Dispatchers.IO


    override suspend fun saveAttachments(attachments: List<FileEntry>) {
        // No-op
    }

    @Throws(IOException::class, IllegalArgumentException::class)
    override suspend fun loadAttachments(uri: Uri): List<FileEntry> {
        return withContext(scope) {
            // A null stream from openAttachmentStream yields an empty list, not an error.
            AttachmentUtils.openAttachmentStream(uri)
                    ?.use { attachmentStream ->
                        ZipInputStream(attachmentStream).use {
                            readEntries(it)
                        }
                    } ?: listOf()

        }
    }

    @VisibleForTesting
    @Throws(IOException::class, IllegalArgumentException::class)
    fun readEntries(zis: ZipInputStream): List<FileEntry> {
        return mutableListOf<FileEntry>().apply {
            var entry = zis.nextEntry
            while (entry != null) {
                // The entry is closed without reading its data, so only header metadata is
                // collected. ZipEntry.size is -1 when the header does not give the size, and that
                // value is stored as is.
                zis.closeEntry()
                add(
                        FileEntry(
                                name = entry.name,
                                size = entry.size
                        )
                )
                entry = zis.nextEntry
            }
        }
    }

    companion object {
        val TAG = LogTags.prefixTag("ZipFileExtractor")
    }
}
