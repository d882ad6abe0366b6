/*
 * Returned on a 429 response while retries remain; holds the Retry-After delay in milliseconds, or
 * 2000 ms if that header is missing or invalid.
 */
package msgraph.request

internal data class ChunkPutRetry(val delayMs: Long) : ChunkPutOutcome
