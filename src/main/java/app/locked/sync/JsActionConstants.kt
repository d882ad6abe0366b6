/*
 * Holds a log tag, three job intent extra keys and a one-second delay constant.
 */
package app.locked.sync

import com.jalvidor.common.logging.LogTags

val JS_ACTION_TAG: String = LogTags.prefixTag("JSAction")

internal const val EXTRA_JOB_ID = "extraJobId"

internal const val EXTRA_JOB_EXTRAS = "extraJobExtras"

internal const val EXTRA_JOB_SERVICE = "extraJobService"

internal const val JOB_DELAY_MS = 1000L
