package app.ralbenix

import com.jalvidor.common.logging.LogTags

/**
 * Logging tags used for EWS command errors.
 */
object EwsCmdErrorTags {
    /**
     * Prefixed once when the object is first loaded; every caller shares the same tag.
     */
    private val logTag: String = LogTags.prefixTag("EwsCmdError")
    fun getLogTag(): String {
        return logTag
    }
}
