package network.detection

import iofailure.IoFailureInfo
import iofailure.IoFailureStore
import java.util.concurrent.TimeUnit

/**
 * Responsible for tracking the number of IO exceptions per account.
 */
class ConnectionFailureTracker {
  var cache: IoFailureStore? = null
  var failureCounts: HashMap<String, IoFailureInfo> = HashMap()

  val accountsWithPoorConnections: Set<String>
    /** Gets a set of all accounts that currently have a poor network connection  */
    @Synchronized get() {
      // This getter does not reload the cache, so it reflects the last loaded or recorded counts.
      return failureCounts
        .filter { it.value.failureCount > NUM_FAILURES_UNTIL_POOR_CONNECTION }
        .keys
    }

  // region Public API ---------------------------------------------------------------------------------
  @Synchronized
  fun recordIoException(accountEmailAddress: String) {
    // Every public call reloads failureCounts from the cache, replacing the in-memory map, so with
    // no cache available nothing is recorded.
    if (!loadCache()) {
      AppRestrictions
        .logger
        ?.logVerbose(TAG, "Couldn't load cache for connection failure count")
      return
    }

    val countsForAccount =
      failureCounts[accountEmailAddress] ?: IoFailureInfo().also {
        failureCounts[accountEmailAddress] = it
      }

    val newFailureCount: Int = countsForAccount.failureCount + 1

    val processor = AppRestrictions.logger
    if (processor != null) {
      processor.logInfo(
        TAG,
        "Updated consecutive IO exceptions count: " +
          newFailureCount +
          " for account: " +
          accountEmailAddress
      )
    }
    countsForAccount.failureCount = newFailureCount

    val poorConnectionTimer: ExecutionTimer = countsForAccount.poorConnectionTimer
    // Poor means strictly above the limit: with a limit of 2, the third consecutive failure marks
    // the account poor.
    val hasPoorConnection = newFailureCount > NUM_FAILURES_UNTIL_POOR_CONNECTION
    // The timer starts and listeners are notified only when the account first turns poor, so its
    // time counts from the first poor detection, not the latest failure.
    if (hasPoorConnection && !poorConnectionTimer.isRunning) {
      AppRestrictions
        .logger
        ?.logInfo(TAG, "Detected poor connection quality for account: $accountEmailAddress")
      poorConnectionTimer.start()
      AppType.onConnectionQualityChanged()
    }

    failureCounts[accountEmailAddress] = countsForAccount
    val accountsCache = cache
    // Persisted so the next loadCache reads back this count instead of the older stored one.
    accountsCache?.saveIoFailedCounts(failureCounts)
  }

  @Synchronized
  fun onConnectionRestored(accountEmailAddress: String): String? {
    if (!loadCache()) {
      AppRestrictions
        .logger
        ?.logVerbose(TAG, "Couldn't load cache for connection failure count")
      return null
    }

    var dormantDuration: String? = null
    val countsForAccount =
      failureCounts[accountEmailAddress] ?: IoFailureInfo().also {
        failureCounts[accountEmailAddress] = it
      }
    // We were able to contact the server, so the failure count goes back to zero
    countsForAccount.failureCount = 0
    val poorConnectionTimer = countsForAccount.poorConnectionTimer
    // A duration is returned only if the account was poor; otherwise the result is null.
    if (poorConnectionTimer.isRunning) {
      AppRestrictions
        .logger
        ?.logInfo(
          TAG,
          "Connection has been restored with server for account: $accountEmailAddress"
        )
      AppType.onConnectionQualityChanged()
      poorConnectionTimer.stop()

      // The timer is stopped first so the current run is added to elapsedMillis, which keeps
      // adding up over every start/stop pair.
      dormantDuration = formatDormantDuration(poorConnectionTimer.elapsedMillis)
    }
    failureCounts[accountEmailAddress] = countsForAccount
    val accountsCache = cache
    accountsCache?.saveIoFailedCounts(failureCounts)
    return dormantDuration
  }

  /**
   * Dropping the cache makes the next loadCache fetch AppRestrictions.connectionFailureCache
   * again.
   */
  fun reset() {
    cache = null
    failureCounts = HashMap()
  }
  // endregion

  /**
   * Returns true if the given account has connection related failures that we need to handle.
   *
   * @param accountEmailAddress The email address of the account
   */
  @Synchronized
  fun isConnectionPoor(accountEmailAddress: String): Boolean {
    if (!loadCache()) {
      AppRestrictions
        .logger
        ?.logVerbose(TAG, "Couldn't load cache for connection failure count")
      return false
    }

    val countsForAccount =
      failureCounts[accountEmailAddress] ?: IoFailureInfo().also {
        failureCounts[accountEmailAddress] = it
      }

    return countsForAccount.failureCount > NUM_FAILURES_UNTIL_POOR_CONNECTION
  }

  /**
   * Returns true if any accounts have connection related failures that we need to handle.
   */
  @Synchronized
  fun isAnyConnectionPoor(): Boolean {
    if (!loadCache()) {
      AppRestrictions
        .logger
        ?.logVerbose(TAG, "Couldn't load cache for connection failure count")
      return false
    }

    for ((key, value) in failureCounts) {
      if (value.failureCount > NUM_FAILURES_UNTIL_POOR_CONNECTION) {
        AppRestrictions
          .logger
          ?.logVerbose(TAG, "Poor connection detected for account $key")
        return true
      }
    }
    AppRestrictions.logger?.logVerbose(TAG, "Poor connection not found for any account.")
    return false
  }

  // region Tracked IO Exceptions ---------------------------------------------------------------------
  @Synchronized
  fun hasFailures(accountEmailAddress: String): Boolean {
    if (!loadCache()) {
      AppRestrictions
        .logger
        ?.logVerbose(TAG, "Couldn't load cache for connection failure count")
      return false
    }

    val countForAccount =
      failureCounts[accountEmailAddress] ?: IoFailureInfo().also {
        failureCounts[accountEmailAddress] = it
      }
    // True from the first failure, before the account counts as poor.
    return countForAccount.failureCount > 0
  }

  /** Loads the failure counts from the cache, returning false when no cache is available. */
  fun loadCache(): Boolean {
    // While no cache exists, this lookup is retried on every call.
    if (cache == null) {
      cache = AppRestrictions.connectionFailureCache
    }
    if (cache != null) {
      failureCounts = (cache as IoFailureStore).loadIoFailedCounts()
    }

    return (cache != null)
  }
  // endregion

  /**
   * Gets the time spent by the app in dormant state when it's unable to interact with the server.
   */
  fun formatDormantDuration(durationMillis: Long): String {
    val poorConnectionDuration: String
    // Minutes are truncated: 59_999 ms gives "Less than a minute", 119_999 ms gives "1 minute(s)".
    val durationMinutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis).toInt()
    if (durationMinutes < 1) {
      poorConnectionDuration = "Less than a minute"
    } else {
      poorConnectionDuration = durationMinutes.toString() + " minute(s)"
    }

    val processor = AppRestrictions.logger
    if (processor != null) {
      processor.logInfo(
        TAG,
        "Time taken to exit dormant state: $poorConnectionDuration"
      )
    }
    return poorConnectionDuration
  }

  companion object {
    private const val TAG = "ConnFailureTrack"

    // Once we hit 3 failures back to back, this means that the network is bad
    private const val NUM_FAILURES_UNTIL_POOR_CONNECTION: Int = 2
  }
}
