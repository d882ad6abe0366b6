/*
 * Downloads one attachment from the Exchange server into a temporary file in the cache directory,
 * encrypting it on the way in with a fresh random key. The same key is then used to reopen the
 * file through a decrypting stream, which is handed to the callback. Writes go through
 * OutputStreamWithProgress, which reports progress to the callback through progressListener. Every
 * path calls onDownloadFinished exactly once: 0 on success, 39 when the file cannot be created or
 * opened, and 48 for any other exception, which is then rethrown. Once the temporary file exists,
 * it is deleted on every path.
 */
package ews.command

import android.content.Context
import db.keys.CipherKeyGenerator
import app.io.OutputStreamWithProgress
import logging.Logger
import crypto.api.CipherKey
import crypto.stream.DecryptingInputStream
import crypto.stream.EncryptingOutputStream
import db.keys.WrappedKey
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.property.complex.Attachment
import microsoft.exchange.webservices.data.property.complex.FileAttachment
import v.k1_2

/**
 * Downloads an attachment from the exchange server and passes the decrypted version to the callback.
 *
 */
class DownloadAttachmentCommand(
    private val context: Context,
    private val params: AttachmentParams,
    accountId: Long,
    @k1_2 var callback: DraftsSyncDelegate,
    priority: Int = 6
) : EwsBaseCommand<Int>(accountId, priority) {

    /**
     * Forwards each progress value from OutputStreamWithProgress unchanged to the callback.
     */
    val progressListener = object : OutputStreamWithProgress.Listener {
        override fun notifyUpdate(newProgress: Int) {
            callback.onProgressUpdate(newProgress)
        }
    }

    @k1_2
    fun createTempFile(): File? {
        try {
            return File.createTempFile("ews_", "tmp", context.cacheDir)
        } catch (ioe: IOException) {
            Logger.warn(LoadAttachmentLogTag.logTag, "Could not create temp file: ${ioe.message}")
            return null
        }
    }

    @k1_2
    fun generateKey(): CipherKey = CipherKeyGenerator().generateRandomKey()

    /**
     * The cast throws ClassCastException if the key is not a WrappedKey, so the key should come
     * from generateKey.
     */
    @k1_2
    fun openDecryptingStream(tmpFile: File, key: CipherKey): InputStream =
            DecryptingInputStream(FileInputStream(tmpFile), key as WrappedKey)

    @k1_2
    fun openEncryptingStream(outputStream: OutputStream, key: CipherKey): OutputStream =
            EncryptingOutputStream(outputStream, key as WrappedKey)

    @k1_2
    fun loadAttachment(outputStream: OutputStream) {
        // The Appointment only supplies the service for the load; the attachment is found by
        // params.serverId alone. ews-java-api keeps the owner constructor protected and the id
        // without a setter, so both are reached by reflection.
        val fileAttachment = FileAttachment::class.java.getDeclaredConstructor(Item::class.java)
            .apply { isAccessible = true }
            .newInstance(Appointment(this.service))
        Attachment::class.java.getDeclaredField("id").apply { isAccessible = true }
            .set(fileAttachment, params.serverId)

        // The attachment content is written into the given stream, which in executeRequest is the
        // encrypting stream.
        fileAttachment.load(outputStream)
    }

    override fun executeRequest(): Int {
        val tmpFile = createTempFile()

        if (tmpFile == null) {
            Logger.error(LoadAttachmentLogTag.logTag, "The temporary file is null for downloading attachment: ${params.attachmentId}")
            callback.onDownloadFinished(status = 39)
            return 39
        }

        // Status reported to the callback once the download ends
        var status = 0
        try {
            // The key is closed only after both the encrypting and decrypting streams are done, so
            // the same key reads back what it wrote.
            generateKey().use { key ->
                //Download attachment
                val attachmentStream: OutputStream =
                        OutputStreamWithProgress(tmpFile, params.size, progressListener)
                // This stream is closed before the file is reopened, so the file holds the
                // complete encrypted content when decryption starts.
                openEncryptingStream(attachmentStream, key).use { encryptingStream ->
                    loadAttachment(encryptingStream)
                }

                //Callback with attachment stream
                openDecryptingStream(tmpFile, key).use { decryptingStream ->
                    callback.onAttachmentDownloaded(decryptingStream)
                }
            }
            // The finally block still runs after this return, reporting status 0.
            return 0
        } catch (fnfe: FileNotFoundException) {
            Logger.errorWithThrowable(LoadAttachmentLogTag.logTag, fnfe, "Unable to open file for attachment download!")
            status = 39
            return 39
        } catch (error: Exception) {
            // Status is set before rethrowing so that the finally block reports 48, while the
            // caller still sees the exception.
            status = 48
            throw error
        } finally {
            // Deletion happens after onAttachmentDownloaded returns, so the callback must finish
            // reading the stream inside that call.
            tmpFile.delete()
            callback.onDownloadFinished(status = status)
        }

    }

    override fun getType(): String = "DownloadAttachment"
}
