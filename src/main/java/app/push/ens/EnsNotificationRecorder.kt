package app.push.ens

import androidx.annotation.WorkerThread
import app.logging11.Logger2
import com.jalvidor.email.prefs.EnsPreferences

/**
 * Records the unread inbox messages that sync brings to an ENS-enabled account
 * (EmailOpExecutor.recordSyncedMessage): the newest one's time becomes the account's last inbox
 * sync time, the cutoff that the tracker applies to pushed messages (shouldTrack,
 * deleteOldPushedMessages). This is the time step of [SolsaZoTracker.onParsingComplete], done per
 * message; the tracking itself is done by the tracker (EmailOpExecutor.trackNewMessage).
 */
class EnsNotificationRecorder(private val ensPreferences: EnsPreferences) {

    @WorkerThread
    fun record(accountId: Long, messageId: String?, timeStamp: Long) {
        // Only a newer message moves the cutoff; messages synced out of order keep the newest time.
        if (timeStamp > ensPreferences.getLastInboxSyncTime(accountId)) {
            ensPreferences.setLastInboxSyncTime(accountId, timeStamp)
            Logger2.debug(TAG, "lastMailSyncedTimeStamp: %d (message %s)", timeStamp, messageId)
        }
    }

    private companion object {
        const val TAG = "EnsNotificationRecorder"
    }
}
