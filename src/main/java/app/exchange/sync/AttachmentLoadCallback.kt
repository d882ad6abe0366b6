package app.exchange.sync

import android.os.Bundle
import app.routing.Recorder
import com.jalvidor.emailcommon.service.IEmailServiceCallback

/**
 * Service callback for attachment loading that forwards the load status to the given callback.
 */
class AttachmentLoadCallback( private val callback: Recorder) : IEmailServiceCallback.Stub() {

    /**
     * Sync progress and auto-discovery results are ignored. Only load status is forwarded.
     */
    override fun onProgress(accountId: Long, folderId: Long, progress: Int, messageCount: Int) {
    }

    override fun onAutoDiscoverResult(result: Bundle?) {
    }

    override fun loadAttachmentStatus(eventId: Long, attachmentId: Long, statusCode: Int, loaded: Int) {
        // Status arguments are passed through unchanged.
        callback.record(eventId, attachmentId, statusCode, loaded)
    }
}
