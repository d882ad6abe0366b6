/*
 * Records analytics contexts in one of two ways: it uploads each one at once under the lock, or,
 * when a database provider is configured, it stores each one in a local table under the collector
 * id and schedules one delayed batch upload. The batch waits the batching delay and reads every
 * stored row for the collector. It uploads those rows as one list, deletes them if the upload
 * succeeded or caching is off, and then submits the diagnostic log. Diagnostic messages build up
 * in one shared AppFlow, which is created on demand. Closing cancels a pending batch, submits that
 * log and closes the database driver.
 */
package app.analytics3

import app.concurrent2.FeatureFlag
import app.logging7.LogDomain
import com.lanrilor.act.telemetry.analytics.AnalyticsContext
import com.lanrilor.act.telemetry.analytics.AnalyticsEvent
import com.lanrilor.act.telemetry.analytics.AppFlow
import com.lanrilor.act.telemetry.logging.LogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import app.cash.sqldelight.db.SqlDriver
import kotlinx.coroutines.runBlocking
import util.Holder
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

abstract class CachingBackend(config: Config2) : AnalyticsBackend {
    abstract val serializer: LogDomain
    abstract val loggerName: String

    /**
     * Any Number is accepted, so an Int or a Long config value works; each batch coroutine reads
     * the value when it starts its delay.
     */
    var batchingDelayMs: Long = config.getOrDefault<Number>(BATCHING_DELAY_KEY, DEFAULT_BATCHING_DELAY_MS).toLong()
    /**
     * Null selects the immediate-upload path in trackImpl; a provider selects the store-then-batch
     * path.
     */
    val databaseProvider: DatabaseProvider? = config.getOrDefault<DatabaseProvider?>(DATABASE_PROVIDER_KEY, null)
    val collectorId: String = config.require<String>(COLLECTOR_ID_KEY)
    private val tablePrefix: String = config.require<String>(TABLE_PREFIX_KEY)
    private val doNotCache: Boolean = config.getOrDefault<Boolean>(DO_NOT_CACHE_KEY, false)

    private val scope = CoroutineScope(Dispatchers.Default)
    val lock = ReentrantLock()
    /**
     * Non-null from the moment a batch is scheduled until that batch clears it under the lock,
     * just before it selects rows; events inserted after that point schedule a new batch.
     */
    private var pendingPost = AtomicReference<ScheduledPost?>(null)
    /**
     * Created by logDiagnostic and submitted and cleared by closeActiveSession, so each batch or
     * close ends one diagnostic log.
     */
    private var activeSession = AtomicReference<AppFlow?>(null)

    // Starts its block at most once.
    class ScheduledPost(val block: () -> Deferred<Unit>) {
        val runOnce = FeatureFlag(false)

        fun run() {
            // The atomic swap lets only the first caller start the block, even when several
            // threads call run on the same post.
            if (runOnce.compareAndSet(false, true)) {
                block()
            }
        }
    }

    class DatabaseProvider(
        private val result: Holder<Pair<SqlDriver, AnalyticsComponent>>
    ) {
        private var driverRef = AtomicReference<SqlDriver?>(null)
        private var databaseRef = AtomicReference<AnalyticsComponent?>(null)

        // Each reference is filled from its own request to the provider.
        suspend fun getDatabase(): AnalyticsComponent {
            if (databaseRef.get() != null) {
                return databaseRef.get()!!
            }
            driverRef.set(result.provide().first)
            databaseRef.set(result.provide().second)
            return databaseRef.get()!!
        }

        /**
         * Works like getDatabase but returns the driver; either method fills both references.
         */
        suspend fun getDriver(): SqlDriver {
            if (driverRef.get() != null) {
                return driverRef.get()!!
            }
            driverRef.set(result.provide().first)
            databaseRef.set(result.provide().second)
            return driverRef.get()!!
        }
    }

    override fun close() {
        runBlocking {
            lock.lock()
            try {
                // The scope is cancelled only while a post is pending, which stops a batch that is
                // still in its delay.
                if (pendingPost.get() != null) {
                    pendingPost.set(null)
                    scope.cancel("Analytics backend closed")
                }
                closeActiveSession()
                // If no driver was created yet, this first asks the provider for one, and then
                // closes it.
                databaseProvider?.getDriver()?.close()
            } finally {
                lock.unlock()
            }
        }
    }

    override suspend fun track(context: AnalyticsContext) {
        trackImpl(context)
    }

    private suspend fun trackImpl(context: AnalyticsContext, completionCallback: (suspend () -> Unit)? = null) {
        val payload = context.formatName(tablePrefix)
        if (databaseProvider == null) {
            lock.lock()
            try {
                // The single payload is wrapped in brackets so it has the same list shape as a
                // batch upload.
                uploadPayload("[$payload]", completionCallback)
            } finally {
                lock.unlock()
            }
            return
        }
        // The row is inserted before the batch is scheduled, so the batch that runs next includes
        // it.
        databaseProvider.getDatabase().store.insertEvent(collectorId, payload)
        delayedPost(completionCallback)
    }

    abstract suspend fun uploadPayload(payload: String, callback: (suspend () -> Unit)?): Boolean

    private suspend fun delayedPost(callback: (suspend () -> Unit)?) {
        // Only one batch is scheduled at a time; later events wait in the table for the pending
        // batch.
        if (pendingPost.get() != null) {
            logDiagnostic(LogLevel.VERBOSE, "delayedPost: POST already pending")
        } else {
            pendingPost.compareAndSet(null, ScheduledPost {
                scope.async {
                    delay(batchingDelayMs)
                    lock.lock()
                    try {
                        pendingPost.set(null)
                        val events = databaseProvider!!.getDatabase().store.selectByCollectorId(collectorId).executeAsList()
                        if (events.isEmpty()) {
                            logDiagnostic(LogLevel.VERBOSE, "delayedPost: no events in DB")
                            // Leaves without closing the session or running the callback.
                            return@async
                        }
                        val uploaded = uploadPayload(events.formatList(), null)
                        // For example, if the upload fails and doNotCache is false, the rows stay
                        // and the next batch sends them again; if doNotCache is true, they are
                        // deleted anyway.
                        if (uploaded || doNotCache) {
                            val store = databaseProvider.getDatabase().store
                            store.transaction {
                                events.forEach { event ->
                                    store.deleteById(event.id)
                                }
                            }
                        }
                        closeActiveSession()
                    } finally {
                        lock.unlock()
                    }
                    // The callback runs only after the lock is released, and it is skipped when
                    // the table held no rows.
                    callback?.invoke()
                }
            })
        }
        // This runs even when the post was already pending; in that case runOnce turns the call
        // into a no-op.
        pendingPost.get()!!.run()
    }

    fun logDiagnostic(logLevel: LogLevel, message: String) {
        lock.lock()
        try {
            // The session log is created at VERBOSE level and tagged with the collector id,
            // whatever level the message has.
            if (activeSession.get() == null) {
                val log = AppFlow(loggerName, serializer, LogLevel.VERBOSE)
                log.withAttribute("collectorId", collectorId)
                activeSession.set(log)
            }
            activeSession.get()!!.addEvent(AnalyticsEvent(message, serializer, logLevel))
        } finally {
            lock.unlock()
        }
    }

    suspend fun trackUnit(context: AnalyticsContext, callback: suspend () -> Unit) {
        trackImpl(context, callback)
    }

    /**
     * Both callers hold the lock when they call this, so submitting the log and clearing the
     * reference happen together.
     */
    private fun closeActiveSession() {
        val log = activeSession.get()
        if (log != null) {
            log.submit()
            activeSession.set(null)
        }
    }

    companion object {
        const val COLLECTOR_ID_KEY = "collectorId"
        const val TABLE_PREFIX_KEY = "tablePrefix"
        const val DATABASE_PROVIDER_KEY = "databaseProvider"
        const val ENVIRONMENT_KEY = "environment"
        const val BATCHING_DELAY_KEY = "batchingDelay"
        const val DO_NOT_CACHE_KEY = "doNotCache"
        const val DEFAULT_BATCHING_DELAY_MS = 30_000L
    }
}
