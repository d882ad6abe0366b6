/*
 * Fetches the repository list from a generated URI with a sync=true parameter and compares it with
 * the repositories stored locally. execute returns a cold flow, so the request runs only when a
 * collector starts it. The flow first emits IdleState. It then emits either ProgressState with an
 * error code from classifyStatus when the status is not 200, or ChangedState with the diff between
 * local and parsed entities. The DAO is only read through getAll; nothing is written back.
 */
package app.sync3

import app.command.Command
import app.content2.UriGenerator
import app.data.ETagEntity2
import app.data.RepositoryEntity2
import app.file.dao.RepositoryEntityDao2
import app.logging.Logger2
import app.sync.diff.EntityComparator
import app.sync4.SyncState
import headers.RequestHeaderProvider
import http.HttpRequest2
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import parser.RepositoryProvider

open class SyncAllRepositoriesCommand @Inject constructor() : Command {

    @Inject
    open lateinit var uriGenerator: UriGenerator

    @Inject
    open lateinit var httpClientProvider: HttpRequest2

    @Inject
    open lateinit var logger: Logger2

    @Inject
    open lateinit var headerProvider: RequestHeaderProvider

    @Inject
    open lateinit var repositoryEntityParser: RepositoryProvider

    @Inject
    open lateinit var entityComparator: EntityComparator<RepositoryEntity2>

    @Inject
    open lateinit var repositoryEntityDao: RepositoryEntityDao2

    /**
     * Only builds the flow; the network call and the diff happen during collection.
     */
    override suspend fun execute(): Flow<SyncState> {
        return runSyncFlow()
    }

    private suspend fun runSyncFlow(): Flow<SyncState> {
        return flow {
            logger.debug(
                "SyncAllRepositoriesCommand",
                "executing ...."
            )
            emit(SyncState.IdleState(null))
            val response = makeRepositoryRequest()
            // Only 200 counts as success, so 201 or 204 also take the error path.
            if (response.first != 200) {
                logger.error(
                    "SyncAllRepositoriesCommand",
                    "Error occured while syncing ${response.first}"
                )
                val err = classifyStatus(response.first)
                emit(SyncState.ProgressState(null, err))
                // Ends the flow here, so parsing and diffing are skipped after a failure.
                return@flow
            }
            logger.debug(
                "SyncAllRepositoriesCommand",
                "Sync is successfull"
            )
            val parsedRepos = repositoryEntityParser.parse(response.second)
            val localRepos = repositoryEntityDao.getAll()
            // Local entities go first and the parsed remote ones second.
            val diff = entityComparator.computeDiff(localRepos, parsedRepos)
            emit(SyncState.ChangedState(null, diff))
        }
    }

    // Maps an HTTP status code to the sync error code
    private fun classifyStatus(status: Int): Int {
        // For example, 404 maps to 102, 302 to 103, and 500 or 201 to 101.
        return when (status) {
            in 400..499 -> 102
            in 300..399 -> 103
            else -> 101
        }
    }

    /**
     * The status code is read from the client after sendRequest returns and is paired with the
     * response body.
     */
    private suspend fun makeRepositoryRequest(): Pair<Int, String> {
        val uri = uriGenerator.generateUri()
        // The request key is built from the URI's hash code and its string form.
        val key = ETagEntity2(uri.hashCode().toLong(), uri.toString(), "")
        val client = httpClientProvider.createClient()
        val headers = headerProvider.provideHeaders()
        val params = getSyncParams()
        val payload = client.sendRequest(key, headers, params)
        val responseCode = client.getResponseStatusCode()
        return Pair(responseCode, payload)
    }

    /**
     * Builds a new map on each call with a single entry.
     */
    private fun getSyncParams(): Map<String, String> {
        val queryMap = mutableMapOf<String, String>()
        queryMap["sync"] = "true"
        return queryMap
    }
}
