/*
 * Adapts each TransportApi operation to a Microsoft Graph calendar or mail interactor. Most
 * overrides map the app request to a domain request with a mapping extension, call one use case,
 * and map the outcome back, usually to null on failure, logging with masked emails. Read receipt
 * suppression reads pending records from the suppressor, groups them by mailbox owner, runs the
 * suppression use case blocking on the IO dispatcher, and removes only records the server
 * confirms. Event attachment download reports progress to a Recorder, passes the stream to the
 * save delegate and then closes it. Send, reply and forward return 0 or -1.
 */
package msgraph.protocol

import app.attachment.auth.AuthConfig
import app.attachment.auth.AuthSource
import app.availability.AttachmentResultTORTERO
import app.availability.BoxerAttendeeAvailability
import app.availability.CalendarDownSyncRequestTORTERO
import app.availability.CalendarDownSyncResultTORTERO
import app.availability.CalendarEventTORTERO
import app.availability.AccountInfo
import app.availability.CalendarItem
import app.availability.CalendarSyncData
import app.availability.CategoriesResult
import app.availability.CommonProtAPIAccount
import app.availability.FolderHierarchySyncResultTORTERO
import app.availability.ItemResult
import app.availability.ItemResult2
import app.availability.ItemResult3
import app.availability.Result2
import app.availability.MailDownSyncRequestTORTERO
import app.availability.MailDownSyncResultTORTERO
import app.availability.MailMessageTORTERO
import app.availability.ItemInfo
import app.availability.MeetingResponseResult
import app.availability.MessageResult
import app.availability.MoveItemResult
import app.availability.BoxerSuggestedTimeSlot
import app.availability.SyncStatus2
import attachments.tortero.CreateDraftResultTORTERO
import attachments.tortero.FetchOptions
import attachments.tortero.ForwardMessageTORTERO
import attachments.tortero.ReplyMessageTORTERO
import attachments.tortero.SaveDraftTORTERO
import attachments.tortero.SendMail
import app.tortero.request.AttendeeRequest2
import app.tortero.request.AvailabilityRequest
import app.tortero.request.CalendarUpdate
import app.tortero.request.CreateEventsRequest
import app.tortero.request.DeleteEventsRequest
import app.tortero.request.DeleteMessagesRequest
import app.tortero.request.DownloadEventAttachmentRequest
import app.tortero.request.ForwardEventRequest
import app.tortero.request.GetCategoriesRequest
import app.tortero.request.GetEventOccurrenceRequest
import app.tortero.request.GetEventRequestTORTERO as GetEventRequest
import app.tortero.request.GetEventsRequestTORTERO as GetEventsRequest
import app.tortero.request.GetMessagesRequestTORTERO as GetMessagesRequest
import app.tortero.request.MeetingSuggestionsRequestTORTERO as MeetingSuggestionsRequest
import app.tortero.request.MoveMessagesRequest
import app.tortero.request.RespondToMeetingRequest
import app.tortero.request.SearchMessagesRequest
import app.tortero.request.SyncFolderHierarchyRequest
import app.tortero.request.RecipientRequest
import com.jalvidor.msprotocols.models.MailboxTypeTORTERO
import app.calendar.model.EventChanges
import app.tortero.model.EventHolder
import app.mail.draft.MoveMessageItemDM
import app.mail.draft.MoveMessagesRequestDM
import app.mail.draft.SuppressReadReceiptsRequestDM
import app.msgraph.dm.AttachmentOperationResult
import app.msgraph.dm.FolderHierarchySyncResultDM
import app.msgraph.dm.MailDeltaExtendedDM
import app.msgraph.dm.MailFolderDM
import app.msgraph.dm.MessageDM2
import attachment.calendar.DownloadEventAttachmentRequestDM
import mapping.request.mapAttendeesRequestToDM
import mapping.request.mapCalendarItem
import mapping.request.mapCreateEventsRequest
import mapping.request.mapDraftRequest
import mapping.request.mapDraftWithAttachments
import mapping.request.mapOccurrenceRequestToDM
import mapping.request.mapBatchRequest
import mapping.request.mapForwardMessage
import mapping.request.mapInvitationRequestToDM
import mapping.request.mapContactRequestToDM
import mapping.request.mapFolderRequestToDM
import mapping.request.mapSendStatusRequestToDM
import mapping.request.mapReplyMessage
import mapping.request.mapResponseItem
import mapping.request.mapSearchRequest
import mapping.request.mapSendMail
import mapping.request.toUpsyncEvent
import mapping.request.toFolderName
import mapping.request.toSummary
import mapping.request.toUpdateEvent
import mapping.request.toUpdateMessages
import app.mapping.failedResults
import app.mapping.mapDraftUpsyncResult
import app.mapping.mapEventResult
import app.mapping.mapMessage
import app.mapping.mapSyncResult
import app.mapping.toResult
import app.mapping.toAvailability
import app.mapping.mapGetEventById
import app.mapping.toCalendarItem
import app.mapping.toCalendarResult
import app.mapping.toCategories
import app.mapping.toDownSyncResult
import app.mapping.toEventItemResult
import app.mapping.mapFolderHierarchy
import app.mapping.toMailDownSyncResult
import app.mapping.toMailFolder
import app.mapping.toMailFolderResult
import app.mapping.toMessageResults
import app.mapping.toItemResult
import app.mapping.toReadFlagResult
import app.mapping.toResponseStatus
import app.mapping.toTimeSuggestions
import app.routing.Recorder
import app.routing.AttachmentSaveDelegate
import app.routing.PendingSuppressionRecord
import app.routing.ReadReceiptSuppressor
import app.routing.TransportApi
import calendar.interactor.msgraph.MSGraphCalendarInteractor
import mail.interactor.msgraph.MSGraphMailInteractor
import logging.Logger2
import results.Failure
import results.Success
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.cancellation.CancellationException

/**
 * The class keeps no mutable state of its own, only the injected collaborators. The calendar
 * interactor serves the calendar methods and the mail interactor serves the mail methods. The two
 * attachment collaborators handle download and upsync of event attachments. ioDispatcher defaults
 * to Dispatchers.IO and is used only by the runBlocking call in suppressForMailboxOwner.
 */
class MSGraphProtocolAPIImpl(
    private val interactor: MSGraphCalendarInteractor,
    private val eventAttachmentInteractor: AuthSource,
    private val eventAttachmentUpsyncInteractor: AuthConfig,
    private val saveDelegate: AttachmentSaveDelegate,
    private val log: Logger2,
    private val mailInteractor: MSGraphMailInteractor,
    private val suppressDelegate: ReadReceiptSuppressor,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : TransportApi {

    // ── Read Receipt Suppression ─────────────────────────────────

    /**
     * Processes the pending read receipt suppressions of the account,
     * grouped by mailbox owner. Returns true when nothing is pending or
     * every group was fully suppressed.
     */
    override fun isAvailable(account: CommonProtAPIAccount): Boolean {
        // A single try covers the pending lookup and every group. An exception in one group skips
        // the groups after it and returns false, but records already removed for earlier groups
        // stay removed.
        return try {
            val pending = suppressDelegate.getPendingChanges(account)
            // With no pending records the use case is never called, and the result counts as
            // success.
            if (pending.isEmpty()) return true

            // Group by mailbox owner — one use case call per owner
            val grouped = pending.groupBy { it.mailboxOwnerEmail }
            // A flag is used instead of an early return so that every owner is still attempted
            // after one of them fails.
            var allSucceeded = true

            for ((_, records) in grouped) {
                val success = suppressForMailboxOwner(
                    account = account,
                    records = records,
                )
                if (!success) allSucceeded = false
            }

            allSucceeded
        } catch (e: CancellationException) {
            log.warn(TAG, "processSuppressedReadReceipts: cancelled for account=${log.mask(account.email)}", e)
            false
        } catch (e: Exception) {
            log.error(TAG, "processSuppressedReadReceipts: failed for account=${log.mask(account.email)}", e)
            false
        }
    }

    /**
     * Suppresses read receipts for all records belonging to a single
     * mailbox owner.
     *
     * Records whose server id is reported as suppressed are removed;
     * the others remain for the next retry.
     */
    fun suppressForMailboxOwner(
        account: CommonProtAPIAccount,
        records: List<PendingSuppressionRecord>,
    ): Boolean {
        // One request per owner group, carrying the account email and one summary per record in
        // record order.
        val request = SuppressReadReceiptsRequestDM(
            account.email,
            records.map { it.toSummary() },
        )
        // This method is not suspending, so runBlocking blocks the calling thread until the use
        // case finishes on ioDispatcher. That lets the non-suspending isAvailable call it.
        val result = runBlocking(ioDispatcher) {
            mailInteractor.suppressReadReceiptsUseCase.fetchMessage(request)
        }

        // Items the result does not mark as suppressed are dropped here, so their records are kept
        // for a later retry.
        val suppressedServerIds = result.items
            .filter { it.suppressed }
            .map { it.serverId }
            .toSet()

        // Records are matched by server id. If two records share a server id and that id is
        // suppressed, both count as successful.
        val successfulIds = records
            .filter { it.serverId in suppressedServerIds }
            .map { it.recordId }

        // The removal call is skipped when nothing succeeded, so failed records stay untouched.
        if (successfulIds.isNotEmpty()) {
            suppressDelegate.removeProcessedRecords(account, successfulIds)
        }

        // This is true only when every record matched. For example, three records with two
        // confirmed server ids give false, and the third record stays pending.
        return successfulIds.size == records.size
    }

    // Status codes passed to the callback: 1 while in progress, 0 on success, 39 on failure.
    override suspend fun syncFolder(
        requestData: DownloadEventAttachmentRequest,
        callback: Recorder,
    ) {
        // Downloads one event attachment and reports its progress and final status through the
        // callback, keyed by the local event and attachment ids.
        val account = requestData.account
        val eventId = requestData.eventId
        val attachmentId = requestData.attachmentId
        // The domain request is built positionally from the account email, the event and
        // attachment server ids, the attachment size and the calendar owner email.
        val request = DownloadEventAttachmentRequestDM(
            account.email,
            requestData.eventServerId,
            requestData.attachmentServerId,
            requestData.attachmentSize,
            requestData.calendarOwnerEmail,
        )

        // Each progress value from the use case is forwarded as-is, with the in-progress status.
        val result = eventAttachmentInteractor.downloadEventAttachmentUseCase.invoke(request) { progress ->
            callback.record(eventId, attachmentId, 1, progress)
        }
        when (result) {
            is Success -> {
                // The try/finally closes the stream even if saveAttachment throws. The exception
                // then propagates after the close, and no final status is recorded.
                try {
                    val saved = saveDelegate.saveAttachment(
                        account.id,
                        attachmentId,
                        result.value as InputStream,
                    )
                    // A save that returns false is reported the same way as a download failure,
                    // with progress 0.
                    if (saved) {
                        callback.record(eventId, attachmentId, 0, 100)
                    } else {
                        callback.record(eventId, attachmentId, 39, 0)
                    }
                } finally {
                    // Always close the source InputStream to release the HTTP response body.
                    (result.value as InputStream).close()
                }
            }

            is Failure -> {
                // A failed download has no stream, so there is nothing to close.
                callback.record(eventId, attachmentId, 39, 0)
            }
        }
    }

    /**
     * Updates an existing draft, including its attachment changes. The use case result is turned
     * into FetchOptions by mapSyncResult.
     */
    override suspend fun fetchItemDetails(account: CommonProtAPIAccount, request: SaveDraftTORTERO): FetchOptions {
        val serverId = request.serverId
        // Without a server id there is no draft to update. The method returns FetchOptions(-1)
        // without calling the use case.
        if (serverId == null) return FetchOptions(-1)

        val dm = request.mapDraftRequest(account.email, serverId)
        val result = mailInteractor.updateDraftWithAttachmentsUseCase.updateDraftWithAttachments(dm)

        // This when only chooses the log message. All four outcomes go through mapSyncResult
        // afterwards, so the return value, not the log, tells the caller which case happened.
        when (result) {
            is AttachmentOperationResult.Success -> {
                log.info(TAG, "updateDraft: Success for account=${log.mask(account.email)}")
            }
            is AttachmentOperationResult.AttachmentUploadFailed -> {
                log.warn(TAG, "updateDraft: attachment upload failed for account=${log.mask(account.email)}")
            }
            AttachmentOperationResult.AttachmentRemovalFailed -> {
                log.warn(TAG, "updateDraft: attachment removal failed for account=${log.mask(account.email)}")
            }
            AttachmentOperationResult.DraftUpdateFailed -> {
                log.warn(TAG, "updateDraft: Failure for account=${log.mask(account.email)}")
            }
        }

        return result.mapSyncResult()
    }

    /**
     * Runs the calendar down-sync for the mapped request. A success value is treated as
     * EventChanges and converted; a failure gives null.
     */
    override suspend fun getAccountSettings(requestData: CalendarDownSyncRequestTORTERO): CalendarDownSyncResultTORTERO? {
        val result = interactor.calendarDownSyncUseCase.invoke(requestData.mapCalendarItem())
        return when (result) {
            is Success -> (result.value as EventChanges).toDownSyncResult()
            is Failure -> {
                val msg = result.message
                // When the failure has no message, the failure's class name is logged so the line
                // is never empty.
                if (msg.isNullOrBlank()) {
                    log.warn(TAG, "syncCalendar failed: ${result::class.simpleName}")
                } else {
                    log.warn(TAG, "syncCalendar failed: $msg")
                }
                null
            }
        }
    }

    override suspend fun fetchMessageBody(
        account: CommonProtAPIAccount,
        request: SaveDraftTORTERO,
    ): CreateDraftResultTORTERO? {
        // The draft and its attachments are created in one use case call. mapDraftUpsyncResult
        // decides between null and a result carrying the attachmentsAllUploaded flag.
        val dm = request.mapDraftWithAttachments(account.email)
        val uploadOutcome = mailInteractor.createDraftWithAttachmentsUseCase.invoke(dm)
        val result = uploadOutcome.mapDraftUpsyncResult()
        // Null means the draft could not be created. A result with attachmentsAllUploaded
        // false is still returned to the caller; only the log level differs.
        if (result == null) {
            log.warn(TAG, "createDraft: Failure for account=${log.mask(account.email)}")
            return result
        }
        if (!result.attachmentsAllUploaded) {
            log.warn(TAG, "createDraft: attachment upload failed for account=${log.mask(account.email)}")
            return result
        }
        log.info(TAG, "createDraft: Success for account=${log.mask(account.email)}")
        return result
    }

    /**
     * Fetches a single occurrence of an event and wraps the mapped event in an EventHolder. It
     * returns null when the mapping gives no event.
     */
    override suspend fun getAccountInfo(requestData: GetEventOccurrenceRequest): AccountInfo? {
        val result = interactor.getEventOccurrenceUseCase.invoke(requestData.mapOccurrenceRequestToDM())
        val calendarEvent = result.mapEventResult()
        if (calendarEvent != null) return EventHolder(calendarEvent)
        return null
    }

    /**
     * shortFetch is passed into the request mapping only. getAccount calls this method with true.
     */
    override suspend fun getEvent(requestData: GetEventRequest, shortFetch: Boolean): CalendarEventTORTERO? {
        val result = interactor.getEventUseCase.invoke(requestData.mapInvitationRequestToDM(shortFetch))
        return result.mapEventResult()
    }

    /**
     * Fetches messages by id. toMessageResults receives the requested itemIds so it can build the
     * per-item results from the use case output.
     */
    override suspend fun getCalendarItems(requestData: GetMessagesRequest): List<Result2<MailMessageTORTERO>>? {
        log.debug(TAG, "getMessages: ${requestData.itemIds.size} item(s) for accountId=${requestData.account.id}")

        val result = mailInteractor.getMessagesUseCase.fetchThreads(requestData.mapFolderRequestToDM())
        val results = toMessageResults(result, requestData.itemIds)
        if (results == null) {
            log.warn(TAG, "getMessages: use case returned null")
            return results
        }

        log.debug(TAG, "getMessages: ${results.size} result(s)")
        return results
    }

    override suspend fun getFolderItems(requestData: DeleteMessagesRequest): List<ItemResult3>? {
        log.debug(TAG, "deleteMessages: ${requestData.itemIds.size} item(s) for accountId=${requestData.account.id}")

        // When the request names no mailbox owner, the account's own mailbox is used. The same
        // fallback appears in the move and delete-events methods.
        val mailboxOwnerEmail = requestData.mailboxOwnerEmail ?: requestData.account.email
        val items = mailInteractor.deleteMessagesUseCase.searchMailboxes(
            requestData.account.email,
            mailboxOwnerEmail,
            requestData.itemIds,
        )
        if (items == null) {
            log.warn(TAG, "deleteMessages: use case returned null")
            return null
        }

        log.debug(TAG, "deleteMessages: ${items.size} result(s)")
        // Each entry is destructured into an item id and its result, so the output has one entry
        // per entry the use case returned.
        return items.map { (itemId, result) -> result.toItemResult(itemId) }
    }

    /**
     * Sends a reply built from the request and the account email. It returns 0 on success and -1
     * on any failure, and the failure detail is not passed back.
     */
    override suspend fun getItemCount(
        account: CommonProtAPIAccount,
        request: ReplyMessageTORTERO,
    ): Int {
        val dm = request.mapReplyMessage(account.email)
        val result = mailInteractor.replyMessageUseCase.invoke(dm)
        val status = when (result) {
            is Success -> {
                log.info(TAG, "replyMessage: Success status=0 for account=${log.mask(account.email)}")
                0
            }
            is Failure -> {
                log.warn(TAG, "replyMessage: Failure status=-1 for account=${log.mask(account.email)}")
                -1
            }
        }
        return status
    }

    /**
     * Updates message read flags. The log counts request.mailRead, and each returned entry is
     * converted with its item id.
     */
    override suspend fun resolveRecipients(request: RecipientRequest): List<ItemResult2>? {
        log.debug(TAG, "updateMessageReadFlag: ${request.mailRead.size} item(s) for accountId=${request.account.id}")

        val items = mailInteractor.updateMessagesUseCase.listMailboxes(request.toUpdateMessages())
        if (items == null) {
            log.warn(TAG, "updateMessageReadFlag: use case returned null")
            return null
        }

        log.debug(TAG, "updateMessageReadFlag: ${items.size} result(s)")
        return items.map { (itemId, result) -> toReadFlagResult(result, itemId) }
    }

    /**
     * Forwards a message and reports the outcome with the same 0 and -1 status codes as reply and
     * send.
     */
    override suspend fun countItems(
        account: CommonProtAPIAccount,
        request: ForwardMessageTORTERO,
    ): Int {
        val dm = request.mapForwardMessage(account.email)
        val result = mailInteractor.forwardMessageUseCase.fetchMessageBody(dm)
        val status = when (result) {
            is Success -> {
                log.info(TAG, "forwardMessage: Success status=0 for account=${log.mask(account.email)}")
                0
            }
            is Failure -> {
                log.warn(TAG, "forwardMessage: Failure status=-1 for account=${log.mask(account.email)}")
                -1
            }
        }
        return status
    }

    /**
     * Sends a new mail. Success gives 0 and Failure gives -1; the Success value is ignored.
     */
    override suspend fun countFolders(
        account: CommonProtAPIAccount,
        request: SendMail,
    ): Int {
        val sendMailDM = request.mapSendMail(account.email)
        val result = mailInteractor.sendMailUseCase.invoke(sendMailDM)
        val status = when (result) {
            is Success -> {
                log.info(TAG, "sendMail: Success status=0 for account=${log.mask(account.email)}")
                0
            }
            is Failure -> {
                log.warn(TAG, "sendMail: Failure status=-1 for account=${log.mask(account.email)}")
                -1
            }
        }
        return status
    }

    /**
     * Forwards an event. Any? works as a presence flag: Unit on success, and null when the request
     * cannot be mapped or the use case fails.
     */
    override suspend fun deleteItem(requestData: ForwardEventRequest): Any? {
        // mapBatchRequest returning null ends the call before the use case runs.
        val requestDM = requestData.mapBatchRequest() ?: return null

        val result = interactor.forwardEventUseCase.invoke(requestDM)
        return when (result) {
            is Success -> Unit
            is Failure -> {
                log.warn(TAG, "forwardEvent failed: $result")
                null
            }
        }
    }

    /**
     * Looks up one calendar by id in the given owner's mailbox, acting as the main account, and
     * maps the result with toCalendarResult.
     */
    override suspend fun findItemByKey(
        mainAccount: CommonProtAPIAccount,
        calendarOwnerEmail: String,
        calendarId: String,
    ): SyncStatus2<CalendarSyncData>? {
        val result = interactor.getCalendarByIdUseCase.invoke(mainAccount.email, calendarOwnerEmail, calendarId)
        return result.toCalendarResult()
    }

    /**
     * Moves messages to their destination folders and returns one result per entry from the use
     * case, or null when the use case returns null.
     */
    override suspend fun listTasks(request: MoveMessagesRequest): List<MoveItemResult>? {
        log.debug(TAG, "moveMessages: ${request.items.size} item(s) for accountId=${request.account.id}")

        // Each item becomes a pair of its item id and destination folder id, in request order.
        val requestDM = MoveMessagesRequestDM(
            request.account.email,
            request.mailboxOwnerEmail ?: request.account.email,
            request.items.map { MoveMessageItemDM(it.itemId, it.destinationFolderId) },
        )
        val mailboxItems = mailInteractor.moveMessagesUseCase.invoke(requestDM)
        if (mailboxItems == null) {
            log.warn(TAG, "moveMessages: use case returned null")
            return mailboxItems
        }

        log.debug(TAG, "moveMessages: ${mailboxItems.size} result(s)")
        return mailboxItems.map { (itemId, result) ->
            result.toItemResult(itemId)
        }
    }

    /**
     * Fetches one mail folder by id for the given owner, passing true as the fourth argument, and
     * maps the result with toMailFolderResult.
     */
    override suspend fun findFolderByKey(
        mainAccount: CommonProtAPIAccount,
        mailboxOwnerEmail: String,
        folderId: String,
    ): SyncStatus2<ItemInfo>? {

        val result = mailInteractor.getMailFolderUseCase.syncMail(mainAccount.email, mailboxOwnerEmail, folderId, true)

        return result.toMailFolderResult()
    }

    /**
     * Requests suggested meeting times for the mapped attendees. The original request is passed to
     * toTimeSuggestions together with the result.
     */
    override suspend fun listAttachments(requestData: MeetingSuggestionsRequest): List<BoxerSuggestedTimeSlot>? {
        val attendees = requestData.attendees.mapAttendeesRequestToDM()
        val result = interactor.getSuggestedTimeslotsUseCase.invoke(
            requestData.accountEmail,
            requestData.startRequestDate,
            requestData.endRequestDate,
            requestData.timeZone,
            attendees,
            requestData.maxSuggestions
        )
        return result.toTimeSuggestions(requestData)
    }

    /**
     * Fetches the owner's inbox folder, calling the use case the same way as findFolderByKey but
     * with the inbox folder name.
     */
    override suspend fun getItem(
        mainAccount: CommonProtAPIAccount,
        mailboxOwnerEmail: String,
    ): ItemInfo? {
        val details = mailInteractor.getMailFolderUseCase.syncMail(
            mainAccount.email,
            mailboxOwnerEmail,
            MailboxTypeTORTERO.INBOX.toFolderName() ?: return null,
            true,
        )
        return details.toMailFolder()
    }

    /**
     * Fetches the owner's default calendar and converts it to CalendarSyncData, or null.
     */
    override suspend fun getFolder(
        mainAccount: CommonProtAPIAccount,
        calendarOwnerEmail: String,
    ): CalendarSyncData? {
        val result = interactor.getCalendarDefaultUseCase.invoke(mainAccount.email, calendarOwnerEmail)

        return result.toCalendarItem()
    }

    /**
     * Fetches the category list of the categories owner, acting as the main account.
     */
    override suspend fun createSubscription(requestData: GetCategoriesRequest): CategoriesResult? {
        val result = interactor.getCategoriesUseCase.invoke(
            requestData.mainAccount.email,
            requestData.categoriesOwnerEmail,
        )
        return result.toCategories()
    }

    /**
     * Sends a meeting response built from the request and maps the use case result to
     * MeetingResponseResult.
     */
    override suspend fun getSyncState(requestData: RespondToMeetingRequest): MeetingResponseResult? {
        val result = interactor.respondToMeetingUseCase.invoke(requestData.mapResponseItem())
        return result.toResponseStatus()
    }

    /**
     * Runs mail down-sync. A success value is treated as MailDeltaExtendedDM. Failures are logged
     * like the calendar down-sync and give null.
     */
    override suspend fun submitRequest(requestData: MailDownSyncRequestTORTERO): MailDownSyncResultTORTERO? {
        val result = mailInteractor.mailDownSyncUseCase.invoke(requestData.mapSendStatusRequestToDM())
        return when (result) {
            is Success -> toMailDownSyncResult(result.value as MailDeltaExtendedDM)
            is Failure -> {
                val msg = result.message
                if (msg.isNullOrBlank()) {
                    log.warn(TAG, "mailDownSync failed: ${result::class.simpleName}")
                } else {
                    log.warn(TAG, "mailDownSync failed: $msg")
                }
                null
            }
        }
    }

    /**
     * Runs folder hierarchy sync from the given sync state. A success value is treated as
     * FolderHierarchySyncResultDM; a failure logs the masked owner and gives null.
     */
    override suspend fun sendMessage(requestData: SyncFolderHierarchyRequest): FolderHierarchySyncResultTORTERO? {
        val result = mailInteractor.syncFolderHierarchyUseCase.createDraft(
            requestData.mainAccount.email,
            requestData.mailboxOwnerEmail,
            requestData.syncState,
        )
        return when (result) {
            is Success -> (result.value as FolderHierarchySyncResultDM).mapFolderHierarchy()
            is Failure -> {
                log.warn(TAG, "syncFolderHierarchy failed for: ${log.mask(requestData.mailboxOwnerEmail)}")
                null
            }
        }
    }

    /**
     * Updates events and pairs each use case result with its source event by position.
     */
    override suspend fun listCalendars(requestData: AttendeeRequest2): List<ItemResult>? {
        val requestDM = requestData.toUpdateEvent() ?: return null

        // Only EventHolder items with a non-blank id take part in pairing, so results are matched
        // against this filtered list.
        val msgraphItems = requestData.items.mapNotNull { it as? EventHolder }.filter { !it.id.isBlank() }
        val result = interactor.updateEventsUseCase.invoke(requestDM)

        if (result == null) {
            return null
        }

        // The count check prevents misaligned pairs. For example, three results against two items
        // return null instead of letting zip drop the extra result.
        if (result.size != msgraphItems.size) {
            log.warn(TAG, "updateEvents result/item count mismatch: results=${result.size}, items=${msgraphItems.size}")
            return null
        }

        return result.zip(msgraphItems) { eventResult, item -> toEventItemResult(eventResult, item) }
    }

    /**
     * Passes the availability request fields straight to the use case and converts the result with
     * toAvailability.
     */
    override suspend fun listFolderPairs(requestData: AvailabilityRequest): List<Pair<String, BoxerAttendeeAvailability>>? {
        val attendees = requestData.attendeeEmails
        val accountId = requestData.accountEmail
        val startRequestDate = requestData.startRequestDate
        val endRequestDate = requestData.endRequestDate
        val timeZone = requestData.timeZone
        val eventDuration = requestData.eventDuration
        val dontForceAuth = requestData.dontForceAuth
        val result = interactor.getUserAvailabilityUseCase.invoke(accountId, startRequestDate, endRequestDate, timeZone, attendees, eventDuration, dontForceAuth)
        val list = toAvailability(result)
        return list
    }

    /**
     * Deletes events from one calendar. The owner falls back to the account email, and the method
     * returns null when the use case returns null.
     */
    override suspend fun listContacts(requestData: DeleteEventsRequest): List<ItemResult3>? {
        val accountId = requestData.account.email
        val calendarOwnerEmail = requestData.calendarOwnerEmail ?: requestData.account.email
        val calendarId = requestData.calendarId
        val itemIds = requestData.itemIds

        val items = interactor.deleteEventsUseCase.invoke(accountId, calendarOwnerEmail, calendarId, itemIds) ?: return null
        return items.map { (itemId, eventResult) -> eventResult.toItemResult(itemId) }
    }

    /**
     * Searches messages. On success each domain message is mapped with mapMessage. On failure the
     * log records the failure's class and HTTP code, while the caller only gets the INTERNAL_ERROR
     * code.
     */
    override suspend fun moveItem(request: SearchMessagesRequest): MessageResult {
        val params = request.mapSearchRequest()
        val result = mailInteractor.searchMessagesUseCase.invoke(params)
        return when (result) {
            is Success -> {
                val appMessages = (result.value as Iterable<MessageDM2>).map { it.mapMessage() }
                MessageResult.Success(appMessages)
            }
            is Failure -> {
                log.warn(TAG, "searchMessages failed for: ${log.mask(request.account.email)}, error=${result.javaClass.simpleName}, httpStatus=${result.httpCode}")
                MessageResult.Error(INTERNAL_ERROR)
            }
        }
    }

    /**
     * Fetches several events. mapGetEventById receives the requested eventIds so results are built
     * for those ids; a null use case result gives null.
     */
    override suspend fun listSubscriptions(requestData: GetEventsRequest): List<Result2<CalendarEventTORTERO>>? {
        val result = interactor.getEventsUseCase.invoke(requestData.mapContactRequestToDM())
        return if (result != null) {
            result.mapGetEventById(requestData.eventIds)
        } else null
    }

    /**
     * Reuses getEvent with shortFetch set to true and wraps a found event in an EventHolder.
     */
    override suspend fun getAccount(requestData: GetEventRequest): AccountInfo? {
        val calendarEvent = getEvent(requestData, true)
        if (calendarEvent != null) return EventHolder(calendarEvent)
        return null
    }

    /**
     * Resolves a well-known folder type to the folder's id. It returns null when the type has no
     * folder name, the use case fails, or the folder value is null.
     */
    override suspend fun resolveMailboxId(
        mainAccount: CommonProtAPIAccount,
        mailboxOwnerEmail: String,
        folderName: MailboxTypeTORTERO,
    ): String? {
        val graphFolderName = folderName.toFolderName() ?: return null

        // Unlike findFolderByKey and getItem, this call passes only three arguments.
        val result = mailInteractor.getMailFolderUseCase.syncMail(
            mainAccount.email,
            mailboxOwnerEmail,
            graphFolderName,
        )
        if (result is Success) {
            val mailFolder = result.value as MailFolderDM?
            if (mailFolder != null) return mailFolder.id
        }
        return null
    }

    /**
     * Upsyncs event attachment additions and deletions. An interactor result is converted with
     * toResult, using the request for context.
     */
    override suspend fun getMailboxStatus(request: CalendarUpdate): AttachmentResultTORTERO {
        val domainRequest = request.toUpsyncEvent()

        val result = try {
            eventAttachmentUpsyncInteractor.upsyncEventAttachments(domainRequest)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            log.warn(
                TAG,
                "upsyncEventAttachments interactor failed (additions=${request.additions.size}, deletions=${request.deletions.size})",
                e,
            )
            return AttachmentResultTORTERO.Error(
                INTERNAL_ERROR,
                request.failedResults(),
            )
        }
        return result.toResult(request)
    }

    /**
     * Creates events and pairs each use case result with its EventHolder by position, using the
     * same count guard as the update path.
     */
    override suspend fun listEventsInRange(requestData: CreateEventsRequest): List<ItemResult>? {
        // Graph invites the attendees an event is created with: sending to none means creating it without them.
        val includeAttendees = requestData.sendToAll
        val requestDM = requestData.mapCreateEventsRequest(includeAttendees) ?: return null
        // Here items are filtered only by type, without the blank-id filter used when updating.
        val msgraphItems = requestData.items.filterIsInstance<EventHolder>()

        val result = interactor.createEventsUseCase.invoke(requestDM)

        if (result == null) return null

        if (result.size != msgraphItems.size) {
            log.warn(TAG, "createEvents result/item count mismatch: results=${result.size}, items=${msgraphItems.size}")
            return null
        }

        return result.zip(msgraphItems) { eventResult, item ->
            toEventItemResult(eventResult, item)
        }
    }

    /**
     * TAG labels every log line from this class. INTERNAL_ERROR is the error code placed in
     * MessageResult.Error and AttachmentResultTORTERO.Error.
     */
    companion object {
        const val TAG = "MSGraphProtocolAPIImpl"
        const val INTERNAL_ERROR = "internal-error"
    }
}
