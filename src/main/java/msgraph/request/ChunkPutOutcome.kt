/*
 * Outcome of one chunk PUT response: success with a ChunkPutResult, or a throttled retry after a
 * delay.
 */
package msgraph.request

internal sealed interface ChunkPutOutcome
