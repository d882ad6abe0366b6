/*
 * Holds the chunk's byte range (inclusive end), total size and upload URL, used for throttle and
 * failure log messages.
 */
package msgraph.request

import logging.Logger2

internal data class ChunkUploadContext(
    val log: Logger2,
    val logTag: String,
    val uploadUrl: String,
    val start: Long,
    val end: Long,
    val total: Long
)
