package msgraph.request

import app.repo.result.BaseRepoResult
import app.repo.result.Empty
import app.repo.result.SuccessRepoResult
import app.repo.result.TooManyRequestsResult
import app.repo.result.UnknownRepoError
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.SizedRequestModel
import com.microsoft.graph.core.content.BatchRequestContent
import com.microsoft.graph.core.content.BatchResponseContent
import com.microsoft.kiota.RequestInformation

/**
 * Base for MS Graph batch requests using the Kotlin SDK.
 *
 * Handles splitting a list of operation steps into chunks of at most [MAX_BATCH_SIZE],
 * building one [BatchRequestContent] per chunk, posting each to the `$batch` endpoint, and collecting
 * results across all chunks into a flat ordered [BaseRepoResult] list.
 *
 * ## Results ordered by input order
 * The flat result list mirrors the input step list. The n-th element of the result
 * corresponds to the n-th step from [buildBatchSteps]. Callers can zip results
 * back to their input items by position.
 *
 * ## Error mapping
 * Failed steps are mapped to typed [BaseRepoResult] errors via [getErrorResult].
 *
 * ## Generics
 * - [T]: The request model being processed
 * - [R]: The per-item result type within the flat result list
 *
 * @param log    Structured logging interface
 */
abstract class MSGraphSDKBatchBaseRequest<T : SizedRequestModel, R>(
    override val log: Logger2,
) : BaseUploadRequest<T, List<BaseRepoResult<R>>>() {

    /**
     * Builds the batch operation steps for this request.
     *
     * Each [RequestInformation] represents one operation in the batch. The full list is
     * split into chunks of 20 by [requestChunked] and each chunk is
     * posted as a separate `$batch` call.
     *
     * @param graphClient    MS Graph SDK client for building request information
     * @param requestModel   The request model passed by the caller
     * @return Ordered list of step operations; may span multiple chunks
     */
    protected abstract fun buildBatchSteps(
        graphClient: GraphServiceClient,
        requestModel: T,
    ): List<RequestInformation>

    /**
     * Builds and posts one batch request per chunk of 20 steps.
     *
     * For each chunk this builds a [BatchRequestContent], posts it through the client's batch
     * request builder, and delegates to [collectResults] to extract typed outcomes
     * from the [BatchResponseContent].
     */
    private fun requestChunked(
        graphClient: GraphServiceClient,
        requestModel: T,
    ): BaseRepoResult<List<BaseRepoResult<R>>> {
        val allSteps = buildBatchSteps(graphClient, requestModel)
        // chunked keeps step order and leaves a shorter last chunk, so 45 steps become 20, 20 and
        // 5. No steps give no chunks and an empty success list.
        val chunks = allSteps.chunked(MAX_BATCH_SIZE)
        log.info(TAG, "Batch request: ${allSteps.size} step(s) in ${chunks.size} chunk(s) of max $MAX_BATCH_SIZE")

        val allResults = mutableListOf<BaseRepoResult<R>>()
        for (chunk in chunks) {
            // A new content object per chunk keeps each posted batch limited to that chunk's
            // steps.
            val batchRequestContent = BatchRequestContent(graphClient)
            // Ids are kept in step order. Results are then looked up by these ids rather than by
            // response order, which keeps output aligned with input.
            val requestIds = chunk.map { batchRequestContent.addBatchRequestStep(it) }
            // Chunks are posted one after another. An exception here ends the whole call, and
            // results already gathered from earlier chunks are dropped.
            val batchResponse = graphClient.getBatchRequestBuilder().post(batchRequestContent, null)
            allResults += collectResults(batchResponse, requestIds)
        }
        return SuccessRepoResult(allResults)
    }

    private fun collectResults(
        batchResponse: BatchResponseContent,
        requestIds: List<String>,
    ): List<BaseRepoResult<R>> =
        requestIds.map { requestId ->
            val response = batchResponse.responses[requestId]
            // A step whose id is absent from the response counts as failed, just like a
            // non-successful one.
            if (response?.isSuccessful == true) {
                // A successful step with no value becomes Empty, so its position in the list is
                // still filled.
                parseItemResult(batchResponse, requestId)?.let { SuccessRepoResult(it) } ?: Empty()
            } else {
                // The code is null when the step's id has no response.
                getErrorResult(response?.code, requestId)
            }
        }

    /**
     * Extracts the typed result for one successfully completed batch step.
     *
     * Called only when the step's HTTP response is successful.
     *
     * Implement this to extract the relevant body, header, or status code
     * for this operation type. Return null to mark a step as completed with no
     * retrievable value.
     */
    protected abstract fun parseItemResult(batchResponse: BatchResponseContent, requestId: String): R?

    /**
     * Maps a failed HTTP status code to a typed [BaseRepoResult] error.
     *
     * Called when a step has no response or its response is not successful.
     *
     * @param errorCode     HTTP status code, or null when the step has no response
     * @param requestId     Step identifier for log correlation
     * @return Typed [BaseRepoResult] error for this failure category
     */
    protected fun getErrorResult(errorCode: Int? = null, requestId: String?): BaseRepoResult<R> {
        log.error(TAG, "Error occurred with msGraph request, code: $errorCode requestId:$requestId")
        // A null code becomes UnknownRepoError. Any other code goes to errorResult for its typed
        // error.
        return errorCode?.let(::errorResult) ?: UnknownRepoError()
    }

    suspend fun requestAsync(
        graphClient: GraphServiceClient,
        requestModel: T,
    ): List<BaseRepoResult<R>>? {
        log.info(TAG, "Batch request starting: ${requestModel.messageCount} item(s)")
        return when (val result = executeWithTimeout(call = { requestChunked(graphClient, requestModel) })) {
            is SuccessRepoResult -> {
                log.info(TAG, "Batch request complete: ${result.result.size} result(s)")
                result.result
            }
            is TooManyRequestsResult -> {
                log.warn(TAG, "Batch request rate-limited (429): returning ${requestModel.messageCount} TooManyRequests error(s)")
                // This list has messageCount entries. That matches the step count only when
                // buildBatchSteps emits one step per message.
                List(requestModel.messageCount) { TooManyRequestsResult<R>() }
            }
            else -> {
                log.warn(TAG, "Batch request failed: ${result::class.simpleName}")
                // Every failure other than 429 returns null rather than a list, so null means the
                // whole request failed.
                null
            }
        }
    }

    companion object {

        /**
         * Maximum number of steps per `$batch` call.
         */
        const val MAX_BATCH_SIZE = 20

        private const val TAG = "BatchReq"
    }
}
