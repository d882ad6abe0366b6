/*
 * Supplies one log tag built by LogTags.prefixTag from a fixed suffix.
 */
package priteria

import com.jalvidor.common.logging.LogTags

object RepoLogTag {
    /**
     * Evaluated once, when RepoLogTag is first accessed, then reused.
     */
    val TAG: String = LogTags.prefixTag("DelegatedAccRepo")
}
