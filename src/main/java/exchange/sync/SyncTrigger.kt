package exchange.sync

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.jalvidor.emailcommon.provider.Mailbox
import javax.inject.Inject
import workspace.intelligence.ExceptionRecorder

class SyncTrigger @Inject constructor(var userFlow: ExceptionRecorder) {

    fun recordFirstSync(extras: Bundle?) {
        // Each record method only records when shouldSync accepts the extras.
        if (shouldSync(extras)) userFlow.beginFlow("Sync Mailbox")
    }

    // Called where a sync is given up before it runs (locked database, no service, no account):
    // the flow begun by recordFirstSync is cancelled.
    fun recordSyncStarted(extras: Bundle?) {
        if (shouldSync(extras)) userFlow.cancelFlow("Sync Mailbox")
    }

    fun recordSyncSuccess(extras: Bundle?) {
        if (shouldSync(extras)) userFlow.endFlow("Sync Mailbox")
    }

    fun recordSyncFailure(extras: Bundle?) {
        if (shouldSync(extras)) userFlow.failFlow("Sync Mailbox")
    }

    @VisibleForTesting
    fun shouldSync(extras: Bundle?): Boolean {
        if (extras == null) {
            return false
        } else if (extras.getBoolean("__initial_sync__")) {
            return true
        } else {
            val mailboxIds = Mailbox.getMailboxIds(extras)
            // Null or empty mailbox id lists are never recorded.
            val wantedMailboxIds = mailboxIds?.takeIf { it.isNotEmpty() }
                ?: return false
            // A request is recorded if at least one mailbox id is outside the list below.
            wantedMailboxIds.forEach {
                when (it) {
                    // Mailbox ids that are not recorded
                    -1L, 65L, 66L, 80L, 13L, 64L, 8L, 2L -> {
                    }
                    else -> return true // Found a real sync request!
                }
            }
            return false // Didn't seem to be anything we'd want to record.
        }
    }
}
