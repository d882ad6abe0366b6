package profile

import com.jalvidor.common.logging.LogTags

/**
 * The log tag of the profile account-change screens (com.jalvidor.sdk.profileAccountsChange).
 */
object ProfileLogTags {

    /** Built once, so every log line of those screens shares the same prefixed tag. */
    private val TAG = LogTags.prefixTag("ProfileAcctChange")

    @JvmStatic
    fun tag(): String = TAG
}
