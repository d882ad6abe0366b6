package app.routing

import java.io.InputStream

/**
 * Saves the content of a downloaded attachment into the app's store for the attachment's row.
 */
interface AttachmentSaveDelegate {

    /**
     * Saves [inputStream] as the content of attachment [attachmentId] of account [accountId];
     * returns whether it was saved.
     */
    fun saveAttachment(accountId: Long, attachmentId: Long, inputStream: InputStream): Boolean
}
