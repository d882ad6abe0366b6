package exchange.ops

import android.content.Context
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags

/**
 * The ping state conversions that PingTracker calls, and the ping end/error records PingManager
 * writes.
 */
object DbCoroutineScope {

    private val TAG = LogTags.prefixTag("PingManager")

    // PingManager records each ping's end and each ping error here. Nothing in the tree reads such
    // a record and no column holds it, so it is logged, as the tree's other write-only records are.

    @JvmStatic
    fun onPingEnded(context: Context, accountId: Long, amAccount: android.accounts.Account) {
        Logger2.info(TAG, "Ping ended for account [%d]", accountId)
    }

    @JvmStatic
    fun onPingError(context: Context, accountId: Long, amAccount: android.accounts.Account, pingResult: Int) {
        Logger2.info(TAG, "Ping error %d for account [%d]", pingResult, accountId)
    }

    /**
     * PingTracker.getPingStatus's conversion of a count (1 after a success, else the error count) to
     * the status it returns. Nothing in the tree maps a count to another status, so the status is
     * the count itself.
     */
    @JvmStatic
    fun toPingStatus(count: Int): Long = count.toLong()
}
