package exchange.sync

import annotation2.Keep2
import com.jalvidor.common.logging.LogTags
import app.logging11.Logger2
import javax.inject.Inject
import javax.inject.Singleton
import network.detection.ConnectionFailureTracker

/**
 * Tracks which accounts are in the sync dormant state.
 *
 * To use, call [enterDormant] to enter the dormant state.
 * Call [exitDormantState] to exit from the dormant state. Use [isDormant] to check if an
 * account is in the dormant state.
 */
@Singleton
class DormantStateTracker @Inject constructor() {
    val logTag = LogTags.prefixTag("DormantStateTrack")

    /**
     * Dormancy is stored as per-address connection-failure state in this tracker. This class keeps
     * no state of its own.
     */
    val syncTracker = ConnectionFailureTracker()

    companion object {
        @Keep2
        @JvmStatic
        fun setupDormantState() {

        }

        @Keep2
        @JvmStatic
        fun teardownDormantState() {

        }
    }

    /**
     * Mark the account as not dormant.
     *
     * @param accountEmailAddress The account to exit from dormant state.
     */
    @Synchronized
    fun exitDormantState(accountEmailAddress: String) {
        // A time is logged only when the tracker returns a non-null one.
        val connTime = syncTracker.onConnectionRestored(accountEmailAddress)
        if (connTime != null) {
            Logger2.info(logTag, "Exiting sync dormant state after $connTime")
        }
    }

    /**
     * @param accountEmailAddress
     *
     * @return Whether the account is in the dormant state.
     */
    @Synchronized
    fun isDormant(accountEmailAddress: String): Boolean {
        // This reads the failure check, while wasDormant reads the poor-connection check. The two
        // can differ for the same address.
        return syncTracker.hasFailures(accountEmailAddress)
    }

    /**
     * Mark the account as dormant.
     *
     * @param accountEmailAddress The account that is dormant.
     */
    @Synchronized fun enterDormant(accountEmailAddress: String) {
        // Entering dormancy is recorded as one I/O failure for the address.
        syncTracker.recordIoException(accountEmailAddress)
    }

    /**
     * @param accountEmailAddress
     *
     * @return Whether the account was in the dormant state.
     */
    @Synchronized
    fun wasDormant(accountEmailAddress: String): Boolean {
        return syncTracker.isConnectionPoor(accountEmailAddress)
    }
}
