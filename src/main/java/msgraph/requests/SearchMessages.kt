/*
 * Searches the account's mailbox and returns at most 100 messages. The first request carries
 * either a $search query or a $skip/$filter query built from the request model. Later pages follow
 * the server's next link, and collection stops at 100 items, at a missing next link or at a failed
 * page. Messages in the drafts and junk folders are then removed by resolved folder id. When
 * $search was used, the unread and flagged conditions are checked on the client, because
 * buildSearch does not put them in that query.
 */
package msgraph.requests

import logging.Logger2
import app.mail.request.SearchMessagesRequest
import app.repo.result.SuccessRepoResult
import com.jalvidor.msgraph.repo.mail.model.request.SearchMessagesModeRM
import com.jalvidor.msgraph.repo.mail.model.request.SearchPeriodRM
import com.microsoft.graph.models.FollowupFlagStatus
import com.microsoft.graph.users.item.messages.MessagesRequestBuilder
import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.graph.models.Message as ItemModel
import com.microsoft.graph.models.MessageCollectionResponse
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferHtmlBody
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException

class SearchMessages(log: Logger2) : MSGraphSDKBaseRequest<SearchMessagesRequest, List<ItemModel>>(log) {
    override val requestName = "SearchMessages"

    /**
     * Searches messages via Graph. Uses `$search` when search terms are present and
     * `$filter` otherwise, following next links until enough results are collected.
     */
    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: SearchMessagesRequest
    ): app.repo.result.BaseRepoResult<List<ItemModel>> {
        log.info(
            openLOG_TAG,
            "Searching messages in mailbox: ${log.redact(requestModel.loginAccountEmail)}, " +
                "search=${log.redact(requestModel.searchText)}, hasFilter=${requestModel.filter != null}"
        )
        // Only the first page call sits outside the try below, so a failure there leaves the
        // method instead of returning an empty list.
        val allItems = mutableListOf<ItemModel>()
        var response: MessageCollectionResponse? = graphClient.users()
            .byUserId(requestModel.loginAccountEmail)
            .messages()
            .get { requestConfig ->
                applyRequestOptions(requestConfig, requestModel)
            }
        while (response != null) {
            response.value?.let { allItems.addAll(it) }
            // The check runs after each page is added, so the list can briefly pass 100; it is
            // trimmed further down.
            if (allItems.size >= MAX_RESULTS) break
            val nextLink = response.odataNextLink ?: break
            try {
                // Next-link pages get only the HTML body preference, because the link already
                // carries the original query options.
                response = graphClient.users()
                    .byUserId(requestModel.loginAccountEmail)
                    .messages()
                    .withUrl(nextLink)
                    .get { requestConfig ->
                        requestConfig.preferHtmlBody()
                    }
            } catch (e: CancellationException) {
                // Coroutine cancellation is rethrown so the search stops rather than being logged
                // and returned as a partial result.
                throw e
            } catch (e: Exception) {
                log.warn(openLOG_TAG, "Search page fetch failed; returning partial results: ${e.javaClass.simpleName}")
                break
            }
        }
        // Folder resolution runs after paging and costs one Graph call for each well-known folder
        // on every search, even when no messages came back.
        val excludedFolderIds = resolveFolderIds(graphClient, requestModel.loginAccountEmail)
        val filtered = allItems
            .let { excludeFolders(it, excludedFolderIds) }
            .let { filterMessages(it, requestModel) }
        // Trimming happens after folder exclusion and client-side filtering, so fewer than 100 can
        // come back even when 100 were fetched.
        val results = if (filtered.size > MAX_RESULTS) {
            filtered.take(MAX_RESULTS)
        } else {
            filtered
        }
        log.info(openLOG_TAG, "Search returned ${results.size} message(s)")
        return SuccessRepoResult(results)
    }

    /**
     * $search and $skip/$filter are exclusive: when a search query exists the method returns
     * before offset and filter are set, so the offset is ignored for text searches.
     */
    fun applyRequestOptions(
        requestConfig: MessagesRequestBuilder.GetRequestConfiguration?,
        requestModel: SearchMessagesRequest
    ) {
        requestConfig?.preferHtmlBody()
        requestConfig?.queryParameters?.top = PAGE_SIZE
        val search = buildSearch(requestModel)
        if (search != null) {
            requestConfig?.queryParameters?.search = search
            return
        }
        requestConfig?.queryParameters?.skip = requestModel.offset
        buildFilter(requestModel)?.let {
            requestConfig?.queryParameters?.filter = it
        }
    }

    /**
     * Builds Graph `$filter` predicates, falling back to the request's own filter text.
     * Free-text keywords are not supported here; use [buildSearch].
     */
    fun buildFilter(requestModel: SearchMessagesRequest): String? {
        val filters = buildList {
            if (requestModel.hasAttachment) {
                add("hasAttachments eq true")
            }
            if (requestModel.unread) {
                add("isRead eq false")
            }
            if (requestModel.flagged) {
                add("flag/flagStatus eq 'flagged'")
            }
            // For example, with PAST_7_DAYS and today being day D in UTC, this adds
            // "receivedDateTime ge" followed by day D minus 7 at 00:00:00 with a literal Z.
            utcPeriodStart(requestModel.period)?.let { startDate ->
                add("receivedDateTime ge $startDate")
            }
        }
        // Predicates are joined with "and"; for example hasAttachment and unread give
        // "hasAttachments eq true and isRead eq false". The request's own filter text is used only
        // when no predicate was built and is never combined with the others.
        val combined = filters.joinToString(" and ").ifEmpty { null }
        return combined ?: requestModel.filter
    }

    /**
     * Builds Graph `$search` queries for free-text and address/subject filters.
     *
     * Recipient filters match either `to` or `cc`; free text is scoped by [SearchMessagesModeRM].
     * Returns null when there is nothing to search for.
     */
    fun buildSearch(requestModel: SearchMessagesRequest): String? {
        val predicates = buildList {
            // The keyword wins: add returns true, so the let yields a value and searchText is used
            // only when keyword is null or blank.
            requestModel.keyword?.takeIf { it.isNotBlank() }?.let { keywords ->
                add(quote(escapeSearchTerm(keywords)))
            } ?: requestModel.searchText?.takeIf { it.isNotBlank() }?.let { searchQuery ->
                val escapedQuery = escapeSearchTerm(searchQuery)
                add(
                    when (requestModel.searchMode) {
                        SearchMessagesModeRM.ALL -> quote(escapedQuery)
                        SearchMessagesModeRM.FROM -> quote("from:$escapedQuery")
                        SearchMessagesModeRM.TO -> quote("to:$escapedQuery")
                        SearchMessagesModeRM.SUBJECT -> quote("subject:$escapedQuery")
                        SearchMessagesModeRM.BODY -> quote("body:$escapedQuery")
                    }
                )
            }
            requestModel.fromFilter?.takeIf { it.isNotBlank() }?.let {
                add(quote("from:${escapeSearchTerm(it)}"))
            }
            requestModel.toFilter?.takeIf { it.isNotBlank() }?.let {
                val escapedRecipient = escapeSearchTerm(it)
                // For example, toFilter bob gives ("to:bob" OR "cc:bob"); the parentheses keep the
                // outer AND joins from splitting the OR.
                add("(${quote("to:$escapedRecipient")} OR ${quote("cc:$escapedRecipient")})")
            }
            requestModel.subjectFilter?.takeIf { it.isNotBlank() }?.let {
                add(quote("subject:${escapeSearchTerm(it)}"))
            }
        }
        // hasAttachment and the period are added only after this check. On their own they never
        // turn the request into a $search, and go through $filter instead.
        if (predicates.isEmpty()) return null

        return buildList {
            addAll(predicates)
            if (requestModel.hasAttachment) {
                add(quote("hasAttachments:true"))
            }
            localPeriodStart(requestModel.period)?.let {
                // This path uses the local calendar day in MM/dd/yyyy, while the $filter path uses
                // a UTC midnight timestamp, so near midnight the two bounds can name different
                // days.
                add(quote("received>=$it"))
            }
        }.joinToString(" AND ")
    }

    /** Escapes backslashes and double quotes for Graph `$search` string literals. */
    private fun escapeSearchTerm(searchTerm: String): String =
        searchTerm.replace("\\", "\\\\").replace("\"", "\\\"")

    /**
     * Removes messages whose parent folder is one of [excludedFolderIds].
     */
    fun excludeFolders(
        messages: List<ItemModel>,
        excludedFolderIds: Set<String>
    ): List<ItemModel> =
        if (excludedFolderIds.isEmpty()) {
            messages
        } else {
            // A message whose parentFolderId is null is kept, since null is never in the set.
            messages.filter { message -> message.parentFolderId !in excludedFolderIds }
        }

    /**
     * ALL_TIME gives null, which both period-start functions pass on as null, so no date bound is
     * added.
     */
    private fun getPeriodDays(period: SearchPeriodRM): Long? =
        when (period) {
            SearchPeriodRM.ALL_TIME -> null
            SearchPeriodRM.PAST_7_DAYS -> 7L
            SearchPeriodRM.PAST_14_DAYS -> 14L
            SearchPeriodRM.PAST_30_DAYS -> 30L
        }

    /** Start of the period as a UTC midnight timestamp for `$filter`. */
    fun utcPeriodStart(period: SearchPeriodRM): String? =
        getPeriodDays(period)?.let { daysAgo ->
            LocalDate.now(ZoneOffset.UTC)
                .minusDays(daysAgo)
                .atStartOfDay()
                .format(DATE_TIME_FORMAT)
        }

    /**
     * Start of the period as a device-local calendar day (MM/dd/yyyy) for `$search`.
     */
    fun localPeriodStart(period: SearchPeriodRM): String? =
        getPeriodDays(period)?.let { daysAgo ->
            LocalDate.now(ZoneId.systemDefault())
                .minusDays(daysAgo)
                .format(DATE_FORMAT)
        }

    /**
     * Applies the unread and flagged filters on the client when the request uses `$search`.
     */
    fun filterMessages(
        messages: List<ItemModel>,
        requestModel: SearchMessagesRequest
    ): List<ItemModel> {
        // Without a search query these conditions were already sent in $filter, so they are not
        // checked again. buildSearch is rebuilt from the same model, so this check matches the
        // query that was sent.
        if (buildSearch(requestModel) == null) return messages
        val needsUnread = requestModel.unread
        val needsFlagged = requestModel.flagged
        if (!needsUnread && !needsFlagged) return messages

        return messages.filter { message ->
            when {
                // A null isRead or a null flag counts as not matching, so such messages are
                // dropped when that condition is requested.
                needsUnread && message.isRead != false -> false
                needsFlagged && message.flag?.flagStatus != FollowupFlagStatus.Flagged -> false
                else -> true
            }
        }
    }

    private fun quote(predicate: String): String = "\"$predicate\""

    /**
     * Resolves the well-known folder names to the mailbox's folder ids.
     * Folders that cannot be resolved are logged and skipped.
     */
    fun resolveFolderIds(
        graphClient: GraphServiceClient,
        ownerEmail: String
    ): Set<String> =
        WELL_KNOWN_FOLDERS.mapNotNull { folderId ->
            runCatching {
                // A folder that fails to load or returns no id drops out of the set, and its
                // messages stay in the results.
                graphClient.users()
                    .byUserId(ownerEmail)
                    .mailFolders()
                    .byMailFolderId(folderId)
                    .get()
                    ?.id
            }.getOrElse { throwable ->
                if (throwable is CancellationException) throw throwable
                log.warn(
                    openLOG_TAG,
                    "Could not resolve well-known folder '$folderId': ${throwable.javaClass.simpleName}"
                )
                null
            }
        }.toSet()

    companion object {
        private const val openLOG_TAG = "MailSearchMessages"
        private const val MAX_RESULTS = 100
        // With 25 items per request, reaching MAX_RESULTS takes four full pages.
        private const val PAGE_SIZE = 25

        /** Well-known Graph mailFolder names whose messages are excluded from search results. */
        private const val DRAFTS_FOLDER = "drafts"
        private const val JUNK_FOLDER = "junkemail"

        private val WELL_KNOWN_FOLDERS = arrayOf(DRAFTS_FOLDER, JUNK_FOLDER)

        /** Date format for `received>=` bounds in `$search` queries. */
        private val DATE_FORMAT = DateTimeFormatter.ofPattern("MM/dd/yyyy")

        /** Graph `$filter` on receivedDateTime — UTC with a literal Z suffix (not `X`). */
        private val DATE_TIME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    }
}
