package exchange.ops

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.collection.ArrayMap
import app.di4.AppComponent
import logging.Logger
import com.jalvidor.common.logging.LogTags
import java.util.Collections

/**
 * Helper class to track the current ping state for an Exchange account that's using the optimized ping logic.
 */
object PingTracker {

    private val TAG = LogTags.prefixTag("PingTracker")

    /**
     * The ping success count for a particular exchange account, the key being the account ID and the value the success count
     * for that account. A map is used because the logic is implemented in a singleton and the counts need to be
     * tracked for individual Exchange accounts. The map is synchronized for thread-safe access.
     */
    private val pingSuccessCountMap: MutableMap<Long, Int> = Collections.synchronizedMap(ArrayMap())

    /**
     * The ping error count for a particular exchange account, the key being the account ID and the value the error count
     * for that account. The map is synchronized for thread-safe access.
     */
    private val pingErrorCountMap: MutableMap<Long, Int> = Collections.synchronizedMap(ArrayMap())

    // The number of successful Ping transactions required before the error count is reset when the
    // optimized ping logic is enabled.
    const val OPTIMIZED_SUCCESS_THRESHOLD = 2

    // The number of successful Ping transactions required before the error count is reset otherwise.
    const val DEFAULT_SUCCESS_THRESHOLD = 1

    /**
     * Returns the status of the Ping mechanism for the given account, derived from the values in the
     * [pingSuccessCountMap] and [pingErrorCountMap]. Any successful ping counts as a good state,
     * otherwise the status is derived from the error count.
     *
     * @return the status of the current Ping state of the client.
     */
    @JvmStatic
    fun getPingStatus(accountId: Long): Long {
        // Every recorded error resets the success count. A positive success count therefore means
        // at least one success since the last error, and gives status 1 whatever the error count.
        // Otherwise the raw error count is converted: no successes and 3 errors gives
        // toPingStatus(3).
        val status = if (getSuccessCount(accountId) > 0) 1 else getErrorCount(accountId)

        return DbCoroutineScope.toPingStatus(status)
    }

    /**
     * Returns the value of the error count for the given account
     * in the [pingErrorCountMap].
     * @param accountId The ID of the account in which we'd like the error count
     * @return the integer value of the error count for a particular Exchange account.
     */
    @JvmStatic
    fun getErrorCount(accountId: Long): Int {
        // Accounts with no entry read as 0, because get returns null for them.
        return pingErrorCountMap.get(accountId) ?: 0
    }

    /**
     * Retrieves the number of successful Ping transactions for a particular Exchange account
     * from the [pingSuccessCountMap]
     * @param accountId The ID of the account in which we'd like to fetch the Ping success count
     * @return the integer value indicating the number of successful ping transactions for a particular
     * Exchange account.
     */
    @JvmStatic
    fun getSuccessCount(accountId: Long): Int {
        return pingSuccessCountMap.get(accountId) ?: 0
    }

    /**
     * Reset method to clear the global state of all ping success / error counts.
     */
    @JvmStatic
    @VisibleForTesting
    fun clearCounts() {
        // Each clear is synchronized on its own, but the two clears together are not one atomic
        // step.
        pingSuccessCountMap.clear()
        pingErrorCountMap.clear()
    }

    /**
     * Set the value of the number of times that a particular Exchange account has failed a ping attempt.
     * @param accountId the ID of the account for which we'd like to set the error count.
     * @param errorCount the number of failed ping attempts.
     */
    @JvmStatic
    fun setErrorCount(accountId: Long, errorCount: Int) {
        // Setting 0 leaves the success count alone, so clearing errors does not discard successes
        // already counted.
        pingErrorCountMap.put(accountId, errorCount)

        // When ping failures occur we'll reset the success counter, otherwise we'd never reset the error counter
        // since we only reset it upon a successful ping transaction that meets the threshold requirements for
        // resetting the error count.
        if (errorCount > 0) {
            resetSuccessCount(accountId)
        }
    }

    /**
     * Increment the value of the number of times that a particular Exchange account has failed a ping attempt.
     * @param accountId the ID of the account for which we'd like to increment the error count.
     */
    @JvmStatic
    fun incrementErrorCount(accountId: Long) {
        // For example, an error count of 2 becomes 3, and the success count goes to 0.
        var errorCount = getErrorCount(accountId)
        errorCount++
        pingErrorCountMap.put(accountId, errorCount)
        Logger.debug(TAG, "Ping error count incremented to value $errorCount")

        // When ping failures occur we'll reset the success counter, otherwise we'd never reset the error counter
        // since we only reset it upon a successful ping transaction that meets the threshold requirements for
        // resetting the error count.
        resetSuccessCount(accountId)
    }

    /**
     * Increment the count of the number of successful Ping transactions for a particular Exchange account
     * as well as attempt to reset the ping error count if it meets the requirements based on whether or
     * not the optimized ping logic is enabled.
     * @param context the context in which this is called.
     * @param accountId the ID of the account for which we'd like to increment the success count.
     */
    @JvmStatic
    fun incrementSuccessCount(context: Context, accountId: Long) {
        // With optimize_ping on and 3 errors, the first success makes the count 1 and nothing is
        // reset. The second makes it 2, and the error count becomes 0. The success count is not
        // reset here, so it keeps growing until the next error.
        var successCount = getSuccessCount(accountId)
        successCount++
        pingSuccessCountMap.put(accountId, successCount)
        Logger.debug(TAG, "Ping success count incremented to value $successCount")

        // The error count is read after the new success count is stored, so the check sees the
        // updated pair.
        if (shouldResetErrors(context, getErrorCount(accountId), successCount)) {
            resetErrorCount(accountId)
            Logger.info(TAG, "Resetting the ping error count.")
        }
    }

    /**
     * Resets the ping error count to 0 for the given account.
     * @param accountId The ID of the account for which the ping error should be reset.
     */
    fun resetErrorCount(accountId: Long) {
        // Stores 0 rather than removing the entry, so later reads return 0 either way.
        pingErrorCountMap.put(accountId, 0)
    }

    /**
     * Resets the ping success count to 0 for the given account
     * @param accountId The ID of the account for which the ping success count should be reset.
     */
    fun resetSuccessCount(accountId: Long) {
        pingSuccessCountMap.put(accountId, 0)
    }

    /**
     * Determine whether or not we should reset the ping error count for a particular account based on the
     * ping logic being used (optimized v. default) and the count of successful ping transactions.
     * @param context the context within which this check is occurring
     * @param errorCount the current value of the error count.
     * @param successCount the current value of the success count.
     * @return true if the error count should be reset, false otherwise.
     */
    fun shouldResetErrors(context: Context, errorCount: Int, successCount: Int): Boolean {
        val threshold: Int

        // The flag is read on every call, so a change takes effect at the next success without a
        // restart.
        threshold = if (AppComponent.get().featureFlags().isEnabled("optimize_ping")) {
            OPTIMIZED_SUCCESS_THRESHOLD

        } else {
            DEFAULT_SUCCESS_THRESHOLD
        }

        // With no errors there is nothing to reset, so this is false whatever the success count.
        return errorCount != 0 && successCount >= threshold
    }
}
