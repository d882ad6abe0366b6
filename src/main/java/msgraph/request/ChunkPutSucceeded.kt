package msgraph.request

/**
 * Successful chunk put outcome.
 */
data class ChunkPutSucceeded(
    val outcome: ChunkPutResult,
) : ChunkPutOutcome
