package com.jalvidor.sdk

import com.jalvidor.common.logging.LogTags
import kotlin.Pair

/**
 * There is a single instance, so every SmimeEscrowCertFetcher shares this lock and these backoff
 * ranges.
 */
internal object SmimeCertFetchState {
    val LOG_TAG: String = LogTags.prefixTag("EgSmimeCertFetchr")

    /**
     * Used to synchronize the fetch, throttling and error count state across threads.
     */
    val lock = Any()
    /**
     * Back off ranges in minutes, picked by the count of consecutive errors.
     */
    val backoffRanges = arrayOf(Pair(1, 4), Pair(5, 9), Pair(10, 14), Pair(15, 20))

}
