package eas.cmd.error

import com.jalvidor.common.logging.LogTags

/**
 * Our error handler logging tag
 */
internal object ErrorLogTag {

    /**
     * Built once and shared by every log call in this package.
     */
    private val TAG = LogTags.prefixTag("EasCmdError")

    fun getTag() = TAG
}
