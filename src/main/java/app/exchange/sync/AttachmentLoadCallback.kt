package app.exchange.sync

import android.os.Bundle
import app.routing.Recorder
import email.service.AttachmentCallback

/**
 * Service callback for attachment loading that forwards the load status to the given callback.
 */
class AttachmentLoadCallback( private val callback: Recorder) : AttachmentCallback.Stub() {

    /**
     * Progress and save notifications are ignored. Only load status is forwarded.
     */
    override fun onProgress(progressBundle: Bundle?) {
    }

    override fun onLoadStatus(eventId: Long, attachmentId: Long, statusCode: Int, loaded: Int) {
        // Status arguments are passed through unchanged.
        callback.record(eventId, attachmentId, statusCode, loaded)
    }

    override fun onSaveStatus(accountId: Long, attachmentId: Long, statusCode: Int, savedPath: Int) {
    }
}
