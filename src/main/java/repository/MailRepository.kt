package repository

import app.attachment.calendar.Attachment
import app.common.result.Result
import app.mail.draft.AddEmailAttachmentDM
import app.mail.draft.CreateDraftDM
import app.mail.draft.CreateReplyDraftDM
import app.mail.draft.DeleteEmailAttachmentDm
import app.mail.draft.DeleteMessagesRequestDm
import app.mail.draft.ForwardMessageDm
import app.mail.draft.GetMessageDetailRequestDm
import app.mail.draft.GetMessagesRequestDm
import app.mail.draft.ListMailboxesRequest
import app.mail.draft.MailDownSyncRequestDm
import app.mail.draft.MessageIdentityDm
import app.mail.draft.MessageReferenceDm
import app.mail.draft.MoveMessagesRequestDM
import app.mail.draft.ReplyMessageDM
import app.mail.draft.SearchMessagesParamsDM
import app.mail.draft.SendMailDM
import app.mail.draft.SuppressReadReceiptsRequestDM
import app.mail.draft.SyncFolderHierarchyRequestDM
import app.mail.draft.UpdateDraftDM
import app.mail.model.MailboxItem
import app.msgraph.dm.CreateDraftResult
import app.msgraph.dm.EventForMessage
import app.msgraph.dm.FolderHierarchySyncResult
import app.msgraph.dm.MailDeltaDM
import app.msgraph.dm.MailFolder
import app.msgraph.dm.MessageChangeDM
import app.msgraph.dm.MessageDM
import app.msgraph.dm.MovedMessageDM
import app.msgraph.result.MSGraphResponseDomainResult
import results.Result2
import java.io.InputStream

/**
 * The mail repository the mail use cases work against: each call maps a domain request to the
 * Graph mail service and hands back the domain result. Calls that touch several messages answer
 * with one result per message id, so a partial failure still returns the messages that succeeded.
 */
interface MailRepository {

    /** Archives the message of [request] in the mailbox of [loginAccountEmail]. */
    suspend fun archiveMessage(loginAccountEmail: String, request: SendMailDM): Result2<Unit>

    /** Creates a draft for [accountEmail]. */
    suspend fun createDraft(accountEmail: String, request: CreateDraftDM): Result2<CreateDraftResult>

    /** Creates a reply draft for [accountEmail]. */
    suspend fun createReplyDraft(accountEmail: String, request: CreateReplyDraftDM): Result2<CreateDraftResult>

    /** Deletes the draft of [request] in the mailbox of [accountEmail]. */
    suspend fun deleteDraft(accountEmail: String, request: ReplyMessageDM): Result2<Unit>

    /** The messages the request names, each id paired with its own result. */
    suspend fun getMessagesByIds(request: MoveMessagesRequestDM): List<Pair<String, Result2<MovedMessageDM>>>

    /** Marks the message of [request] read in the mailbox of [loginAccountEmail]. */
    suspend fun markMessageRead(loginAccountEmail: String, request: DeleteEmailAttachmentDm): Result2<Unit>

    /** The messages that match the search, as one result for the whole list. */
    suspend fun searchMessages(params: SearchMessagesParamsDM): Result2<List<MessageChangeDM>>

    /** Syncs the folder hierarchy from the sync state of [request]. */
    suspend fun createDraft(request: SyncFolderHierarchyRequestDM): Result<FolderHierarchySyncResult>

    /** The content of the attachment the request names. */
    suspend fun downloadAttachment(request: MessageReferenceDm): Result<InputStream>

    /** Fetches the body of the message of [request] for [loginAccountEmail]. */
    suspend fun fetchMessageBody(loginAccountEmail: String, request: ForwardMessageDm): Result<Unit>

    /** The event a meeting message belongs to. */
    suspend fun fetchMessageDetails(request: MessageIdentityDm): Result<EventForMessage>

    /** The one message the request names. */
    suspend fun fetchMessage(request: SuppressReadReceiptsRequestDM): MailboxItem

    /** The messages of the request, one result per message. */
    suspend fun fetchThreads(request: GetMessagesRequestDm): List<Result<MessageDM>>

    /** Applies the request to each of its messages, each id paired with its own result. */
    suspend fun listMailboxes(request: ListMailboxesRequest): List<Pair<String, Result<Unit>>>

    /** The attachments of the message the request names, as one result for the whole list. */
    suspend fun listMessages(request: GetMessageDetailRequestDm): Result<List<Attachment>>

    /** The changes of a folder since the sync token of [request]. */
    suspend fun downsync(request: MailDownSyncRequestDm): MSGraphResponseDomainResult<MailDeltaDM>

    /** Applies the request to each of its message ids, each id paired with its own result. */
    suspend fun searchMailboxes(request: DeleteMessagesRequestDm): List<Pair<String, Result<Unit>>>

    /** Syncs the folder [folderId] of the mailbox [mailboxOwnerEmail]; [forceFullSync] ignores the sync state. */
    suspend fun syncMail(
        loginAccountEmail: String,
        mailboxOwnerEmail: String,
        folderId: String,
        forceFullSync: Boolean,
    ): Result<MailFolder>

    /** Updates the draft of [request] in the mailbox of [loginAccountEmail]. */
    suspend fun updateDraft(loginAccountEmail: String, request: UpdateDraftDM): Result<Unit>

    /** Uploads an attachment to a draft; the result holds the attachment's server id. */
    suspend fun uploadAttachment(loginAccountEmail: String, request: AddEmailAttachmentDM): Result<String>
}
