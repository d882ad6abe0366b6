package app.ews

import com.jalvidor.common.logging.LogTags

/**
 * Both limits are reached at four sync windows: 4 * 32 = 128 changes per page and 4 * 8 = 32 items
 * per load batch.
 */
object EwsSyncConstants {
    val TAG: String = LogTags.prefixTag("EwsEmailDownSync")

    // Number of changes requested per sync window in one sync request
    const val MAX_ITEMS_PER_BATCH = 32

    // Maximum number of changes requested by one sync request
    const val MAX_PAGE_SIZE = 128

    // Maximum number of items loaded by one load properties request
    const val MAX_LOAD_BATCH = MAX_ITEMS_PER_BATCH

    // Step by which the load batch grows for every sync window.
    const val LOAD_BATCH_STEP = MAX_ITEMS_PER_BATCH / 4
}
