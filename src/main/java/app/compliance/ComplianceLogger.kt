/*
 * Sends compliance log calls to Logger2 and prefixes every tag with AW_COMP. Several methods go to
 * a Logger2 level other than the one their name suggests. logWarning, logNotice and log go to
 * info. logInfo, logVerbose and logTrace go to verbose, logWtf goes to warn, and logError and
 * logException go to error. Pick a method by the Logger2 level you need, not by its name.
 */
package app.compliance

import app.util2.Logger2

internal object ComplianceLogger {
    private fun getTag(tagSuffix: String): String {
        // For example, "ComplianceManager" becomes "AW_COMP_ComplianceManager", while an empty
        // suffix gives just "AW_COMP".
        return if (tagSuffix.isEmpty()) "AW_COMP" else "AW_COMP_$tagSuffix"
    }

    fun logDebug(tag: String, message: String, e: Throwable? = null) {
        Logger2.debug(getTag(tag), message, e)
    }

    fun logError(tag: String, message: String, e: Throwable? = null) {
        Logger2.error(getTag(tag), message, e)
    }

    fun logWarning(tag: String, message: String, e: Throwable? = null) {
        Logger2.info(getTag(tag), message, e)
    }

    fun logInfo(tag: String, message: String, e: Throwable? = null) {
        Logger2.verbose(getTag(tag), message, e)
    }

    fun logWtf(tag: String, message: String, e: Throwable? = null) {
        Logger2.warn(getTag(tag), message, e)
    }

    fun logVerbose(tag: String, message: String, e: Throwable? = null) {
        Logger2.verbose(getTag(tag), message, e)
    }

    /** Finer than verbose; Logger2's lowest level is verbose. */
    fun logTrace(tag: String, message: String, e: Throwable? = null) {
        Logger2.verbose(getTag(tag), message, e)
    }

    /** A notable event that is no warning (between info and warning); Logger2 has no such level. */
    fun logNotice(tag: String, message: String, e: Throwable? = null) {
        Logger2.info(getTag(tag), message, e)
    }

    fun log(tag: String, message: String, e: Throwable? = null) {
        Logger2.info(getTag(tag), message, e)
    }

    /**
     * Unlike the other methods, the throwable has no default, so callers must pass one, though it
     * may be null.
     */
    fun logException(tag: String, message: String, e: Throwable?) {
        Logger2.error(getTag(tag), message, e)
    }
}
