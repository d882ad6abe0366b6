/*
 * Carries the final chunk's Location header and body; earlier chunks get null and an empty body.
 */
package msgraph.request

internal data class ChunkPutResult(val location: String?, val body: String)
