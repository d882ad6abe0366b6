package com.jalvidor.pushnotification.imap.operations

import com.jalvidor.common.logging.LogTags

/**
 * Tags used for logging by all of the operations defined in this package.
 */
object ImapPushLogTags{
    // Bundle id sent to the back end when no other one is given.
    const val defaultPackage = "com.jalvidor.email"
    /**
     * Built once on first use and shared by the push operations here.
     */
    val logTag: String = LogTags.prefixTag("ImapPushOp")
}
