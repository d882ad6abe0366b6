/*
 * Runs a server-side search over Exchange Web Services and stores each returned item in a local
 * search mailbox. execute drives the flow: it reads the account's qualifying folder server ids
 * from the mailbox provider, builds a substring filter from the search parameters, and sends one
 * find-items request through the inherited command executor. It then converts each response item
 * into a Message, highlights and tags it, and saves it with a link row to the search mailbox. The
 * constructor's context, account, search mailbox and parameters are shared by every step, and the
 * count it returns is the number of responses, not of newly stored messages.
 */
package ews.search

import android.content.Context
import app.archive.RecipientFormatter
import logging.Logger
import app.ralbenix.EwsResult
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent.MessageToMailbox
import com.jalvidor.emailcommon.provider.EmailContent.Message
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.service.SearchParams
import com.jalvidor.unified.ui.advancedsearch.AdvancedSearchObject
import ews.command.FindItemsCommand
import ews.convert.EwsItemToMessageConverter
import exchange.ews.command.BaseSyncHandler
import microsoft.exchange.webservices.data.core.enumeration.search.LogicalOperator
import microsoft.exchange.webservices.data.core.exception.service.remote.ServiceResponseException
import microsoft.exchange.webservices.data.core.response.GetItemResponse
import microsoft.exchange.webservices.data.core.response.ServiceResponse
import microsoft.exchange.webservices.data.core.response.ServiceResponseCollection
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.core.service.schema.EmailMessageSchema
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema.Body
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema.DisplayCc
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema.DisplayTo
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema.Subject
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.search.filter.SearchFilter
import microsoft.exchange.webservices.data.search.filter.SearchFilter.ContainsSubstring
import microsoft.exchange.webservices.data.search.filter.SearchFilter.SearchFilterCollection

/**
 * Search command that runs a search over EWS and saves the found messages into the search mailbox.
 */
class EwsSearchCommand(
        private val context: Context,
        private val account: Account,
        private val searchMailbox: Mailbox,
        private val searchParams: SearchParams
) : BaseSyncHandler(), SearchCommand {

    private val logTag = LogTags.prefixTag("EwsSearch")

    /**
     * Returns 0 in three cases: no folder qualifies, the request throws a service response
     * exception (searchFolders then yields null), or the result is not successful. Otherwise it
     * returns the response count.
     */
    override fun execute(): Int {

        val searchFolderIds = findSearchableFolderIds()
        if (searchFolderIds.isEmpty()) {
            Logger.debug(logTag,"No searchable mailboxes found")
            return 0
        }

        val filterCollection = buildFilter(searchParams.mAdvancedFilters, searchParams.filterType)
        val ewsResult = searchFolders(searchFolderIds, filterCollection, searchParams.folderScope)

        if (ewsResult != null && ewsResult.isSuccessful ) {

            // Each response is cast to GetItemResponse; a response of another type throws
            // ClassCastException, which ends the loop after the messages before it are already
            // saved.
            ewsResult.value?.forEach { ewsResult ->

                val ewsSearchResultItem = ewsResult as GetItemResponse
                val item = ewsSearchResultItem.item
                val messageParser = createMessageParser(context, account, searchMailbox, item)
                messageParser.convert()
                val messageToSave = messageParser.message

                // Highlighting and tagging run before the save so the stored row already carries
                // the highlighted HTML and the search query tag.
                applyFilterHighlight(messageToSave)
                saveMessage(messageToSave, searchMailbox)
            }

            // Counts every response, including ones skipped as duplicates or whose save failed; a
            // null value counts as 0.
            val searchResults = ewsResult.value?.count ?: 0
            Logger.info(logTag, "Found $searchResults search result(s)")
            return searchResults

        } else {

            Logger.error(logTag, "Processing Search command failed")
            return 0
        }
    }

    /**
     * Builds the find-items command for the given folders, filter and item limit, tagged with the
     * account id.
     */
    fun createRequest(folderIds: List<FolderId>, searchFilter: SearchFilter.SearchFilterCollection,
            maxItems: Int): FindItemsCommand {
        return  FindItemsCommand(folderIds, searchFilter, maxItems, account.id)
    }

    fun createMessageParser(context: Context, account: Account, searchMailbox: Mailbox, ewsItem: Item) =
            EwsItemToMessageConverter(context, account, searchMailbox, ewsItem)

    /**
     * Except for -1, all keyword conditions go into one Or collection, so a message matches if any
     * listed field contains the keyword; for example, type 2 with keyword "bob" matches when
     * DisplayTo or DisplayCc contains "bob". Type -1 returns the And-combined filter built from
     * every advanced field, and the Or collection created above is discarded.
     */
    fun buildFilter(advancedFilters: AdvancedSearchObject, filterType: Int): SearchFilter.SearchFilterCollection {
        val filter = SearchFilterCollection(LogicalOperator.Or)
        when (filterType) {
            -1 -> return EwsSearchQueryHelper.buildFilterCollection(advancedFilters)
            1 -> filter.add(ContainsSubstring(EmailMessageSchema.From, advancedFilters.keyword)) // From
            2 -> { // To/CC
                filter.add(ContainsSubstring(DisplayTo, advancedFilters.keyword))
                filter.add(ContainsSubstring(DisplayCc, advancedFilters.keyword))
            }
            3 -> filter.add(ContainsSubstring(Subject, advancedFilters.keyword)) // Subject ONLY
            else -> { // Quick Search - From/To/CC/Subject/Body
                filter.add(ContainsSubstring(EmailMessageSchema.From, advancedFilters.keyword)) // From
                filter.add(ContainsSubstring(DisplayTo, advancedFilters.keyword)) // To/CC
                filter.add(ContainsSubstring(DisplayCc, advancedFilters.keyword))
                filter.add(ContainsSubstring(Subject, advancedFilters.keyword)) // Subject
                filter.add(ContainsSubstring(Body, advancedFilters.keyword)) // Body
            }
        }
        return filter
    }

    /**
     * Only ServiceResponseException is caught, logged and turned into null; any other exception
     * from the executor propagates to execute's caller.
     */
    fun searchFolders(folderIds: List<FolderId>, searchFilter: SearchFilterCollection, maxItems: Int)
            : EwsResult<ServiceResponseCollection<ServiceResponse>>? {

        val request = createRequest(folderIds, searchFilter, maxItems)
        return try {
            commandExecutor.execute(request)
        } catch (serviceResponseException: ServiceResponseException) {
            Logger.errorWithThrowable(logTag, serviceResponseException, "Failed to execute search")
            null
        }
    }

    /**
     * Wraps the serverId of each of the account's mailboxes of the listed types, with a serverId
     * neither empty nor 0, into a FolderId, in cursor order. A cursor with no rows returns an
     * empty list, and a null cursor skips the block and also yields the empty list.
     */
    fun findSearchableFolderIds(): List<FolderId> {

        val folderIds = ArrayList<FolderId>()

        context.contentResolver.query(
                Mailbox.CONTENT_URI,
                arrayOf("serverId"),
                "accountKey = ? AND type IN (1, 0, 5, 6, 11) AND serverId != '' AND serverId != 0",
                arrayOf(account.id.toString()), null
        )?.use { cursor ->

            if (!cursor.moveToFirst()) return emptyList()

            // moveToFirst has already placed the cursor on the first row, so the do-while reads
            // that row before advancing.
            do {

                val folderId = FolderId(cursor.getString(0))
                folderIds.add(folderId)
            } while (cursor.moveToNext())
        }
        return folderIds
    }

    fun highlightMatches(htmlString: String, query: String) =
            RecipientFormatter.highlight(htmlString, query)

    /**
     * Stores a search result once per account messageId, then links it to the search mailbox; a
     * duplicate returns before anything is written.
     */
    fun saveMessage(message: Message, searchMailbox: Mailbox) {

        // Check if message with the same messageId exists in db and scrap if it does
        val existingMessage = Message.findByMessageId(context, account.id, message.messageId)

        if (existingMessage != null) {
            Logger.verbose(logTag, "Message with messageId ${message.messageId} already exists - skipping it.")
            return
        }

        // The link row is built before the save but needs the message id, so messageKey is set
        // only once the message is stored.
        // The tree's link row of a message to a mailbox; it has no account column (the message row holds it).
        val mailboxMessage = MessageToMailbox()
        mailboxMessage.mailboxKey = searchMailbox.id

        message.saveOrUpdate(context)

        // After a failed save, no link row is written, so this method never links the search
        // mailbox to an unstored message.
        if (!message.isSaved) {
            Logger.error(logTag, "Failed to save a search result to db")
            return
        }

        mailboxMessage.messageId = message.id
        mailboxMessage.saveOrUpdate(context)
    }

    /**
     * Highlights the search filter text in the message HTML, if there is any, and tags the message
     * with the filter type followed by the filter text.
     */
    private fun applyFilterHighlight(parsedMessage: Message) {
        // Null or blank HTML is left as is; the text highlighted is searchParams.filter, not the
        // advanced keyword used to build the server filter.
        if (!parsedMessage.html.isNullOrBlank()) {
            parsedMessage.html = highlightMatches(parsedMessage.html, searchParams.filter)
        }
        // For example, filterType 3 with filter "report" gives the searchQuery "3report".
        parsedMessage.searchQuery = "${searchParams.filterType}${searchParams.filter}"
    }
}
