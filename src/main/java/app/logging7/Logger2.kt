package app.logging7

import app.concurrent2.reference
import co.touchlab.stately.collections.ConcurrentMutableList as IsoMutableList
import com.lanrilor.act.telemetry.logging.LogLevel
import di.LazyInjected
import java.util.concurrent.atomic.AtomicReference

/**
 * Messages reach the engine only if the level check passes and every registered filter allows
 * them.
 */
object Logger2 {
    val engine: LogEngine by LazyInjected(LogEngine::class)

    private val minLevel = AtomicReference(LogLevel.INFO)

    // Per-domain minimum level overrides
    private val domainLevels = IsoMutableList<Pair<LogDomain, LogLevel>>()

    private val filters = IsoMutableList<LogFilter>()

    fun setBufferSize(bytes: Int) {
        require(bytes > 0) { "'bytes' must be greater than 0" }
        engine.adjustLogSize(bytes)
    }

    /**
     * The default size of 262144 bytes is 256 × 1024, or 256 KiB.
     */
    fun openLogFile(logFilePath: String, logSizeBytes: Int = 262144) {
        require(logSizeBytes > 0) { "'logSizeBytes' must be greater than 0" }
        engine.initialize(logFilePath, logSizeBytes)
    }

    /**
     * Add a log filter. Filters are evaluated in the order added.
     */
    fun addFilter(filter: LogFilter) {
        filters += filter
    }

    /** Remove a previously added filter. */
    fun removeFilter(filter: LogFilter) {
        filters -= filter
    }

    /**
     * `all` on an empty list is true, so with no filters every message passes.
     */
    private fun passesFilters(level: LogLevel, domain: LogDomain, context: LogContext? = null): Boolean =
        filters.all { it.allows(level, domain, context) }

    private fun passesEntryFilters(entry: LogEntry): Boolean =
        filters.all { it.allowsEntry(entry) }

    fun log(level: LogLevel, functionalDomain: LogDomain, message: String, context: LogContext? = null) {
        // The level check runs first and short-circuits, so filters only see messages at an
        // enabled level.
        if (isLevelEnabled(level, functionalDomain) && passesFilters(level, functionalDomain, context)) {
            engine.log(level, functionalDomain, message, context)
        }
    }

    fun logEntry(entry: LogEntry) {
        if (isLevelEnabled(entry.level, entry.functionalDomain) && passesEntryFilters(entry)) {
            engine.log(entry)
        }
    }

    /**
     * Set the global minimum level for messages produced by this logger.
     */
    fun setMinLevel(value: LogLevel) {
        minLevel.reference = value
    }

    fun getMinLevel(): LogLevel = minLevel.reference

    /**
     * Set a minimum level for a specific domain.
     *
     * For matching domains this level is used instead of the global minimum level.
     * Any previous level set for the same domain is replaced.
     */
    fun setDomainLevel(functionalDomain: LogDomain, level: LogLevel) {
        // Removing before adding keeps one override per domain, but a re-set override moves to the
        // end of the list, behind every other matching override.
        domainLevels.removeAll { it.first == functionalDomain }
        domainLevels.add(functionalDomain to level)
    }

    /**
     * Clear the level override for a specific domain.
     */
    fun clearDomainLevel(functionalDomain: LogDomain) {
        domainLevels.removeAll { it.first == functionalDomain }
    }

    fun isLevelEnabled(level: LogLevel, domain: LogDomain): Boolean {

        // Overrides are checked in insertion order, and a matching override can be lower than the
        // global minimum.
        domainLevels.forEach { (domainPrefix, minDomainLevel) ->
            // The first matching domain override decides
            if (domainPrefix.matchesSuffix(domain)) {
                return level >= minDomainLevel
            }
        }

        // Fall back to global minimum level
        return level >= getMinLevel()
    }

    @Throws(InterruptedException::class)
    fun readLogContents(): String = engine.readAll()
}
