/*
 * Stores attachment bytes in a content repository instead of the parent storage. On decrypt (mail)
 * or encrypt (calendar), the stream goes to ContentUploadTask, and the returned entity's logical
 * path is written into the matching attachment row. Reads by descriptor, stream or File look that
 * path up and open it. They fall back to the parent implementation when no path is recorded. A
 * failed upload likewise falls back to the parent. findEntity resolves a repository file from a
 * URI string.
 */
package app.archive

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import annotation2.Blocking
import app.attachment3.ContentUploadTask
import app.content3.FileHelper
import app.logging11.Logger2
import com.jalvidor.emailcommon.provider.EmailContent.Attachment as AttachmentRecord
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.storageFramework.ContentFilesProvider
import com.jalvidor.emailcommon.provider.EmailContent.Attachment
import com.jalvidor.emailcommon.utility.ProviderAttachmentStorage
import com.jalvidor.unified.providers.AccountColumns
import common.delivery.ContentManager
import app.calendar.provider.AttachmentAuthority
import crypto.api.CipherKey
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class ContentManagedAttachmentStorage(val context: Context) : ProviderAttachmentStorage(context){

    companion object {

        @JvmStatic
        fun findEntity(uri: Uri): FileEntity? {

            val fileEntities = ContentManager.getInstance().repositoryStore.findFilesInRepository(null, uri.toString(), null, null, false)

            when {
                fileEntities.isEmpty() -> return null

                fileEntities.size > 1 -> {
                    Logger2.error(ContentStorageLog.TAG,"Multiple entities found whereas only one entity required.")
                    return fileEntities[0]
                }

                else -> return fileEntities[0]
            }
        }
    }

    @Throws(IOException::class)
    override fun decryptAttachment(inputStream: InputStream, attachmentUri: Uri, decKey: CipherKey): Long {

        val attachmentId: Long = AccountColumns.getAttachmentId(attachmentUri)
        val att = Attachment.findById(context, attachmentId)
        var fileEntity: FileEntity? = null

        if (att != null && !isFlagSet(att.flags)) {
            // A stored size of 0 is treated as unknown, so the stream is read once to count bytes.
            // For example, 20000 bytes arrive as reads of 8192, 8192 and 3616, giving 20000.
            if(att.size == 0L) {
                var size = 0L
                // An existing BufferedInputStream is reused so that mark and reset act on the
                // stream being uploaded.
                val bufferedStream = if (inputStream is BufferedInputStream) inputStream else BufferedInputStream(inputStream, 8192)

                // measure the stream, then rewind it for the upload
                bufferedStream.mark(Int.MAX_VALUE)
                val tmp = ByteArray(8192)
                var nbyte: Int
                while (bufferedStream.read(tmp).also { nbyte = it } != -1) {
                    size += nbyte.toLong()
                }

                att.size = size

                // Rewinds to the mark so the upload receives every byte counted above. With the
                // Int.MAX_VALUE mark limit, the buffer keeps all bytes read until this point.
                bufferedStream.reset()
                fileEntity = ContentUploadTask().uploadAttachment(bufferedStream, attachmentUri, att)
            } else {
                fileEntity = ContentUploadTask().uploadAttachment(inputStream, attachmentUri, att)
            }

            // A null entity means the upload failed, and control falls through to the parent.
            if (fileEntity != null) {
                updateAttachmentPath(fileEntity, attachmentId)
                return fileEntity.size
            }
        }

        Logger2.debug(ContentStorageLog.TAG, "upload to csdk failed")
        return super.decryptAttachment(inputStream, attachmentUri, decKey)
    }

    @Throws(IOException::class)
    override fun encryptAttachment(inputStream: InputStream, uri: Uri, cipherKey: CipherKey): Long {
        val attachmentId = AccountColumns.getAttachmentId(uri)
        // The account id comes from the URI separately from the attachment id; it is passed to
        // the event upload (its accountId).
        val attachmentRecordId = com.jalvidor.unified.providers.AccountColumns.getAccountId(uri)

        val attachmentRecord = AttachmentRecord.findById(context, attachmentId)

        if (null != attachmentRecord) {
            val fileEntity = ContentUploadTask().uploadEventAttachment(inputStream, uri, attachmentRecord, attachmentRecordId)

            fileEntity?.let {
                updateEventAttachmentPath(it, attachmentId)
                return it.size
            }
        }

        Logger2.debug(ContentStorageLog.TAG, "upload to csdk failed")

        return super.encryptAttachment(inputStream, uri, cipherKey)
    }

    @Throws(FileNotFoundException::class)
    override fun openFileDescriptor2(contentUri: Uri, mode: String): ParcelFileDescriptor? {
        if ("com.jalvidor.email.attachmentprovider".equals(contentUri.authority)) {
            val attachmentId = AccountColumns.getAttachmentId(contentUri)
            val localPath: String? = if (AttachmentUtils.isCachedUri(contentUri))
                getEventAttachmentPath(context, attachmentId) else getAttachmentPath(context, attachmentId)

            if (localPath != null) {
                val uri = ContentFilesProvider.buildUri(localPath)
                return context.contentResolver.openFileDescriptor(uri, mode)
            }
        }

        return super.openFileDescriptor2(contentUri, mode)
    }

    /**
     * Uses the same path lookup as openFileDescriptor2 but opens the path directly with
     * FileHelper.
     */
    override fun openInputStream2(contentUri: Uri): InputStream? {
        if ("com.jalvidor.email.attachmentprovider".equals(contentUri.authority)) {
            val attachmentId = AccountColumns.getAttachmentId(contentUri)
            val localPath: String? = if (AttachmentUtils.isCachedUri(contentUri))
                getEventAttachmentPath(context, attachmentId) else getAttachmentPath(context, attachmentId)

            if (localPath != null)
                return FileHelper.openReadStream(localPath)

        }

        return super.openInputStream2(contentUri)
    }

    /**
     * Uses the mail attachment record's path. With no stored path, the parent decides the file.
     */
    override fun getAttachmentFile2(messageId: Long, attachmentId: Long): File {
        val localPath = getAttachmentPath(context, attachmentId)

        return if (localPath != null)
            File(localPath) else super.getAttachmentFile2(messageId, attachmentId)
    }

    @Blocking
    private fun getAttachmentPath(context: Context, attachmentId: Long): String? {
        val att = Attachment.findById(context, attachmentId)
        return att?.logicalPath
    }

    /**
     * Same as getAttachmentFile2, but reads the path from the calendar attachment record.
     */
    override fun getLegacyAttachmentFile(messageId: Long, attachmentId: Long): File {
        val localPath = getEventAttachmentPath(context, attachmentId)

        return if (localPath != null)
            File(localPath) else super.getLegacyAttachmentFile(messageId, attachmentId)
    }

    @Blocking
    private fun getEventAttachmentPath(context: Context, attachmentId: Long): String? {
        val attachmentRecord = AttachmentRecord.findById(context, attachmentId)
        return attachmentRecord?.logicalPath
    }

    private fun isFlagSet(flags: Int): Boolean {
        // When this bit is set, decryptAttachment skips the upload and defers to the parent.
        return (flags and 0x800) != 0
    }

    /**
     * Writes only the fileLogicalPath column. The row is addressed by its id in the URI, so no
     * selection is passed.
     */
    private fun updateAttachmentPath(fileEntity: FileEntity, attachmentId: Long) {
        val uri = ContentUris.withAppendedId(Attachment.CONTENT_URI, attachmentId)
        val logicalPath = ContentValues(1)
        logicalPath.put("fileLogicalPath", fileEntity.logicalFilePath)

        context.contentResolver.update(uri, logicalPath, null, null)
    }

    /**
     * Mirror of updateAttachmentPath for rows under the calendar attachment content URI.
     */
    private fun updateEventAttachmentPath(fileEntity: FileEntity, attachmentId: Long) {
        val uri = ContentUris.withAppendedId(AttachmentAuthority.CalendarAttachmentUris.contentUri(), attachmentId)
        val logicalPath = ContentValues(1)
        logicalPath.put("fileLogicalPath", fileEntity.logicalFilePath)

        context.contentResolver.update(uri, logicalPath, null, null)
    }



}
