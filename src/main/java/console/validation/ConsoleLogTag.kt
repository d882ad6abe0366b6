/*
 * Holds the prefixed log tag used by ConsoleCredentialsValidator's log lines.
 */
package console.validation

import com.jalvidor.common.logging.LogTags

internal object ConsoleLogTag {

    val tag = LogTags.prefixTag("ConOGValidator")

}
