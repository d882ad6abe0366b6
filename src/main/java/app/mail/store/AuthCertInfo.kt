/*
 * Holds a prefixed log tag built through LogTags.prefixTag.
 */
package app.mail.store

import com.jalvidor.common.logging.LogTags

internal object AuthCertInfo {
    val TAG = LogTags.prefixTag("AuthCertInfo")
}
