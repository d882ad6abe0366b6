/*
 * Classifies a file, reached through a content Uri or a file path, by its leading bytes.
 * probeFileType reads eight bytes through openStream and compares them with two fixed signatures
 * using matchesSignature. On the second signature it opens the file again through
 * containsRmsEntry, which parses it with POIFS and searches the directory tree with hasRmsEntry.
 * The isMdp flag picks, for every open, between FileHelper on the Uri's path and the context's
 * ContentResolver. Each check opens its own stream and closes it with use.
 */
package app.irm2

import android.content.Context
import android.net.Uri
import annotations.Annotated
import annotations.Keep2
import com.jalvidor.common.logging.LogTags
import app.content3.FileHelper
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import logging.Logger
import org.apache.poi.poifs.filesystem.DirectoryEntry
import org.apache.poi.poifs.filesystem.POIFSFileSystem

class RmsFileDetector(val context: Context) {

    private val rmsSignature = intArrayOf(46, 112, 102, 105, 108, 101, 2)
    private val oleSignature = intArrayOf(208, 207, 17, 224, 161, 177, 26, 225)
    private val logTag: String = LogTags.prefixTag("RMSFileUtil")

    @Retention(AnnotationRetention.SOURCE)
    annotation class Marker

    /**
     * Returns 2 when the file starts with the RMS signature, 1 when it is an OLE compound
     * file holding a DRM data space, and 0 otherwise.
     */
    @Annotated
    @Throws(FileNotFoundException::class)
    fun probeFileType(fileUri: Uri, isMdp: Boolean): Int {
        val buffer = ByteArray(8)
        // Only one read call is made. A short read, end of stream (-1), an IOException or a null
        // stream all give a count below 8, so the method returns 0 without comparing signatures.
        val readCount = openStream(fileUri, isMdp)?.use { stream ->
            try {
                stream.read(buffer, 0, 8)
            } catch (error: IOException) {
                Logger.errorWithThrowable(logTag, error, "error reading stream")
                0
            }
        } ?: 0

        if (readCount >= 8) {
            try {
                if (matchesSignature(rmsSignature, buffer)) {
                    return 2
                }
                // The header comparison runs first, so the second stream is opened and parsed only
                // when the header matches; any parse or open failure is logged and the result
                // falls to 0.
                if (matchesSignature(oleSignature, buffer) && containsRmsEntry(fileUri, isMdp)) {
                    return 1
                }
            } catch (error: Exception) {
                Logger.errorWithThrowable(logTag, error, "RMS check failed")
            }
        }
        return 0
    }

    @Keep2
    @Throws(FileNotFoundException::class)
    fun openStream(uri: Uri, isMdp: Boolean): InputStream? = if (isMdp) {
        // With isMdp set, only the Uri's path component is used to open the file.
        FileHelper.openReadStream(uri.path)
    } else {
        context.contentResolver.openInputStream(uri)
    }

    @Keep2
    @Throws(IOException::class)
    fun containsRmsEntry(uri: Uri, isMdp: Boolean): Boolean = openStream(uri, isMdp)?.use { stream ->
        val fileSystem = POIFSFileSystem(stream)
        hasRmsEntry(fileSystem.root)
    } ?: false

    // Checks the names of the direct entries, then descends through the sub-directories of each directory entry
    @Keep2
    fun hasRmsEntry(root: DirectoryEntry): Boolean = root.any { entry ->
        entry.name == "\\tDRMDataSpace" || entry.name == "DRMEncryptedDataSpace" ||
            (entry is DirectoryEntry && entry.entries.asSequence().any { child ->
                child is DirectoryEntry && hasRmsEntry(child)
            })
    }

    @Keep2
    fun matchesSignature(signature: IntArray, buffer: ByteArray): Boolean =
        signature.indices.all { buffer[it] == signature[it].toByte() }
}
