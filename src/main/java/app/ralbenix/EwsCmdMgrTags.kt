package app.ralbenix

import com.jalvidor.common.logging.LogTags

/**
 * Tags used for logging EWS command execution.
 */
object EwsCmdMgrTags {
    private val logTag: String = LogTags.prefixTag("EwsCmdMgr")
    fun getLogTag(): String {
        return logTag
    }
}
