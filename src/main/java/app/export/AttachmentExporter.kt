package app.export

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.archive.AttachmentUtils
import com.jalvidor.emailcommon.provider.EmailContent
import logging.Logger
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Copies a stored attachment (mail or calendar) into the platform's Downloads collection
 * (MediaStore.Downloads, API 29+) under its file name and MIME type. Each call answers the new
 * Downloads entry's Uri, or null when the copy fails.
 */
object AttachmentExporter {

    private const val TAG = "AttachmentExporter"

    @JvmStatic
    fun export(context: Context, contentUri: String, attachment: EmailContent.Attachment): Uri? =
        copyToDownloads(context, Uri.parse(contentUri), attachment)

    @JvmStatic
    fun exportCalendarAttachment(context: Context, contentUri: String,
            attachment: EmailContent.Attachment): Uri? =
        copyToDownloads(context, Uri.parse(contentUri), attachment)

    private fun copyToDownloads(context: Context, source: Uri, attachment: EmailContent.Attachment): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // MediaStore.Downloads exists from API 29 on.
            return null
        }
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, attachment.fileName)
            put(MediaStore.Downloads.MIME_TYPE, attachment.mimeType)
            put(MediaStore.Downloads.IS_PENDING, 1)
        }
        val item = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            // The stored file is read through the attachment storage, as AttachmentUtils opens it.
            val input = AttachmentUtils.openAttachmentStream(source)
                ?: throw FileNotFoundException("No stored file for attachment ${attachment.id}")
            input.use { inp ->
                val output = resolver.openOutputStream(item)
                    ?: throw FileNotFoundException("Cannot open the Downloads entry")
                output.use { inp.copyTo(it) }
            }
            values.clear()
            values.put(MediaStore.Downloads.IS_PENDING, 0)
            resolver.update(item, values, null, null)
            item
        } catch (e: IOException) {
            Logger.errorWithThrowable(TAG, e, "Attachment export failed")
            resolver.delete(item, null, null)
            null
        }
    }
}
