package banner

import app.logging11.Logger2

/**
 * The record of one mail sync's result (ImapPopWorkerService's sync failure path): the account
 * type, the time the sync started, its result code and message. Nothing in the tree reads the
 * record, so it is logged, nothing more (as ProviderQueries' write-only failure record).
 */
class BannerSingleLineBinding(private val accountType: Int) {

    fun record(startTime: Long, result: Int, message: String?) {
        Logger2.info(TAG, "Sync result %d for account type %d (started %d): %s",
            result, accountType, startTime, message)
    }

    companion object {
        private const val TAG = "SyncResultRecord"
    }
}
