package app.mail.repository

import results.Result2 as Result
import app.mail.draft.AddEmailAttachmentDM
import app.mail.draft.CreateDraftDM
import app.mail.draft.CreateReplyDraftDM
import app.mail.draft.DeleteEmailAttachmentDM
import app.mail.draft.DeleteMessagesRequestDM
import app.mail.draft.ForwardMessageDM
import app.mail.draft.GetMessageDetailRequestDm
import app.mail.draft.GetMessagesRequestDM
import app.mail.draft.ListMailboxesRequest
import app.mail.draft.MailDownSyncRequestDM
import app.mail.draft.MessageIdentityDm
import app.mail.draft.MessageReferenceDm
import app.mail.draft.MoveMessagesRequestDM
import app.mail.draft.ReplyMessageDM
import app.mail.draft.SearchMessagesParamsDM
import app.mail.draft.SendMailDM
import app.mail.draft.SuppressReadReceiptsRequestDM
import app.mail.draft.SyncFolderHierarchyRequestDM
import app.mail.draft.UpdateDraftDM
import app.msgraph.dm.CreateDraftResultDM
import app.msgraph.dm.EventForMessageDM
import app.msgraph.dm.FolderHierarchySyncResultDM
import app.msgraph.dm.MailDeltaDM
import app.msgraph.dm.MailFolderDM
import app.msgraph.dm.MessageChangeDM
import app.msgraph.dm.MessageDM
import app.msgraph.dm.MovedMessageDM
import app.mail.model.MailboxItem
import attachment.calendar.AttachmentDM
import java.io.InputStream
import results.Result2

/**
 * The mail operations of an Exchange mailbox, on behalf of the signed-in account, that the mail
 * use cases run. Calls that act on several items answer one result for each item, keyed by its id.
 */
interface MailRepository {

    /** One page of the changes of a mail folder since the sync token of [request] (MailDownSyncUseCase). */
    suspend fun downsync(request: MailDownSyncRequestDM): Result2<MailDeltaDM>

    /** Sends the message of [request]. */
    suspend fun archiveMessage(loginAccountEmail: String, request: SendMailDM): Result2<Unit>

    /** Creates a draft. */
    suspend fun createDraft(loginAccountEmail: String, request: CreateDraftDM): Result2<CreateDraftResultDM>

    /** Syncs the folder hierarchy of the mailbox from the state of [request]. */
    suspend fun createDraft(request: SyncFolderHierarchyRequestDM): Result<FolderHierarchySyncResultDM>

    /** Creates a draft that replies to (or replies to all of) a message. */
    suspend fun createReplyDraft(loginAccountEmail: String, request: CreateReplyDraftDM): Result2<CreateDraftResultDM>

    /** Replies to the message of [request]. */
    suspend fun deleteDraft(loginAccountEmail: String, request: ReplyMessageDM): Result2<Unit>

    /** The MIME content of the referenced message. */
    suspend fun downloadAttachment(request: MessageReferenceDm): Result<InputStream>

    /** Forwards the message of [request]. */
    suspend fun fetchMessageBody(loginAccountEmail: String, request: ForwardMessageDM): Result<Unit>

    /** The event that the identified message is about (a meeting request or answer). */
    suspend fun fetchMessageDetails(request: MessageIdentityDm): Result<EventForMessageDM>

    /** Suppresses the read receipts of the messages of [request] (FetchMessageUseCase). */
    suspend fun fetchMessage(request: SuppressReadReceiptsRequestDM): MailboxItem

    /** The messages with the ids of [request], one result each. */
    suspend fun fetchThreads(request: GetMessagesRequestDM): List<Result<MessageDM>>?

    /** Moves the items of [request]; the result of each is its new id. */
    suspend fun getMessagesByIds(request: MoveMessagesRequestDM): List<Pair<String, Result2<MovedMessageDM>>>?

    /** The attachments of the message of [request]. */
    suspend fun listMessages(request: GetMessageDetailRequestDm): Result<List<AttachmentDM>>

    /** Deletes the attachment of [request] from its message. */
    suspend fun markMessageRead(loginAccountEmail: String, request: DeleteEmailAttachmentDM): Result2<Unit>

    /** Sets the read state and flag of the messages of [request], one result each (ListMailboxesUseCase). */
    suspend fun listMailboxes(request: ListMailboxesRequest): List<Pair<String, Result<Unit>>>?

    /** Deletes the messages of [request], one result each. */
    suspend fun searchMailboxes(request: DeleteMessagesRequestDM): List<Pair<String, Result<Unit>>>?

    /** The messages that match the search of [params]. */
    suspend fun searchMessages(params: SearchMessagesParamsDM): Result2<List<MessageChangeDM>>

    /** The folder [folderId] of the mailbox of [mailboxOwnerEmail]. */
    suspend fun syncMail(
        loginAccountEmail: String,
        mailboxOwnerEmail: String,
        folderId: String,
        forceFullSync: Boolean,
    ): Result<MailFolderDM>

    /** Updates a draft. */
    suspend fun updateDraft(loginAccountEmail: String, request: UpdateDraftDM): Result<Unit>

    /** Adds an attachment to a draft; the result is the new attachment's id. */
    suspend fun uploadAttachment(loginAccountEmail: String, request: AddEmailAttachmentDM): Result<String>
}
