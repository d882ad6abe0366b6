package app.exchange.sync

import android.content.Context
import android.os.RemoteException
import app.tortero.request.DownloadEventAttachmentRequest
import app.logging11.Logger2
import app.routing.Recorder
import com.jalvidor.emailcommon.provider.EmailContent.Attachment as AttachmentRecord
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.service.AccountChecker
import javax.inject.Inject

/**
 * Handler class that will process EWS event attachment requests.
 */
class EventAttachmentHandler @Inject constructor(private val ctx: Context) {

    /**
     * Each failure path reports exactly one status to the recorder and returns. On success the
     * status arrives later through AttachmentLoadCallback.
     */
    fun downloadAttachment(requestData: DownloadEventAttachmentRequest, callback: Recorder) {

        // Unpack data for easier logging.
        val account = requestData.account
        val eventId = requestData.eventId
        val attachmentId = requestData.attachmentId
        val background = requestData.background

        // In case this attachment isn't in the database, bail out.
        if (AttachmentRecord.findById(ctx, attachmentId) == null) {
            // The service is never contacted for an attachment id missing from the database. The
            // caller gets status 17 with nothing loaded.
            Logger2.error(TAG,
                "Aborting event attachment download, missing attachment id $attachmentId for event $eventId!")
            callback.record(eventId, attachmentId, 17,
                0)
            return
        }

        // Wraps the recorder so the service's asynchronous load status reaches the same caller.
        val attachmentCallback = AttachmentLoadCallback(callback)

        // Start the download through the service proxy for the EWS protocol.
        // If we don't have access to one, immediately return a status to indicate this.
        val protocol = ctx.getString(R.string.protocol_ews)
        val serviceProxy = AccountChecker.getServiceProxy(ctx, protocol)

        if (serviceProxy != null) {
            try {
                // Start the download - the result will be dispatched using the callback.
                serviceProxy.loadEventAttachment(attachmentCallback, account.id, attachmentId, background)
            }
            catch (re: RemoteException) {
                Logger2.warn(TAG, "EmailServiceProxy.loadEventAttachment failed: %s", re.toString())
                // A remote failure and a missing proxy both report status 21, so callers cannot
                // tell them apart.
                callback.record(eventId, attachmentId, 21, 0)
            }
        } else {
            Logger2.error(TAG, "No EmailServiceProxy available for protocol %s, attachment %d", protocol, attachmentId)
            callback.record(eventId, attachmentId, 21, 0)
        }
    }

    companion object {
        val TAG = LogTags.prefixTag("EwsEventAttHandler")
    }
}
