/*
 * Implements MailRepository by turning each app-side request model into a data-source request with
 * a mapping function, calling the matching operation on the injected GroupsRepository, and
 * converting the returned RepoResult into a Result2. Most single-item methods share one shape: a
 * SuccessRepoResult becomes Success holding a converted domain object, and every other result goes
 * through toError. The batch methods return a nullable list of string-keyed pairs, and they
 * convert each pair's result on its own. uploadAttachment is the only method that uses
 * AttachmentContentReader, and it closes the stream it opens once the upload call returns.
 */
package msgraph.mail.repo

import app.mail.draft.AddEmailAttachmentDM
import app.mail.draft.CreateDraftDM
import app.mail.draft.CreateReplyDraftDM
import app.mail.draft.DeleteEmailAttachmentDM as DeleteEmailAttachmentDm
import app.mail.draft.DeleteMessagesRequestDM as DeleteMessagesRequestDm
import app.mail.draft.ForwardMessageDM as ForwardMessageDm
import app.mail.draft.GetMessageDetailRequestDm
import app.mail.draft.GetMessagesRequestDM as GetMessagesRequestDm
import app.mail.draft.ListMailboxesRequest
import app.mail.draft.MailDownSyncRequestDM as MailDownSyncRequestDm
import app.mail.draft.MessageIdentityDm
import app.mail.draft.MessageReferenceDm
import app.mail.draft.MoveMessagesRequestDM
import app.mail.draft.ReplyMessageDM
import app.mail.draft.SearchMessagesParamsDM
import app.mail.draft.SendMailDM
import app.mail.draft.SuppressReadReceiptsRequestDM
import app.mail.draft.SyncFolderHierarchyRequestDM
import app.mail.draft.UpdateDraftDM
import app.mail.mapping.mapAttachmentInfo
import app.mail.mapping.mapContentReference
import app.mail.mapping.mapDraftAddresses
import app.mail.mapping.mapDraftDetails
import app.mail.mapping.mapDraftFlags
import app.mail.mapping.mapDraftReplyDetails
import app.mail.mapping.mapDraftSummary
import app.mail.mapping.mapFolderInfo
import app.mail.mapping.mapForwardMessage
import app.mail.mapping.mapItemAttachment
import app.mail.mapping.mapItemReference
import app.mail.mapping.mapMessageSummary
import app.mail.mapping.mapMoveMessagesRequest
import app.mail.mapping.mapReplyMessage
import app.mail.mapping.mapSearchMessagesRequest
import app.mail.mapping.mapSendMailRequest
import app.mail.mapping.mapSuppressReadReceipts
import app.mail.mapping.mapTargetItem
import app.mail.mapping.mapUpdateMessagesRequest
import app.mail.model.MailboxItem
import app.mail.repository.MailRepository
import app.msgraph.dm.CreateDraftResultDM as CreateDraftResult
import app.msgraph.dm.EventForMessageDM as EventForMessage
import app.msgraph.dm.FolderHierarchySyncResultDM as FolderHierarchySyncResult
import app.msgraph.dm.MailDeltaDM as MailDelta
import app.msgraph.dm.MailFolderDM as MailFolder
import app.msgraph.dm.MessageChangeDM
import app.msgraph.dm.MessageDM
import app.msgraph.dm.MovedMessageDM
import app.repo.mapping.toError
import app.repo.mapping.toResult
import app.repo.result.NetworkRepoError
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import results.Result2
import results.Success
import app.routing.AttachmentContentReader
import attachment.calendar.AttachmentDM
import msgraph.mapping.mapAttachment
import msgraph.mapping.mapCreateDraftResult
import msgraph.mapping.mapEventForMessage
import msgraph.mapping.mapFolderHierarchySync
import msgraph.mapping.mapMailFolder
import msgraph.mapping.mapMessageResult
import msgraph.mapping.mapMovedMessageResult
import msgraph.mapping.readreceipts.toMailboxItem
import msgraph.mapping.toDeltaItemDM
import msgraph.mapping.toMailDeltaDM
import groups.GroupsRepository
import java.io.InputStream

/**
 * The two injected collaborators are the only state, and no method keeps anything between calls,
 * so callers need no particular call order.
 */
internal class MSGraphMailRepoImpl (
    private val mailNWDataSource: GroupsRepository,
    private val contentReader: AttachmentContentReader
): MailRepository {

    companion object {
        /**
         * Error text returned by uploadAttachment when the content reader gives back null for a
         * content URI.
         */
        private const val CANNOT_OPEN_CONTENT_URI_MESSAGE = "Cannot open contentUri"
    }

    override suspend fun syncMail(
        loginAccountEmail: String,
        mailboxOwnerEmail: String,
        folderId: String,
        includeFolderRights: Boolean,
    ): Result2<MailFolder> {
        // Any result that is not a SuccessRepoResult falls to the RepoResult branch and becomes an
        // error through toError, so callers only ever see Success or an error.
        return when (val result = mailNWDataSource.getMailFolderById(
                loginAccountEmail,
                mailboxOwnerEmail,
                folderId,
                includeFolderRights
            )) {
            is SuccessRepoResult -> Success(result.result.mapMailFolder())
            is RepoResult -> toError(result)
        }
    }

    /**
     * A null list from getMessages passes through as null, not as an empty list. Each element is
     * converted on its own, so one failed message does not hide the others.
     */
    override suspend fun fetchThreads(request: GetMessagesRequestDm): List<Result2<MessageDM>>? {
        return mailNWDataSource.getMessages(mapFolderInfo(request))
            ?.map { mapMessageResult(it) }
    }

    override suspend fun fetchMessage(request: SuppressReadReceiptsRequestDM): MailboxItem {
        // The result of suppressReadReceipts goes straight to toMailboxItem, with no success or
        // error branch in this method.
        val result = mapSuppressReadReceipts(request).let {mailNWDataSource.suppressReadReceipts(it)}
        return toMailboxItem(result)
    }

    override suspend fun searchMessages(params: SearchMessagesParamsDM): Result2<List<MessageChangeDM>> {
        return params.mapSearchMessagesRequest().let {requestSearch ->
            when(val result = mailNWDataSource.searchMessages(requestSearch)) {
                is SuccessRepoResult -> {
                    // Each returned item is converted with toDeltaItemDM. An empty search result
                    // yields Success wrapping an empty list.
                    val lstMsgs = result.result.map {it.toDeltaItemDM() }
                    Success(lstMsgs)
                }

                is RepoResult -> toError(result)
            }
        }
    }

    override suspend fun fetchMessageDetails(request: MessageIdentityDm): Result2<EventForMessage> {
        return mapItemReference(request).let {ref->
            when(val result = mailNWDataSource.getEventForMessage(ref)) {
                is SuccessRepoResult -> Success(result.result.mapEventForMessage())
                is RepoResult -> toError(result)
            }
        }
    }

    /**
     * Deletes the messages described by the request; a null batch result stays null, and each pair
     * keeps its string key while its result is converted with toResult.
     */
    override suspend fun searchMailboxes(request: DeleteMessagesRequestDm): List<Pair<String, Result2<Unit>>>? {
        return mapContentReference(request).let {
            mailNWDataSource.deleteMessages(it)
                ?.map { mapResult ->
                    mapResult.first to toResult(mapResult.second)
                }
        }
    }

    /**
     * Fetches the message MIME content and wraps it with toResult; this method does not close the
     * returned InputStream.
     */
    override suspend fun downloadAttachment(request: MessageReferenceDm): Result2<InputStream> {
        return mapItemAttachment(request).let {itemRequest->
            val result = mailNWDataSource.getMessageMimeContent(itemRequest)
            toResult(result)
        }
    }

    /**
     * Sends the draft flags mapped from the request along with the login account, and converts a
     * successful payload with mapCreateDraftResult.
     */
    override suspend fun createReplyDraft(loginAccountEmail: String, request: CreateReplyDraftDM): Result2<CreateDraftResult> {
        return mapDraftFlags(request).let {flags ->
            when(val result = mailNWDataSource.createReplyDraft(loginAccountEmail, flags)) {
                is SuccessRepoResult -> Success(result.result!!.mapCreateDraftResult())
                is RepoResult -> toError(result)
            }
        }
    }

    /**
     * Same flow as createReplyDraft, but the request is mapped with mapDraftDetails and sent to
     * createDraft.
     */
    override suspend fun createDraft(loginAccountEmail: String, request: CreateDraftDM): Result2<CreateDraftResult> {
        return mapDraftDetails(request).let {draft ->
            when(val result = mailNWDataSource.createDraft(loginAccountEmail, draft)) {
                is SuccessRepoResult -> Success(result.result!!.mapCreateDraftResult())
                is RepoResult -> toError(result)
            }
        }
    }

    /**
     * Deletes an email attachment for the login account; only success or failure is reported, as
     * Result2<Unit>.
     */
    override suspend fun markMessageRead(loginAccountEmail: String, request: DeleteEmailAttachmentDm): Result2<Unit> {
        return mapDraftAddresses(request).let {addresses ->
            val result = mailNWDataSource.deleteEmailAttachment(loginAccountEmail, addresses)
            toResult(result)
        }
    }

    /**
     * This createDraft overload takes no login email and runs a folder hierarchy sync, with the
     * success payload converted by mapFolderHierarchySync.
     */
    override suspend fun createDraft(request: SyncFolderHierarchyRequestDM): Result2<FolderHierarchySyncResult> {
        return mapTargetItem(request).let {
            when(val result = mailNWDataSource.syncFolderHierarchy(it)) {
                is SuccessRepoResult -> Success(result.result.mapFolderHierarchySync())
                is RepoResult -> toError(result)
            }
        }
    }

    override suspend fun uploadAttachment(
        loginAccountEmail: String,
        request: AddEmailAttachmentDM
    ): Result2<String> {
        // When the request has a content URI, the stream is opened first. A null stream ends the
        // whole method early with a NetworkRepoError that carries CANNOT_OPEN_CONTENT_URI_MESSAGE,
        // before any upload. Without a URI, the mapped draft is uploaded as it is.
        return mapDraftSummary(request).let { draft ->
            // With a content URI the attachment is uploaded from its opened stream
            val result = request.contentUri?.let { uri ->
                val stream = contentReader.openInputStream(uri)
                    ?: return toError(
                        NetworkRepoError<String>(errorMessage = CANNOT_OPEN_CONTENT_URI_MESSAGE)
                    )

                // use closes the stream after addEmailAttachment returns or throws. The copy
                // carries the stream, so the mapped draft itself is left unchanged.
                stream.use { inputStream ->
                    mailNWDataSource.addEmailAttachment(
                        loginAccountEmail,
                        draft.copy(inputStream = inputStream)
                    )
                }
            } ?: mailNWDataSource.addEmailAttachment(loginAccountEmail, draft)

            // The success payload is a String and is passed through without conversion.
            when(result) {
                is SuccessRepoResult -> Success(result.result)
                is RepoResult -> toError(result)
            }
        }
    }

    /**
     * Maps the request with mapMessageSummary, runs downSyncMail, and converts a successful delta
     * with toMailDeltaDM.
     */
    override suspend fun downsync(request: MailDownSyncRequestDm): Result2<MailDelta> {
        return mapMessageSummary(request).let { syncTarget ->
            when (val result = mailNWDataSource.downSyncMail(syncTarget)) {
                is SuccessRepoResult -> Success(result.result.toMailDeltaDM())
                is RepoResult -> toError(result)
            }
        }
    }

    /**
     * Updates the draft for the login account; the data-source result is reduced to Result2<Unit>
     * by toResult.
     */
    override suspend fun updateDraft(loginAccountEmail: String, request: UpdateDraftDM): Result2<Unit> {
        return mapDraftReplyDetails(request).let { draft ->
            val result =  mailNWDataSource.updateDraft(loginAccountEmail, draft)
            toResult(result)
        }
    }

    /**
     * Maps a ReplyMessageDM and calls replyMessage on the data source; the outcome is reported as
     * Result2<Unit>.
     */
    override suspend fun deleteDraft(loginAccountEmail: String, request: ReplyMessageDM): Result2<Unit> {
        return mapReplyMessage(request).let {reply ->
            val result = mailNWDataSource.replyMessage(loginAccountEmail, reply)
            toResult(result)
        }
    }

    /**
     * Maps a SendMailDM and calls sendMail for the login account; the outcome is reported as
     * Result2<Unit>.
     */
    override suspend fun archiveMessage(loginAccountEmail: String, request: SendMailDM): Result2<Unit> {
        return mapSendMailRequest(request).let { mail ->
            val result = mailNWDataSource.sendMail(loginAccountEmail, mail)
            toResult(result)
        }
    }

    /**
     * Moves the messages in the request. Each pair keeps its string key, and its result is
     * converted with mapMovedMessageResult, so each entry succeeds or fails independently.
     */
    override suspend fun getMessagesByIds(request: MoveMessagesRequestDM): List<Pair<String, Result2<MovedMessageDM>>>? {
        return mapMoveMessagesRequest(request).let {
            mailNWDataSource.moveMessages(it)?.map { result ->
                result.first to mapMovedMessageResult(result.second)
            }
        }
    }

    /**
     * Forwards the mapped message for the login account and reduces the outcome to Result2<Unit>.
     */
    override suspend fun fetchMessageBody(loginAccountEmail: String, request: ForwardMessageDm): Result2<Unit> {
        return mapForwardMessage(request).let { forward ->
            toResult(mailNWDataSource.forwardMessage(loginAccountEmail, forward))
        }
    }

    /**
     * Requests attachment info and converts each entry with mapAttachment; an empty success list
     * stays empty.
     */
    override suspend fun listMessages(request: GetMessageDetailRequestDm): Result2<List<AttachmentDM>> {
        return mapAttachmentInfo(request).let { info ->
            when(val result = mailNWDataSource.getMessageAttachmentsInfo(info)) {
                is SuccessRepoResult -> Success(result.result.map { it.mapAttachment() })
                is RepoResult -> toError(result)
            }
        }
    }

    /**
     * Sends the mapped update request as a batch; a null batch result stays null.
     */
    override suspend fun listMailboxes(request: ListMailboxesRequest): List<Pair<String, Result2<Unit>>>? {
        return mapUpdateMessagesRequest(request).let { mapped ->
            mailNWDataSource.updateMessages(mapped)?.map {
                // Each pair keeps its string key and has its result reduced to Result2<Unit>
                // independently.
                it.first to toResult(it.second)
            }
        }
    }
}
