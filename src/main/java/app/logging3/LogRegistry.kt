/*
 * Keeps process-wide logging setup. setup initializes LoggerState and records the tag prefix and
 * the module delegate; qualifyTag applies the prefix.
 */
package app.logging3

import android.content.Context
import annotations.Keep2
import app.logging11.LogCallback
import app.logging11.LoggerState

object LogRegistry {
    const val LOG_TAG = "VMSC"

    /**
     * Null until setup runs, and again after clearDelegate.
     */
    var delegate: ModuleLogger? = null
        private set
    private var tagPrefix: String? = null

    @Keep2
    fun clearDelegate() {
        delegate = null
    }

    /**
     * Synchronized so that two concurrent calls cannot leave the prefix from one call with the
     * delegate from another.
     */
    @Synchronized
    fun setup(context: Context, callback: LogCallback?, prefix: String? = LOG_TAG, delegate: ModuleLogger = DelegatingModuleLogger()) {
        LoggerState.initialize(context, callback, prefix)
        this.tagPrefix = prefix
        this.delegate = delegate
    }

    /**
     * With prefix "VMSC", the tag "Sync" becomes "VMSC/Sync". With no prefix set, the tag is
     * returned unchanged.
     */
    fun qualifyTag(logTag: String): String = tagPrefix?.let { "$it/$logTag" } ?: logTag
}
