package msgraph.request

import app.repo.result.BaseRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2

/**
 * Base for requests that call Microsoft Graph via generated Kotlin SDK.
 *
 * @param log          Structured logging interface
 * @param timeoutMillis   Wall-clock deadline for the entire call → timeout
 */
abstract class MSGraphSDKBaseRequest<T, R>(
    override val log: Logger2,
    val timeoutMillis: Long = 30_000L
) : BaseUploadRequest<T, R>() {

    /**
     * Implementation-specific SDK invocation and result mapping.
     */
    protected abstract suspend fun invokeSdk(graphClient: GraphServiceClient, item: T): BaseRepoResult<R>

    /**
     * timeoutMillis is passed explicitly, so each SDK call gets the constructor's deadline (30,000
     * ms unless a subclass supplies another).
     */
    suspend fun requestAsync(graphClient: GraphServiceClient, item: T): BaseRepoResult<R> =
        executeWithTimeout(call = { invokeSdk(graphClient, item) }, timeoutMillis)
}
