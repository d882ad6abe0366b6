package app.routing

import android.content.Context
import app.tortero.request.AvailabilityRequest
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.msprotocols.EwsAvailabilityState
import com.jalvidor.msprotocols.EwsFailureClassification
import com.jalvidor.msprotocols.EwsGraphMode
import com.jalvidor.msprotocols.EwsGraphModeResolver
import dagger.Lazy
import ews.di.MSGraphQualifier
import app.feature.FeatureRegistry
import java.time.Clock
import java.time.LocalDate
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import app.logging11.Logger2
import app.logging11.Redactor

/**
 * Singleton, so one lock map and one set of per-account counters serve every caller. Per-account
 * state lives in preferences; this class only coordinates reads and writes to it.
 */
@Singleton
class EwsAvailabilityTracker
@Inject
constructor(
    private val context: Context,
    val preferences: EwsAvailabilityPreferences,
    val featureRegistry: FeatureRegistry,
    private val ioDispatcher: CoroutineDispatcher,
    @MSGraphQualifier private val msGraphApi: Lazy<TransportApi>,
    private val clock: Clock,
    private val modeResolver: EwsGraphModeResolver,
) {
    /** Per-account locks guarding the tracker's persisted per-account state. */
    val accountLocks: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    // computeIfAbsent is atomic, so concurrent callers for the same email get the same lock object
    // until clearAccountState removes it.
    private fun lockFor(accountEmail: String): Any = accountLocks.computeIfAbsent(accountEmail) { Any() }

    /**
     * Records a hard failure for [accountEmail] and applies the trip rule.
     *
     * State-machine summary.
     *
     *   1. Increment the consecutive-hard-failure counter.
     *   2. If current state is UNAVAILABLE → no cross-validation. The breaker is
     *      already tripped.
     *   3. If the trip criterion is met AND no cross-validation has been
     *      attempted in the recent cooldown window → advance the cooldown
     *      timer and ask for cross-validation. The consumer of [TripDecision]
     *      is responsible for the actual cross-validation network I/O.
     *   4. Otherwise → log, no state change.
     *
     * The trip criterion fires when the consecutive hard-failure count
     * reaches the threshold and the last success is old enough.
     * [recordSuccess] clears the counter.
     *
     * If the breaker is currently UNAVAILABLE the counter still
     * increments but no state change happens.
     */
    fun evaluateFailure(accountEmail: String): TripDecision {
        // The counter is incremented before the UNAVAILABLE check, so it keeps growing while the
        // breaker is tripped.
        preferences.incrementHardFailureCount(accountEmail)
        Logger2.debug(
            EwsTrackerConfig.logTag,
            "recordFailure: incremented count=${preferences.getConsecutiveHardFailureCount(accountEmail)} for account=${Redactor.redactString(
                accountEmail
            )}"
        )

        val currentState = preferences.getState(accountEmail)
        if (currentState === EwsAvailabilityState.UNAVAILABLE) {
            // The count in this decision is 0, not the stored counter.
            return TripDecision(false, 0, 0L)
        }

        val count = preferences.getConsecutiveHardFailureCount(accountEmail)
        val lastSuccess = preferences.getLastSuccessTime(accountEmail)
        val elapsedSinceLastSuccess = System.currentTimeMillis() - lastSuccess

        // Example: count 3 with the last success 4 hours ago passes, since 4h >= 3h. Count 3 with
        // the last success 1 hour ago does not.
        val shouldRunCheck =
            count >= EwsTrackerConfig.FAILURE_THRESHOLD &&
                elapsedSinceLastSuccess >= EwsTrackerConfig.failureWindowMillis

        if (!shouldRunCheck) {
            Logger2.debug(
                EwsTrackerConfig.logTag,
                "recordFailure: below trip threshold count=$count elapsedSinceLastSuccess=$elapsedSinceLastSuccess for account=${Redactor.redactString(
                    accountEmail
                )}"
            )
            return TripDecision(false, count, elapsedSinceLastSuccess)
        }

        val lastAttempt = preferences.getLastCrossValidationAttemptTime(accountEmail)
        val elapsedSinceLastAttempt = System.currentTimeMillis() - lastAttempt
        // Example: the last attempt was 10 minutes ago, so 10 < 15 minutes and no new check is
        // requested.
        val cooldownActive = elapsedSinceLastAttempt < EwsTrackerConfig.cooldownMillis

        if (cooldownActive) {
            Logger2.debug(
                EwsTrackerConfig.logTag,
                "recordFailure: cross-validation cooldown active elapsedSinceLastAttempt=$elapsedSinceLastAttempt for account=${Redactor.redactString(
                    accountEmail
                )}"
            )
            return TripDecision(false, count, elapsedSinceLastSuccess)
        }

        Logger2.debug(
            EwsTrackerConfig.logTag,
            "recordFailure: attempting cross-validation for account=${Redactor.redactString(accountEmail)}"
        )
        // The attempt time is stamped before the network call runs. Other hard failures within the
        // next 15 minutes are then turned away by the cooldown, even while this check is still in
        // flight.
        preferences.setLastCrossValidationAttemptTime(accountEmail, System.currentTimeMillis())
        return TripDecision(true, count, elapsedSinceLastSuccess)
    }

    /**
     * Whether EWS availability-checker logic should run for [accountEmail] right now.
     * Returns `true` when ALL hold:
     *
     * - today is on or after [EwsTrackerConfig.cutoffDate]
     * - the `force_use_microsoft_ews_api` feature is off
     * - the account's resolved EWS mode is [EwsGraphMode.AUTO]
     */
    fun isEwsTrackingActive(accountEmail: String): Boolean {
        // The date comes from the injected clock, not the system clock. Because of &&
        // short-circuiting, the feature flag and mode resolver are only consulted once the cutoff
        // date has passed.
        val today = LocalDate.now(clock)
        return today >= EwsTrackerConfig.cutoffDate &&
            !featureRegistry.isEnabled("force_use_microsoft_ews_api") &&
            modeResolver.resolveMode(accountEmail) === EwsGraphMode.AUTO
    }

    /**
     * Cross-validates the hard-failure trip decision by asking Microsoft
     * Graph for the mailbox's availability. Called from [addFailure]
     * outside the per-account lock.
     *
     * Returns `true` when the MS Graph request completes within the timeout.
     * Returns `false` for unknown and non-OAuth accounts and when the
     * request fails or times out; failures are logged at WARN.
     */
    fun isReachableViaMsGraph(accountEmail: String): Boolean {
        try {
            Logger2.debug(
                EwsTrackerConfig.logTag,
                "crossValidateReachableViaMsGraph: starting for account=${Redactor.redactString(accountEmail)}"
            )

            // runBlocking blocks the caller for up to the 30s timeout plus the account lookup.
            // This is why addFailure calls it without holding the per-account lock.
            return runBlocking(ioDispatcher) {
                val account = Account.findByEmailAddress(context, accountEmail)
                if (account == null) {
                    return@runBlocking false
                }

                if (!account.usesOAuth(context)) {
                    Logger2.debug(
                        EwsTrackerConfig.logTag,
                        "crossValidateReachableViaMsGraph: non-OAuth account=${Redactor.redactString(accountEmail)}"
                    )
                    return@runBlocking false
                }

                val start = Date()
                // Example: a start of 10:00 gives an end of 10:30.
                val end = Date(start.time + TimeUnit.MINUTES.toMillis(EwsTrackerConfig.CROSS_VALIDATION_WINDOW_MINUTES))
                val request =
                    AvailabilityRequest(
                        attendeeEmails = listOf(accountEmail),
                        accountId = account.id,
                        accountEmail = accountEmail,
                        startRequestDate = start,
                        endRequestDate = end,
                        timeZone = TimeZone.getDefault(),
                        eventDuration = 30,
                    )

                // 30s timeout.
                withTimeout(EwsTrackerConfig.crossValidationTimeoutMillis) {
                    // The response is discarded. Only completing without an exception within the
                    // timeout counts as reachable.
                    msGraphApi.get().listFolderPairs(request)
                }

                Logger2.info(
                    EwsTrackerConfig.logTag,
                    "crossValidateReachableViaMsGraph: reachable via MSGraph for account=${Redactor.redactString(accountEmail)}"
                )
                return@runBlocking true
            }
        } catch (e: Exception) {
            // This also catches the timeout, because withTimeout's cancellation exception is an
            // Exception.
            Logger2.warnWithThrowable(
                EwsTrackerConfig.logTag,
                e,
                "crossValidateReachableViaMsGraph: failed for account=${Redactor.redactString(accountEmail)}"
            )
            return false
        }
    }

    /**
     * Returns the current [EwsAvailabilityState] for [accountEmail].
     *
     * Returns [EwsAvailabilityState.AVAILABLE] for a null or blank email, and
     * without a persistence lookup when [isEwsTrackingActive] is false.
     */
    fun getAvailability(accountEmail: String?): EwsAvailabilityState =
        if (accountEmail == null || accountEmail.isBlank()) {
            EwsAvailabilityState.AVAILABLE
        } else if (!isEwsTrackingActive(accountEmail)) {
            EwsAvailabilityState.AVAILABLE
        } else {
            preferences.getState(accountEmail)
        }

    /**
     * Records a failure for an account when tracking is active.
     *
     * TRANSIENT failures are ignored - we never trip the breaker on a
     * transient error. Only [EwsFailureClassification.HARD] increments the
     * consecutive-hard counter and may run cross-validation; the breaker
     * trips to UNAVAILABLE when MS Graph is reachable.
     */
    fun addFailure(accountEmail: String, classification: EwsFailureClassification) {
        // Blank emails never reach the lock map or preferences.
        if (accountEmail.isBlank()) return

        if (!isEwsTrackingActive(accountEmail)) {
            Logger2.debug(
                EwsTrackerConfig.logTag,
                "recordFailure: checker suppressed - not evaluating or persisting for account=${Redactor.redactString(
                    accountEmail
                )}"
            )
            return
        }

        // This returns before the lock is taken, so a transient failure neither increments nor
        // clears the counter.
        if (classification === EwsFailureClassification.TRANSIENT) {
            Logger2.debug(
                EwsTrackerConfig.logTag,
                "recordFailure: ignoring TRANSIENT failure for account=${Redactor.redactString(accountEmail)}"
            )
            return
        }

        val lock = lockFor(accountEmail)
        // Incrementing, reading and stamping the cooldown happen as one step per account, so only
        // one concurrent caller can win the cross-validation slot.
        val evaluation = synchronized(lock) { evaluateFailure(accountEmail) }
        if (!evaluation.shouldCrossValidate) return

        val count = evaluation.count
        val elapsedSinceLastSuccess = evaluation.elapsedSinceLastSuccess

        // Cross-validate outside the per-account lock; the state is re-checked under the lock afterwards.
        val reachable = isReachableViaMsGraph(accountEmail)
        // During the unlocked call, another thread may have tripped the breaker, or recordSuccess
        // may have cleared the counter below the threshold. Either case makes this result stale,
        // so it is dropped.
        synchronized(lock) {
            if (preferences.getState(accountEmail) == EwsAvailabilityState.UNAVAILABLE ||
                preferences.getConsecutiveHardFailureCount(accountEmail) < EwsTrackerConfig.FAILURE_THRESHOLD
            ) {
                return
            }

            // When MS Graph is unreachable, nothing changes. The counter stays, and the cooldown
            // blocks another check for 15 minutes.
            if (reachable) {
                preferences.setState(accountEmail, EwsAvailabilityState.UNAVAILABLE)
                Logger2.info(
                    EwsTrackerConfig.logTag,
                    "recordFailure: tripped UNAVAILABLE count=$count elapsedSinceLastSuccess=$elapsedSinceLastSuccess for account=${Redactor.redactString(
                        accountEmail
                    )}"
                )
            }
        }
    }

    /**
     * Records a successful EWS call for [accountEmail]. Clears the
     * consecutive-hard-failure counter and bumps the last-success
     * timestamp.
     */
    fun recordSuccess(accountEmail: String) {
        if (accountEmail.isBlank()) return

        // Both writes happen under the lock, so evaluateFailure never sees a cleared count paired
        // with an old success time.
        synchronized(lockFor(accountEmail)) {
            preferences.clearHardFailureCount(accountEmail)
            preferences.setLastSuccessTime(accountEmail, System.currentTimeMillis())
        }
        Logger2.debug(
            EwsTrackerConfig.logTag,
            "recordSuccess: recorded for account=${Redactor.redactString(accountEmail)}"
        )
    }

    /**
     * Clears all availability-tracker persistence for [accountEmail]
     * and releases the per-account lock so
     * [accountLocks] doesn't leak across the lifetime of the
     * (Dagger `@Singleton`) tracker.
     */
    fun clearAccountState(accountEmail: String) {
        if (accountEmail.isBlank()) return
        val lock = lockFor(accountEmail)
        synchronized(lock) {
            preferences.clearAvailability(accountEmail)
        }
        // The two-argument remove only drops the entry if it still maps to this lock object. A
        // lock created afterwards by another caller is left in place.
        accountLocks.remove(accountEmail, lock)
    }

    /**
     * Result of [EwsAvailabilityTracker.evaluateFailure]. Carries the trip decision
     * plus the values that fed it, so [EwsAvailabilityTracker.addFailure] can log
     * post-cross-validation state without re-reading preferences.
     */
    data class TripDecision(
        internal val shouldCrossValidate: Boolean,
        internal val count: Int,
        internal val elapsedSinceLastSuccess: Long,
    )

}
