/*
 * Declares four integer codes, 0 through 3, and the package-internal EwsAddMailbox log tag.
 */
package app.drafts.upsync

import com.jalvidor.common.logging.LogTags

const val CODE_A = 0
const val CODE_B = 1
const val CODE_C = 2
const val CODE_D = 3

internal val LOG_TAG: String = LogTags.prefixTag("EwsAddMailbox")
