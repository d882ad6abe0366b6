/*
 * Owns a log aggregator and wraps it in a lazily built filtering logger that writes through it.
 * initialize() starts the aggregator only if it reports itself uninitialized, then marks the
 * manager ready; close() closes the aggregator and clears that flag. installUncaughtHandler() puts
 * a handler in front of the existing default one. On a crash, that handler logs through the
 * rolling logger while initialized, pauses, closes the aggregator and then passes the crash on.
 */
package app.logging10

import android.util.Log
import app.logapi.LogManager
import app.logging6.FilteringLogger
import app.logging6.LogAggregator
import app.logging6.LogFilter
import app.logging6.LogTemplate
import app.testing.OpenForTesting
import util.Log2

@OpenForTesting
class DefaultLogPip(
    override var filter: LogFilter,
    override var template: LogTemplate<String>,
    override val aggregator: LogAggregator,
) : LogManager {
    companion object {
        const val TAG = "Log_DefaultLogPip"
    }

    override val isInitialized: Boolean get() = initialized

    override fun close() {
        aggregator.close()
        initialized = false
    }

    @Synchronized
    override fun initialize(): LogManager {
        initializeAggregator()
        initialized = true
        return this
    }

    /**
     * Captures the current default handler before replacing it, so the crash still reaches it;
     * calling this twice stacks two wrappers.
     */
    fun installUncaughtHandler(): DefaultLogPip {
        val existingDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            handleUncaughtException(existingDefaultHandler, thread, e)
        }
        return this
    }

    private fun handleUncaughtException(
        existingDefaultHandler: Thread.UncaughtExceptionHandler,
        thread: Thread,
        e: Throwable,
    ) {
        if (rollingAggregator.isEnabled()) {
            rollingAggregator.log(Log.ASSERT, TAG, e.message ?: "Uncaught Exception", e)
        }
        // Pauses 500 ms after logging and before close(), giving the queued crash entry time to be
        // written.
        Thread.sleep(500)
        aggregator.close()
        existingDefaultHandler.uncaughtException(thread, e)
    }

    private var errorHandler: (Throwable) -> Unit = ::reinitializeOnError
    private var initialized = false

    private fun reinitializeOnError(e: Throwable) {
        Log2.warn(TAG, "Aggregator Error. Reinitializing")
        initializeAggregator()
    }

    /**
     * Updates both this manager's filter and the rolling logger's copy; reading rollingAggregator
     * here builds the logger if it does not exist yet.
     */
    fun updateFilter(newFilter: LogFilter) {
        filter = newFilter
        rollingAggregator.filter = filter
    }

    /**
     * Built on first access from the filter, template and aggregator set at that moment; a later
     * change to template is not passed to an existing logger.
     */
    private val lazyAggregator = lazy { createAggregator() }
    val rollingAggregator: RollingAggregator get() = lazyAggregator.value

    private fun initializeAggregator() {
        Log2.info(TAG, "initializeAggregator called")
        // Skipping an aggregator that is already initialized lets initialize() be called
        // repeatedly.
        if (!aggregator.isInitialized()) {
            aggregator.initialize()
        }
    }

    private fun createAggregator(): RollingAggregator {
        return RollingAggregator(filter, template, aggregator)
    }

    inner class RollingAggregator(
        filter: LogFilter, template: LogTemplate<String>, aggregator: LogAggregator
    ) : FilteringLogger<String, String>(filter, template, aggregator) {
        override val name: String
            get() = "Rolling Logs Aggregator"

        /** The aggregator queues the entries and writes them under its own lock. */
        override val isThreadSafe: Boolean
            get() = true

        /**
         * Enabled whenever initialized: this logger hands its lines to no next logger.
         */
        fun isEnabled(): Boolean {
            return initialized
        }
    }
}
