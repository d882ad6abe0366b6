/*
 * Holds the prefixed log tag used by the mocked-console validator's error logs.
 */
package console.validation

import com.jalvidor.common.logging.LogTags

internal object MockedConsoleLogTag {
    val tag = LogTags.prefixTag("MkdConValidator")
}
