/*
 * Builds and runs a download command for one attachment, passing progress to an optional callback
 * and saving the downloaded stream. executeLoad calls buildLoader, which packs the attachment's
 * id, size and location into AttachmentParams. It hands these and progressListener to
 * DownloadAttachmentCommand. The listener routes status updates to the callback and the downloaded
 * stream to saveAttachment.
 */
package ews.mail

import android.content.Context
import android.os.RemoteException
import app.archive.AttachmentUtils
import ews.command.AttachmentParams
import ews.command.DownloadAttachmentCommand
import ews.command.DraftsSyncDelegate
import com.jalvidor.emailcommon.provider.EmailContent
import app.di4.AppComponent
import app.logging11.Logger2
import app.ralbenix.EwsResult
import email.service.AttachmentCallback
import v.k1_2
import java.io.InputStream

/**
 * Loads attachments.
 */
class AttachmentLoader(
        private val context: Context,
        private val attachment: EmailContent.Attachment,
        private val attachmentId: Long,
        private val callback: AttachmentCallback? = null,
        private val flags: Int = 6) {

    @k1_2
    val progressListener : DraftsSyncDelegate = object: DraftsSyncDelegate{
        // Sends the status as the fourth argument, with 1 fixed in the third; with no callback
        // nothing is reported.
        override fun onProgressUpdate(status: Int) {
            try {
                // Only status updates catch RemoteException; a RemoteException in onDownloadFinished is
                // not caught here.
                callback?.onLoadStatus(attachment.messageKey, attachment.id, 1, status)
            } catch (exception: RemoteException) {
                Logger2.error(AttachmentLogTag.getLogTag(),
                        "RemoteException in loadEventAttachment: " + exception.message);
            }
        }


        // Passes progress as the third argument: progress 0 reports (0, 100), while 5 reports (5,
        // 0).
        override fun onDownloadFinished(progress: Int) {
            // Full progress is reported only when the value is 0, otherwise none.
            callback?.onLoadStatus(attachment.messageKey, attachment.id, progress,
                    if (progress == 0) 100 else 0);

        }

        override fun onAttachmentDownloaded(inputStream: InputStream) {
            saveAttachment(inputStream)

        }
    }

    @k1_2
    fun buildLoader(): DownloadAttachmentCommand {
        val attachmentParams = AttachmentParams(attachment.id, attachment.size.toInt(), attachment.location)
        // A new command is built on each call, with attachmentId and flags (6 unless given) passed
        // unchanged.
        return DownloadAttachmentCommand(context, attachmentParams, attachmentId, progressListener, flags)

    }

    fun executeLoad(): EwsResult<Int> {
        val result = AppComponent.getInstance().ewsCommandExecutor.execute(buildLoader())
        return result


    }

    @k1_2
    fun saveAttachment(inputStream: InputStream) {
        // The stream is handed over as is; it is not closed here.
        AttachmentUtils.saveEmailAttachment(context, inputStream, attachment);
    }
}
