package msgraph.request

/**
 * Successful chunk put outcome: carries the result of a 2xx chunk PUT back to the upload loop.
 */
internal data class ChunkPutSucceeded(
    val outcome: ChunkPutResult,
) : ChunkPutOutcome
