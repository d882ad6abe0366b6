/*
 * Implements TransportApi over Exchange Web Services by handing each call to one of the injected
 * EWS handlers. The class keeps no state beyond its constructor arguments and the log tag. Most
 * methods pass the request through unchanged or unpack its fields, and calls that take a
 * CommonProtAPIAccount convert its id to Long for the handler. Message fetch, move and read/flag
 * updates instead look up the stored Account by id and build a new handler for that one call,
 * giving null when no account matches. A few members return fixed values without contacting the
 * server.
 */
package app.ralbenix

import android.content.Context
import attachments.tortero.SendMail
import attachments.tortero.CreateDraftResultTORTERO
import attachments.tortero.FetchOptions
import attachments.tortero.ForwardMessageTORTERO
import attachments.tortero.ReplyMessageTORTERO
import attachments.tortero.SaveDraftTORTERO
import app.availability.AccountInfo
import app.availability.AttachmentResultTORTERO
import app.availability.BoxerAttendeeAvailability
import app.availability.CalendarDownSyncRequestTORTERO
import app.availability.CalendarDownSyncResultTORTERO
import app.availability.CalendarEventTORTERO
import app.availability.CalendarSyncData
import app.availability.CategoriesResult
import app.availability.CommonProtAPIAccount
import app.availability.FolderHierarchySyncResultTORTERO
import app.availability.ItemInfo
import app.availability.ItemResult
import app.availability.ItemResult2
import app.availability.ItemResult3
import app.availability.MailDownSyncRequestTORTERO
import app.availability.MailDownSyncResultTORTERO
import app.availability.MailMessageTORTERO
import app.availability.MeetingResponseResult
import app.availability.MessageResult
import app.availability.MoveItemResult
import app.availability.Result2
import app.availability.BoxerSuggestedTimeSlot
import app.availability.SyncStatus2
import app.tortero.request.AvailabilityRequest
import app.tortero.request.CalendarUpdate
import app.tortero.request.CreateEventsRequest
import app.tortero.request.DeleteEventsRequest
import app.tortero.request.DeleteMessagesRequest
import app.tortero.request.DownloadEventAttachmentRequest
import app.tortero.request.ForwardEventRequest
import app.tortero.request.GetCategoriesRequest
import app.tortero.request.GetEventOccurrenceRequest
import app.tortero.request.GetEventRequestTORTERO
import app.tortero.request.GetEventsRequestTORTERO
import app.tortero.request.GetMessagesRequestTORTERO
import app.tortero.request.MeetingSuggestionsRequestTORTERO
import app.tortero.request.MoveMessagesRequest
import app.tortero.request.RecipientRequest
import app.tortero.request.RespondToMeetingRequest
import app.tortero.request.SearchMessagesRequest
import app.tortero.request.SyncFolderHierarchyRequest
import app.tortero.request.AttendeeRequest2
import app.ews.BindFolderHandler
import app.ews.CreateItemsHandler
import app.ews.DeleteItemsHandler
import app.ews.EwsCalendarDownSyncHandler
import app.ews.EwsGetEventsHandler
import app.ews.EwsMailDownSyncHandler
import app.ews.EwsUpdateItemsHandler
import app.ews.EwsVisualSchedulerHandler
import app.ews.FolderHierarchySyncHandler
import app.ews.RespondToMeetingHandler
import app.ews.mapping.AppointmentWrapper
import app.ews.mapping.MailboxTypeMapper
import app.ews.mapping.mapBindFolder
import app.ews.mapping.mapBindFolderAlt
import app.ews.mapping.toBodyType
import app.ews.mapping.toEntry
import app.drafts.upsync.EwsEmailMoveUpSyncHandler
import app.drafts.upsync.EwsFetchMessagesHandler
import app.drafts.upsync.EwsOutboundMailHandler
import app.drafts.upsync.EwsSuppressReadReceiptDelegate
import app.drafts.upsync.EwsUpdateMessagesHandler
import app.exchange.sync.EventAttachmentHandler
import app.exchange.sync.EventCategoriesFetcher
import app.routing.AttachmentUpsyncDelegate
import app.routing.Recorder
import app.routing.TransportApi
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.msprotocols.models.MailboxTypeTORTERO
import com.jalvidor.msprotocols.models.request.AffectedOccurrenceTORTERO
import email.exchange.sync.applyServerVersion
import ews.model.EWSCalendar
import ews.model.EWSMailbox
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName
import microsoft.exchange.webservices.data.core.service.folder.Folder
import microsoft.exchange.webservices.data.property.complex.EmailAddress
import microsoft.exchange.webservices.data.property.complex.MessageBody
import v.k1_2

/**
 * Each handler is supplied by the caller except the folder hierarchy handler, which defaults to
 * one built from ctx. Exceptions thrown by a handler are not caught here and reach the caller of
 * the TransportApi method.
 */
class EWSProtocolApiImpl(
    private val ctx: Context, 
    private val categoriesHandler: EventCategoriesFetcher, 
    private val respondToMeetingHandler: RespondToMeetingHandler, 
    private val getEventsHandler: EwsGetEventsHandler, 
    @get:k1_2 val ewsVisualSchedulerHandler: EwsVisualSchedulerHandler, 
    val bindFolderHandler: BindFolderHandler, 
    val eventAttHandler: EventAttachmentHandler, 
    val deleteItemHandler: DeleteItemsHandler, 
    val updateItemsHandler: EwsUpdateItemsHandler, 
    val createItemsHandler: CreateItemsHandler, 
    @get:k1_2 val ewsCalendarDownSyncHandler: EwsCalendarDownSyncHandler, 
    val ewsMailDownSyncHandler: EwsMailDownSyncHandler, 
    val eventAttachmentUpsyncDelegate: AttachmentUpsyncDelegate, 
    val ewsOutboundMailHandler: EwsOutboundMailHandler, 
    private val ewsFolderHierarchySyncHandler: FolderHierarchySyncHandler = FolderHierarchySyncHandler(ctx)
) : TransportApi {
    private val logTag: String = LogTags.prefixTag("EWSProtocolApiImpl")

    /**
     * Binds the item id under the Inbox well-known folder. A null bind gives null rather than an
     * empty EWSMailbox.
     */
    override suspend fun getItem(account: CommonProtAPIAccount, itemId: String): ItemInfo? {
        val queryId = itemId
        return this.bindFolderHandler
            .bindFolder(WellKnownFolderName.Inbox, queryId, account
                .id
                .toLong(), account
                .email
            )
            ?.let(::EWSMailbox)
    }

    /**
     * Same bind as getItem but under the Calendar well-known folder, wrapped as EWSCalendar; null
     * when nothing binds.
     */
    override suspend fun getFolder(account: CommonProtAPIAccount, calendarId: String): CalendarSyncData? {
        val id = calendarId
        return this.bindFolderHandler
            .bindFolder(WellKnownFolderName.Calendar, id, account
                .id
                .toLong(), account
                .email
            )
            ?.let(::EWSCalendar)
    }

    /**
     * Maps the protocol mailbox type to an EWS well-known folder through MailboxTypeMapper, binds
     * mailboxId under that folder, and returns the bound folder's uniqueId. The result is null
     * when the bind yields nothing or the folder has no id.
     */
    override suspend fun resolveMailboxId(
        account: CommonProtAPIAccount, 
        mailboxId: String, 
        mailboxType: MailboxTypeTORTERO
    ): String? {
        val mailAccountId = account.id.toLong()
        val folder = this.bindFolderHandler.bindFolder(with(MailboxTypeMapper) { mailboxType.toWellKnownFolderName() }, mailboxId, mailAccountId, account.email)
        return folder?.let { it ->
                it.id?.let { folderId ->
                folderId.uniqueId
            }
        }
    }

    /**
     * Binds by the account id, the account email and the given email, and maps the outcome with
     * mapBindFolderAlt. The cast requires the bound value to be a Folder or null, and any other
     * type throws ClassCastException. When the folder carries a service, applyServerVersion
     * records that service against the account before the result is mapped.
     */
    override suspend fun findFolderByKey(
        account: CommonProtAPIAccount, 
        id: String, 
        email: String
    ): SyncStatus2<ItemInfo>? {
        val it = this.bindFolderHandler.bindFolderById(account.id.toLong(), account.email, email)
        val folder = it.value as Folder?
        
        folder?.service?.let { service ->
            applyServerVersion(
                account.id.toLong(), service
            )
        }
        return it.mapBindFolderAlt()
    }

    /**
     * Unlike findFolderByKey, this passes the given id and email with the flag true, maps with
     * mapBindFolder, and applies no server version.
     */
    override suspend fun findItemByKey(
        account: CommonProtAPIAccount, 
        id: String, 
        email: String
    ): SyncStatus2<CalendarSyncData>? {
        val it = this.bindFolderHandler.bindFolderById(account.id.toLong(), id, email, true)
        return it.mapBindFolder()
    }

    /**
     * Mail down-sync is a direct pass-through to the folder-items sync of ewsMailDownSyncHandler.
     */
    override suspend fun submitRequest(request: MailDownSyncRequestTORTERO): MailDownSyncResultTORTERO? {
        return this.ewsMailDownSyncHandler.syncFolderItems(request)
    }

    /**
     * Sends the mail through the outbound handler and returns that handler's Int unchanged.
     */
    override suspend fun countFolders(
        account: CommonProtAPIAccount, 
        sendMail: SendMail
    ): Int? {
        return this.ewsOutboundMailHandler.sendMail(account.id.toLong(), sendMail)
    }

    /**
     * Forwards a mail message through the outbound handler for the account's Long id.
     */
    override suspend fun countItems(
        account: CommonProtAPIAccount, 
        forwardMail: ForwardMessageTORTERO
    ): Int? {
        return this.ewsOutboundMailHandler.forwardMessage(account.id.toLong(), forwardMail)
    }

    /**
     * Fetches the requested events and returns the handler's per-item results as they are.
     */
    override suspend fun listSubscriptions(request: GetEventsRequestTORTERO): List<Result2<CalendarEventTORTERO>>? {
        return this.getEventsHandler.getEvents(request)
    }

    /**
     * Sends the meeting response and returns the handler's result unchanged.
     */
    override suspend fun getSyncState(request: RespondToMeetingRequest): MeetingResponseResult? {
        return this.respondToMeetingHandler.respondToMeeting(request)
    }

    /**
     * Fetches a single appointment occurrence, as opposed to getAccount, which fetches the
     * appointment itself.
     */
    override suspend fun getAccountInfo(request: GetEventOccurrenceRequest): AccountInfo? {
        return this.getEventsHandler.getAppointmentOccurrence(request)
    }

    override suspend fun getAccount(request: GetEventRequestTORTERO): AccountInfo? {
        return this.getEventsHandler.getAppointment(request)
    }

    /**
     * Always asks the handler for one event from the request.
     */
    override suspend fun getEvent(request: GetEventRequestTORTERO, multipleRequested: Boolean): CalendarEventTORTERO? {
        return this.getEventsHandler.getEvent(request)
    }

    /**
     * Always returns an Error result, so message search never reaches the server through this
     * class.
     */
    override suspend fun moveItem(request: SearchMessagesRequest): MessageResult? {
        return MessageResult.Error("EWS message search failed")
    }

    /**
     * Downloads the event attachment with the Recorder passed to the handler. Unit marks
     * completion, and a failure in the handler propagates as an exception rather than a null.
     */
    override suspend fun syncFolder(request: DownloadEventAttachmentRequest, folderId: Recorder): Unit? {
        this.eventAttHandler.downloadAttachment(request, folderId)
        return Unit
    }

    /**
     * Creates calendar items in the request's calendar, passing sendToAll and the calendar owner's
     * email so items can target a calendar other than the account's own.
     */
    override suspend fun listEventsInRange(request: CreateEventsRequest): List<ItemResult>? {
        return this.createItemsHandler.createItems(
            request.account, 
            request.calendarId, 
            request.items, 
            request.sendToAll, 
            request.calendarOwnerEmail
        )
    }

    /**
     * Meeting time suggestions and the attendee availability below share
     * ewsVisualSchedulerHandler.
     */
    override suspend fun listAttachments(request: MeetingSuggestionsRequestTORTERO): List<BoxerSuggestedTimeSlot>? {
        return this.ewsVisualSchedulerHandler.getSuggestedTimeSlots(request)
    }

    override suspend fun listFolderPairs(request: AvailabilityRequest): List<Pair<String, BoxerAttendeeAvailability>>? {
        return this.ewsVisualSchedulerHandler.getAvailability(request)
    }

    /**
     * Deletes events using the request's own affected-occurrence choice and the calendar owner's
     * email.
     */
    override suspend fun listContacts(request: DeleteEventsRequest): List<ItemResult3>? {
        return this.deleteItemHandler.deleteItems(
            request.account, 
            request.itemIds, 
            request.affectedOccurrence, 
            request.calendarOwnerEmail
        )
    }

    /**
     * Null when no stored Account matches the request's account id. Otherwise a new
     * EwsFetchMessagesHandler is built for that account and fetches the messages.
     */
    override suspend fun getCalendarItems(request: GetMessagesRequestTORTERO): List<Result2<MailMessageTORTERO>>? {
        return Account
            .findById(this.ctx, request.account.id)
            ?.let(::EwsFetchMessagesHandler)
            ?.fetchMessageResults(request)
    }

    /**
     * Message deletion reuses the event delete handler with the occurrence scope fixed to
     * SPECIFIED_OCCURRENCES_ONLY and the mailbox owner's email in place of a calendar owner.
     */
    override suspend fun getFolderItems(request: DeleteMessagesRequest): List<ItemResult3>? {
        return this.deleteItemHandler.deleteItems(
            request.account, 
            request.itemIds, 
            AffectedOccurrenceTORTERO.SPECIFIED_OCCURRENCES_ONLY, 
            request.mailboxOwnerEmail
        )
    }

    /**
     * Moves the grouped items through a per-call EwsEmailMoveUpSyncHandler built from ctx and the
     * stored Account, and is null when no such account exists.
     */
    override suspend fun listTasks(request: MoveMessagesRequest): List<MoveItemResult>? {
        return Account
            .findById(this.ctx, request.account.id)
            ?.let { account ->
                EwsEmailMoveUpSyncHandler(
                    this.ctx, 
                    account
                ).moveGroupedItems(request)
            }
    }

    /**
     * Forwards an appointment only when the request item is an AppointmentWrapper with a non-null
     * appointment. An empty recipient list returns null before anything is sent, and a null
     * comment becomes an empty body of the request's body type. For example, two recipients and a
     * null comment give one forward with an empty body and a Unit return. Every other case returns
     * null.
     */
    override suspend fun deleteItem(request: ForwardEventRequest): Any? {
        val item = request.item
        val appointment = (item as? AppointmentWrapper)?.appointment
        if (appointment != null) {
            val emailAddresses = request.toRecipients.map { EmailAddress(it) }.toList()
            if (emailAddresses.isEmpty()) return null
            
            val body = request.comment ?: ""
            appointment.forward(MessageBody(request.bodyType.toBodyType(), body), emailAddresses)
            return Unit
        }
        
        return null
    }

    /**
     * Calendar down-sync hands the request to ewsCalendarDownSyncHandler.fetchChanges unchanged.
     */
    override suspend fun getAccountSettings(request: CalendarDownSyncRequestTORTERO): CalendarDownSyncResultTORTERO? {
        return this.ewsCalendarDownSyncHandler.fetchChanges(request)
    }

    /**
     * Always null, with no call to any handler.
     */
    override suspend fun fetchMessageBody(account: CommonProtAPIAccount, messageId: SaveDraftTORTERO): CreateDraftResultTORTERO? {
        return null
    }
    
    /**
     * Updates items in the request's folder, passing refreshOccurrences through to the handler.
     */
    override suspend fun listCalendars(request: AttendeeRequest2): List<ItemResult>? {
        return this.updateItemsHandler.updateItems(
            request.account, 
            request.folderId, 
            request.items, 
            request.refreshOccurrences
        )
    }

    /**
     * Updates read and flag status through a new EwsUpdateMessagesHandler for the stored Account,
     * and is null when the account is not found.
     */
    override suspend fun resolveRecipients(request: RecipientRequest): List<ItemResult2>? {
        return Account
            .findById(this.ctx, request.account.id)
            ?.let { account ->
                EwsUpdateMessagesHandler(account).updateMessageReadAndFlagStatus(request)
            }
    }

    /**
     * Always returns FetchOptions(0), whatever the account or draft.
     */
    override suspend fun fetchItemDetails(account: CommonProtAPIAccount, messageId: SaveDraftTORTERO): FetchOptions? {
        return FetchOptions(0)
    }
    
    /**
     * Replies to a message through the outbound handler and returns its Int.
     */
    override suspend fun getItemCount(account: CommonProtAPIAccount, replyMessage: ReplyMessageTORTERO): Int? {
        return this.ewsOutboundMailHandler.replyMessage(account.id.toLong(), replyMessage)
    }
    
    /**
     * Uploads the event attachment changes in the CalendarUpdate through the upsync delegate.
     */
    override suspend fun getMailboxStatus(request: CalendarUpdate): AttachmentResultTORTERO? {
        return this.eventAttachmentUpsyncDelegate.upsync(request)
    }
    
    /**
     * The folder id is passed only when syncData is an EWSCalendar, and null otherwise. A null
     * categories list becomes CategoriesError, never an empty success.
     */
    override suspend fun createSubscription(request: GetCategoriesRequest): CategoriesResult? {
        return this.categoriesHandler.getEventCategories(
            request.mainAccount.id.toLong(), 
            request.categoriesOwnerEmail, 
            (request.syncData as? EWSCalendar)?.folder?.id
        )?.map { it.toEntry() }?.let(CategoriesResult::CategoriesSuccess) ?: CategoriesResult.CategoriesError
    }

    /**
     * Not suspending, so the lookup and upsync run on the caller's thread. The !! throws
     * NullPointerException when no Account has this id. The Boolean returned is the outcome of
     * uploading suppressed read receipts.
     */
    override fun isAvailable(account: CommonProtAPIAccount): Boolean {
        val mailAccount = Account.findById(this.ctx, account.id.toLong())!!
        return EwsSuppressReadReceiptDelegate(this.ctx, mailAccount).upsyncSuppressReadReceipts()
    }

    /**
     * Syncs the folder hierarchy with the default or injected hierarchy handler.
     */
    override suspend fun sendMessage(request: SyncFolderHierarchyRequest): FolderHierarchySyncResultTORTERO? {
        return this.ewsFolderHierarchySyncHandler.syncFolderHierarchy(request)
    }
}
