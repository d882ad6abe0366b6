/*
 * A tracker that records nothing and is provided when analytics are not allowed. Every callback is
 * ignored, trackMessage always returns 3, the not-tracked code, and getSyncedMessages returns an
 * empty list.
 */
package app.push.ens

import app.event.MeetingService
import solsazo.SolsaZo

public class NoOpSolsaZoTracker: SolsaZoTracker, MeetingService {
    override fun onParsingComplete(accountId: Long) {
        // No-op.
    }

    override fun discardMessages(accountId: Long) {
        // No-op.
    }

    override fun trackMessage(newMessage: SolsaZo): Int {
        return 3
    }

    override fun getSyncedMessages(accountId: Long): List<SolsaZo> {
        // Just return empty.
        return listOf()
    }

    override fun addPendingMessage(message: SolsaZo) {
        // No-op.
    }
}
