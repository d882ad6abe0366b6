/*
 * Holds the prefixed log tag that AppSignatureValidator logs its warnings under.
 */
package com.jalvidor.sdk

import com.jalvidor.common.logging.LogTags

object SdkLogTags {
    val tag: String = LogTags.prefixTag("SDKSgnVldtr")
}
