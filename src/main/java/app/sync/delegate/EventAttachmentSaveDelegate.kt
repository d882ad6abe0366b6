/*
 * Saves a calendar attachment stream by looking up the attachment record by id and passing the
 * stream, record and account id to AttachmentUtils, returning whether this finished.
 */
package app.sync.delegate

import android.content.Context
import app.archive.AttachmentUtils
import app.logging11.Logger2
import app.routing.AttachmentSaveDelegate
import com.jalvidor.emailcommon.provider.EmailContent.Attachment as AttachmentRecord
import java.io.InputStream

/**
 * Delegate implementation for saving event attachments.
 */
class EventAttachmentSaveDelegate(
    private val context: Context
) : AttachmentSaveDelegate {

    companion object {
        private const val TAG = "EvtAttSaveDelegate"
    }

    override fun saveAttachment(
        accountId: Long,
        attachmentId: Long,
        inputStream: InputStream
    ): Boolean {
        return try {
            // Get the attachment record
            val attachment = AttachmentRecord.restoreWithId(context, attachmentId)
            // An id with no stored record returns false before anything reads the stream.
            if (attachment == null) {
                return false
            }

            // Save the attachment using AttachmentUtils
            AttachmentUtils.saveCalendarAttachment(context, inputStream, attachment, accountId)
            true
        } catch (e: Exception) {
            Logger2.error(TAG, "Failed to save event attachment", e)
            false
        }
    }
}
