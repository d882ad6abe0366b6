/*
 * Holds the log tag shared by both purebred certificate fragments.
 */
package app.galsarel

import com.jalvidor.common.logging.LogTags

object PurebredLog {
    val LOG_TAG = LogTags.prefixTag("BasePrBdFrag")
}
