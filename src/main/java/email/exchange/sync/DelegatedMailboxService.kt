/*
 * Serves mailbox-service requests for accounts whose calls go through ExchangeApiRouter; most
 * sync, account and settings requests only write a debug line and return false, 0, an empty string
 * or an empty Bundle. The real work covers message search, meeting responses, and loads of mail
 * and event attachments. A search marks the search mailbox as busy, then either runs an
 * EwsSearchCommand (when the routed API is EWSProtocolApiImpl) or builds a SearchMessagesRequest,
 * blocks on ioDispatcher and stores the hits through MailSearchResultPersister; the mailbox status
 * is reset in a finally block. Meeting responses take the appointment id from the stored message's
 * meeting info and send it through the "calendar_meeting" API. Attachment loads look up the
 * records, report status codes through the wrapped callback, then hand off to the loaders.
 */
package email.exchange.sync

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.availability.MeetingResponseResult
import app.availability.MessageResult
import app.tortero.request.RespondToMeetingRequest
import app.tortero.request.SearchMessagesRequest
import app.logging11.Logger2
import app.logging11.Redactor
import app.mail.body.AppointmentIdParser
import app.mail.store.AccountSettingsResolver
import app.mailsearch.MailSearchResultPersister
import app.ralbenix.EWSProtocolApiImpl
import app.routing.ExchangeApiRouter
import app.ews.mapping.toMeetingResponseType
import app.ews.mapping.toRequestedTimeRange
import com.jalvidor.emailcommon.provider.EmailContent.Attachment as AttachmentRecord
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent.Attachment
import com.jalvidor.emailcommon.provider.EmailContent.Message
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.emailcommon.provider.HostAuthPassword
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.emailcommon.service.IEmailServiceCallback
import com.jalvidor.emailcommon.service.MeetingResponse
import com.jalvidor.emailcommon.service.SearchParams
import ews.calendar.EventAttachmentLoader
import ews.mail.AttachmentLoader
import ews.search.EwsSearchCommand
import email.service.AttachmentCallback
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking

/**
 * Context goes to AbstractMailboxSyncListener, which exposes it as the context used by every
 * lookup here; commonProtocolProvider picks an API per feature name and account, and ioDispatcher
 * is used only by the non-EWS search call.
 */
class DelegatedMailboxService(
    private val commonProtocolProvider: ExchangeApiRouter,
    context: Context,
    private val mailSearchResultPersister: MailSearchResultPersister,
    private val ioDispatcher: CoroutineDispatcher,
) : AbstractMailboxSyncListener(context) {

    override fun reportMessage(messageId: Long): Boolean {
        logUnsupportedRequest("reportMessage")
        return false
    }

    override fun fetchMessageBody(messageId: Long) {
        logUnsupportedRequest("fetchMessageBody")
    }

    override fun getEmailAddressForAccount(accountId: Long): String {
        logUnsupportedRequest("getEmailAddressForAccount")
        return ""
    }

    override fun deleteAccountPIMData(address: String?) {
        logUnsupportedRequest("deleteAccountPIMData")
    }

    /**
     * Reports 0 without touching the account or bundle.
     */
    override fun doSync(accountId: Long, bundle: Bundle?): Int {
        logUnsupportedRequest("sync")
        return 0
    }

    override fun getOutOfOfficeSettings(accountId: Long): String {
        logUnsupportedRequest("getOutOfOfficeSettings")
        return ""
    }

    override fun validate(auth: HostAuth?, account: Account?): Bundle {
        logUnsupportedRequest("validate")
        return Bundle()
    }

    override fun startInitialSync(accountId: Long) {
        logUnsupportedRequest("startInitialSync")
    }

    override fun updateMailbox(mailbox: Mailbox?) {
        logUnsupportedRequest("setPropertiesForNewMailbox")
    }

    override fun isPushActive(accountId: Long): Boolean {
        logUnsupportedRequest("isPingActive")
        return false
    }

    override fun autoDiscover(
        email: String?,
        password: HostAuthPassword?,
        callback: IEmailServiceCallback?,
    ): Bundle {
        logUnsupportedRequest("autoDiscover")
        return Bundle()
    }

    override fun updateFolderList(accountId: Long) {
        logUnsupportedRequest("updateFolderList")
    }

    override fun sendMeetingResponse(response: MeetingResponse, accountId: Long) {

        // A response code of 0 is logged and ignored; any other code goes on to lookup and
        // sending, and is checked again against toMeetingResponseType inside
        // processMeetingResponse.
        if (response.response != 0) {
            val appointmentId = getAppointmentId(response)
            // A null id (message not found, or no APPOINTMENT_ID in its meeting info) skips the
            // send without logging here beyond what getAppointmentId logged.
            appointmentId?.let { id ->
                val result = processMeetingResponse(id, response, accountId)
                // Only ServiceError2 is logged; any other result is dropped, so the caller gets no
                // success or failure signal from this method.
                if (result is MeetingResponseResult.ServiceError2) {
                    Logger2.error(EwsLogTag.TAG, "Send response failed with serviceError ")
                }
            }
        } else {
            Logger2.info(EwsLogTag.TAG, "No op for response type " + response.response + ".")
        }
    }

    /**
     * Returns the number of results from the chosen path, or -1 (FAILURE_CODE) when the account,
     * mailbox or API is missing or the API call fails.
     */
    override fun searchMessages(accountId: Long, searchParams: SearchParams, mailboxId: Long): Int {
        val account = Account.findById(context, accountId)
        if (account == null) {
            Logger2.error(
                EwsLogTag.TAG,
                "searchMessages: account with id $accountId not found; aborting."
            )
            return FAILURE_CODE
        }

        val searchMailbox = Mailbox.findById(context, mailboxId)
        if (searchMailbox == null ) {
            Logger2.error(EwsLogTag.TAG, "searchMessages: search mailbox with id $mailboxId not found; aborting.")
            return FAILURE_CODE
        }

        // Sets uiSyncStatus to 2 before searching; the finally block sets it back to 0 and stamps
        // syncTime on every exit after this point, including thrown exceptions. The two early
        // returns above leave the mailbox row untouched.
        searchMailbox.update(context, ContentValues(1).apply {
            put("uiSyncStatus", 2)
        })

        try {
            var totalResultCount = 0
            // A null API from the router falls through to the ?: run branch, which logs a redacted
            // address and returns -1.
            return commonProtocolProvider.resolveApi("mail_search", account = account)?.let { mailApi ->
                if (mailApi is EWSProtocolApiImpl) {
                    totalResultCount = createSearchOperation(
                        context,
                        account,
                        searchMailbox,
                        searchParams
                    ).execute()
                    totalResultCount
                } else {
                    val accountRef = AccountSettingsResolver.resolve(account)
                    // When advancedSearch is null, every filter becomes null and hasAttachment,
                    // flagged and unread become false, so only the free-text filter, paging and
                    // search mode apply.
                    val advanced = searchParams.advancedSearch
                    val request = SearchMessagesRequest(
                        account = accountRef,
                        top = searchParams.limit,
                        offset = searchParams.offset,
                        destMailboxId = mailboxId,
                        timeZone = TimeZone.getTimeZone(
                            CalendarUtils.getTimeZoneId(
                                context,
                              null
                            )
                        ),
                        searchText = searchParams.filter,
                        keyword = advanced?.keyword,
                        fromFilter = advanced?.from,
                        toFilter = advanced?.to,
                        subjectFilter = advanced?.subject,
                        hasAttachment = advanced?.hasAttachment == true,
                        flagged = advanced?.flagged == true,
                        unread = advanced?.unread == true,
                        period = SearchFilterMapper.toSearchPeriod(advanced?.period),
                        searchMode = SearchFilterMapper.toSearchMode(searchParams.searchMode)
                    )
                    // runBlocking holds the calling thread until the request finishes on
                    // ioDispatcher; any exception it throws still passes through the finally
                    // block.
                    val result = runBlocking(ioDispatcher) {
                        mailApi.moveItem(request)
                    }

                    // An error and no result both return -1, matching FAILURE_CODE.
                    when(result) {
                        null -> -1

                        is MessageResult.Error -> {
                            Logger2.error(
                                EwsLogTag.TAG,
                                "searchMessages: API returned error: ${result.reason}"
                            )
                            -1
                        }

                        is MessageResult.Success -> {
                            // The cache key joins the search mode's string form with the filter
                            // text; for a mode printing as 1 and filter "budget" the key is
                            // "1budget", and a null filter adds nothing, giving "1". The
                            // persister's return value becomes the result count.
                            totalResultCount = mailSearchResultPersister.persist(
                                account = account,
                                searchMailbox = searchMailbox,
                                queryString = searchParams.filter.orEmpty(),
                                cursorCacheKey = searchParams.searchMode.toString() + (searchParams.filter ?: ""),
                                items = result.messages
                            )
                            totalResultCount
                        }
                    }
                }
            } ?: run {
                Logger2.warn(
                    EwsLogTag.TAG,
                    "searchMessages: no API for account " +
                            "${Redactor.redactString(account.emailAddress)}; aborting."
                )
                -1
            }
        } finally {
            searchMailbox.update(context, ContentValues(2).apply {
                put("syncTime", System.currentTimeMillis())
                put("uiSyncStatus", 0)
            })
        }
    }

    /**
     * searchMessages builds its EWS command only through this method, so a test can check or
     * replace the command it gets.
     */
    @VisibleForTesting
    fun createSearchOperation(
        context: Context,
        account: Account,
        searchMailbox: Mailbox,
        searchParams: SearchParams
    ): EwsSearchCommand {
        return EwsSearchCommand(context = context,  account = account, searchMailbox = searchMailbox, searchParams = searchParams)
    }


    /**
     * A null callback makes this a no-op; a RemoteException from the callback is logged and
     * swallowed, so load code keeps going after a failed notification.
     */
    fun notifyAttachmentLoaded(
        cb: AttachmentCallback?,
        messageId: Long,
        attachmentId: Long,
        status: Int,
        percentLoaded: Int,
    ) {
        try {
            cb?.onLoadStatus(messageId, attachmentId, status, percentLoaded)
        } catch (e: RemoteException) {
            Logger2.error(
                EwsLogTag.TAG,
                "RemoteException in loadAttachment: %s",
                e.message
            )
        }
    }

    @VisibleForTesting
    fun startAttachmentDownload(
        attachment: Attachment,
        accountId: Long,
        cb: AttachmentCallback? = null,
        priority: Boolean = false
    ) {
        // Priority loads pass the flag value 6 and others 5; downloadEventAttachmentIfPresent maps
        // its priority the same way.
        val flags = if (priority) 6 else 5
        AttachmentLoader(
            context,
            attachment,
            accountId,
            cb,
            flags,
        ).executeLoad()
    }
    override fun sendMail(accountId: Long)  {
        logUnsupportedRequest("sendMail")
    }

    /**
     * The popularity value fills the loader's priority slot, and loadAsync returns before the load
     * ends.
     */
    @VisibleForTesting
    fun downloadEventAttachment(
        eventAttachment: AttachmentRecord,
        accountId: Long,
        cb: AttachmentCallback?,
        popularity: Int
    ) {
        // The loader's parameters in order: context, attachment, account id, callback, priority.
        EventAttachmentLoader(context, eventAttachment, accountId, cb, popularity).loadAsync()
    }

    override fun reportJunkMessage(messageId: Long): Boolean {
        logUnsupportedRequest("reportJunkMessage")
        return false
    }

    @VisibleForTesting
    fun getAppointmentId(response: MeetingResponse): String? {
        // A missing message is logged and gives null, which sendMeetingResponse treats as nothing
        // to send.
        val dmlMessage = Message.findById(context, response.messageId)
        if (dmlMessage == null) {
            Logger2.warn(EwsLogTag.TAG, "Could not load message " + response.messageId + ".")
            return null
        }

        val idParser = AppointmentIdParser(dmlMessage.meetingInfo)
        // Returns whatever the parser holds for APPOINTMENT_ID, which can be null.
        return idParser.getValue("APPOINTMENT_ID")
    }

    /**
     * Debug level, so unsupported calls leave no trace at higher log levels.
     */
    fun logUnsupportedRequest(requestName: String) {
        Logger2.debug(
            EwsLogTag.TAG,
            "Unsupported [$requestName] request for EWS Service"
        )
    }

    @VisibleForTesting
    fun processMeetingResponse(
        appointmentId: String,
        meetingResponse: MeetingResponse,
        accountId: Long
    ): MeetingResponseResult {
        // runBlocking has no dispatcher here, so the lookups and the API call run on the calling
        // thread until they finish.
        return runBlocking<MeetingResponseResult> {
            // Each early return below gives ServiceError2: a response code with no mapped type, a
            // missing account, or no "calendar_meeting" API.
            val meetingRespType = meetingResponse.response.toMeetingResponseType() ?: return@runBlocking MeetingResponseResult.ServiceError2
            val account = Account.findById(context, accountId) ?: return@runBlocking MeetingResponseResult.ServiceError2
            val accountRef = AccountSettingsResolver.resolve(account)
            // The account's own address is sent as the calendar owner, so the response always acts
            // on this account's calendar.
            val meetingRespRequest = RespondToMeetingRequest(
                account = accountRef,
                calendarOwnerEmail = account.emailAddress,
                eventId = appointmentId,
                response = meetingRespType,
                comment = meetingResponse.comment,
                sendResponse = meetingResponse.sendMail,
                proposedNewTime = meetingResponse.toRequestedTimeRange(),
                responseSource = "SendMeetingResponse"
            )

            val operations = commonProtocolProvider.resolveApi("calendar_meeting", account = account)
            if (operations == null) {
                Logger2.warn(
                    EwsLogTag.TAG,
                    "Missing API for account ${Redactor.redactString(account.emailAddress)}"
                )
                return@runBlocking MeetingResponseResult.ServiceError2
            }
            // The API's result is passed back unchanged as the meeting response result; no result
            // means the response was not sent (ServiceError2).
            return@runBlocking operations.getSyncState(meetingRespRequest) ?: MeetingResponseResult.ServiceError2
        }
    }

    /**
     * Abort paths only log; the callback gets no status for a missing account or attachment,
     * unlike loadAttachment.
     */
    @WorkerThread
    fun downloadEventAttachmentIfPresent(
        callback: AttachmentCallback?,
        accountId: Long,
        attachmentId: Long,
        priority: Boolean
    ) {
        if (Account.findById(context, accountId) == null) {
            Logger2.error(
                EwsLogTag.TAG,
                "Aborting event attachment download with id " + attachmentId + ", no account found with id " + accountId + "!"
            )
        } else {
            // Looks up the event attachment table (AttachmentRecord), not the mail Attachment
            // table.
            val attachment = AttachmentRecord.findById(context, attachmentId)
            if (attachment == null) {
                Logger2.error(
                    EwsLogTag.TAG,
                    "Aborting event attachment download, missing attachment id "
                )
            } else {
                Logger2.info(
                    EwsLogTag.TAG,
                    "Downloading event attachment with id " + attachmentId + "!"
                )
                downloadEventAttachment(
                    attachment,
                    accountId,
                    callback,
                    if (priority) 6 else 5
                )
            }
        }
    }

    override fun setOutOfOfficeSettings(accountId: Long, settings: String?): Boolean {
        logUnsupportedRequest("setOutOfOfficeSettings")
        return false
    }

    override fun restartPingForAccount(accountId: Long, errorType: Int) {
        logUnsupportedRequest("pushModify")
    }

    /**
     * Reads AttachmentRecord (event attachments), not mail Attachment rows; mail attachments go
     * through loadAttachment.
     */
    override fun loadEventAttachment(
        callback: IEmailServiceCallback?,
        accountId: Long,
        attachmentId: Long,
        priority: Boolean
    ) {
        downloadEventAttachmentIfPresent(callback.asAttachmentCallback(), accountId, attachmentId, priority)
    }

    override fun loadAttachment(
        callback: IEmailServiceCallback?, accountId: Long, attachmentId: Long, priority: Boolean,
    ) {
        // The callback is wrapped once so every status below goes through the same
        // AttachmentCallback.
        val cb = callback.asAttachmentCallback()
        val attachment = Attachment.findById(context, attachmentId)
        // One null check covers both a missing row and a row with no location; after it,
        // attachment is known to be non-null. This path reports status 17 with message id -1,
        // since no message key is known.
        if (attachment?.location == null) {
            notifyAttachmentLoaded(cb, -1, attachmentId, 17, 0)
            Logger2.error(
                EwsLogTag.TAG,
                "Aborting attachment download, missing " +
                    if (attachment == null) "attachment." else "attachment.location."
            )
            return
        }

        // The attachment exists but its parent message does not; this reports status 16 against
        // the stored message key.
        val message = Message.findById(context, attachment.messageKey)
        if (message == null) {
            Logger2.error(
                EwsLogTag.TAG,
                "Aborting attachment download, missing message."
            )
            notifyAttachmentLoaded(cb, attachment.messageKey, attachmentId, 16, 0)
            return
        }

        // Status 1 is sent before the loader starts, so the caller hears of the load before any
        // status from AttachmentLoader.
        notifyAttachmentLoaded(cb, attachment.messageKey, attachment.id, 1, 0)
        startAttachmentDownload(attachment, accountId, cb, priority)
    }

    override fun createFolder(mailbox: Mailbox?): Boolean {
        logUnsupportedRequest("createFolder")
        return false
    }

    companion object {
        /**
         * The value searchMessages returns on failure; the non-EWS branches write -1 directly with
         * the same value.
         */
        const val FAILURE_CODE = -1
    }
}

/**
 * The service's callback as the attachment loaders take it: they report only load statuses.
 * Shared with the EAS service, whose loads hand on the same callback.
 */
fun IEmailServiceCallback?.asAttachmentCallback(): AttachmentCallback? = this?.let { serviceCallback ->
    object : AttachmentCallback.Stub() {
        // A null service callback yields null, which notifyAttachmentLoaded turns into a no-op;
        // progress and save events are accepted and dropped, while load statuses pass their
        // arguments through in the same order.
        override fun onProgress(progress: Bundle?) {}
        override fun onLoadStatus(messageId: Long, attachmentId: Long, statusCode: Int, progress: Int) =
            serviceCallback.loadAttachmentStatus(messageId, attachmentId, statusCode, progress)
        override fun onSaveStatus(accountId: Long, attachmentId: Long, statusCode: Int, progress: Int) {}
    }
}
