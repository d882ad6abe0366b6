/*
 * Downloads one event attachment and forwards the download's progress and result to an optional
 * callback. Each task built by createLoadTask gets the attachment's id, flags and location, the
 * expected size, the retry count and the shared listener. The command then drives the listener:
 * progress updates, the downloaded stream, and a final status.
 */
package ews.calendar

import android.content.Context
import android.os.RemoteException
import androidx.annotation.VisibleForTesting
import app.archive.AttachmentUtils
import app.di4.AppComponent
import logging.Logger
import com.jalvidor.emailcommon.provider.EmailContent.Attachment as AttachmentRecord
import email.service.AttachmentCallback
import ews.command.AttachmentParams
import ews.command.DownloadAttachmentCommand
import ews.command.DraftsSyncDelegate
import java.io.InputStream

/**
 * Loads the data of the event [attachment].
 *
 * @param remoteCallback receives the status and the progress of the load.
 */
class EventAttachmentLoader
constructor(val context: Context, private val attachment: AttachmentRecord, private val size: Long,
     private val remoteCallback: AttachmentCallback? = null, val retries: Int = 6) {

    /** create load task **/
    @VisibleForTesting
    fun createLoadTask() : DownloadAttachmentCommand {
       val attachmentParams = AttachmentParams(attachment.id, attachment.flags, attachment.location)
        // Every task built here shares the single listener below, so all of them report to the
        // same callback.
        return DownloadAttachmentCommand(context, attachmentParams, size, listener, retries)
    }

    // Builds a new task on each call and hands it to the application's EWS command executor; the
    // executor's submit result is returned.
    fun loadAsync() = AppComponent.getInstance().getEwsCommandExecutor().submit(createLoadTask())

    @VisibleForTesting
    val listener : DraftsSyncDelegate = object : DraftsSyncDelegate {

        override fun onDownloadFinished(statusCode: Int) {
            val currentReceiver = remoteCallback
            // Progress is set from the status: 0 is reported with 100 and any other code with 0.
            currentReceiver?.onLoadStatus(attachment.messageKey, attachment.id, statusCode, if (statusCode == 0) 100 else 0)
        }

        override fun onProgressUpdate(progress: Int) {
            try {
                val currentReceiver = remoteCallback
                // Progress updates always carry status 1; only this callback catches a
                // RemoteException, which it logs and drops.
                currentReceiver?.onLoadStatus(attachment.messageKey, attachment.id, 1, progress)
            } catch (re: RemoteException) {
                Logger.error(eventAttachmentLoadLogTag, "RemoteException in loadEventAttachment: ${re.message}")
            }
        }

        override fun onAttachmentDownloaded(inputStream: InputStream) {
            // The stream is written out by saveAttachment as soon as the command delivers it.
            saveAttachment(inputStream)
        }
    }

    @VisibleForTesting
    fun saveAttachment(inputStream: InputStream) {
        // The attachment record and expected size go along so the saved data can be matched to
        // this attachment.
        AttachmentUtils.saveCalendarAttachment(context, inputStream, attachment, size)
    }
}
