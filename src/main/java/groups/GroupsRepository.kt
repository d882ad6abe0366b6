/*
 * Declares the suspend network calls for mail: reading, searching and syncing messages and
 * folders, writing and sending drafts, replies and forwards, moving, updating and deleting
 * messages, and adding or removing attachments. Single operations wrap their answer in a
 * BaseRepoResult, so a failure comes back as a value the caller must check. Batch operations
 * return one result per item, and the whole list may be null. Every member is suspend, so callers
 * need a coroutine.
 */
package groups

import app.mail.AttachmentRM as Attachment2
import app.mail.CreateDraftRM as CreateDraftRequest
import app.mail.EventForMessageRM as EventForMessage
import app.mail.FolderHierarchySyncResultRM as FolderHierarchySyncResult
import app.mail.MailDeltaRM
import app.mail.MailFolderRM
import app.mail.MessageModel
import app.mail.MessageRM
import app.mail.receipt.SuppressReadReceiptsResult
import app.mail.request.AddEmailAttachmentRM
import app.mail.request.CreateDraftRequestRM
import app.mail.request.CreateReplyDraftRM
import app.mail.request.DeleteEmailAttachmentRM
import app.mail.request.DeleteMessagesRequestRM as DeleteMessagesRequest
import app.mail.request.ForwardMessageRM as ForwardMessageRequest
import app.mail.request.GetMessagesRequestRM as GetMessagesRequest
import app.mail.request.MailDownSyncRequestRM as MailDownSyncRequest
import app.mail.request.MessageKey
import app.mail.request.MessageLookup
import app.mail.request.MessageTimeZoneRequest
import app.mail.request.MoveMessagesRequestRM as MoveMessagesRequest
import app.mail.request.ReplyMessage
import app.mail.request.SearchMessagesRequest
import app.mail.request.SendMail
import app.mail.request.SuppressReadReceiptsRequestRM
import app.mail.request.SyncFolderHierarchyRequestRM
import app.mail.request.UpdateDraftRM
import app.mail.request.UpdateMessagesRequestRM
import app.repo.result.BaseRepoResult
import java.io.InputStream

/**
 * The Graph mail network data source (RepositoryModule.provideGroupsRepository) that
 * calendar.ntw.MailNTWDSImpl implements over the GroupsApi; the members are the ones it declares.
 */
interface GroupsRepository {

    /**
     * Each fetched message gets its own BaseRepoResult, so one message can fail while the others
     * succeed; a null list means there are no per-item answers at all.
     */
    suspend fun getMessages(request: GetMessagesRequest): List<BaseRepoResult<MessageRM>>?

    suspend fun getMailFolderById(loginAccountEmail: String, mailboxOwnerEmail: String, folderId: String, includeFolderRights: Boolean): BaseRepoResult<MailFolderRM>

    suspend fun forwardMessage(currentAccountId: String, item: ForwardMessageRequest): BaseRepoResult<Unit>

    suspend fun syncFolderHierarchy(item: SyncFolderHierarchyRequestRM): BaseRepoResult<FolderHierarchySyncResult>

    suspend fun getMessageAttachmentsInfo(item: MessageTimeZoneRequest): BaseRepoResult<List<Attachment2>>

    /**
     * Each pair joins a String with that item's own outcome, so callers match outcomes to items
     * through the pair rather than by list position.
     */
    suspend fun moveMessages(request: MoveMessagesRequest): List<Pair<String, BaseRepoResult<MessageRM>>>?

    suspend fun addEmailAttachment(currentAccountId: String, item: AddEmailAttachmentRM): BaseRepoResult<String>

    suspend fun deleteEmailAttachment(currentAccountId: String, item: DeleteEmailAttachmentRM): BaseRepoResult<Unit>

    /**
     * Has the same per-item shape as moveMessages, but with Unit results because an update gives
     * back no data.
     */
    suspend fun updateMessages(item: UpdateMessagesRequestRM): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun getMessageMimeContent(item: MessageLookup): BaseRepoResult<InputStream>

    /**
     * The payload is nullable, so a successful result may still carry no draft.
     */
    suspend fun createDraft(loginAccountEmail: String, request: CreateDraftRequestRM): BaseRepoResult<CreateDraftRequest?>

    suspend fun searchMessages(request: SearchMessagesRequest): BaseRepoResult<List<MessageModel>>

    suspend fun downSyncMail(request: MailDownSyncRequest): BaseRepoResult<MailDeltaRM>

    suspend fun updateDraft(loginAccountEmail: String, request: UpdateDraftRM): BaseRepoResult<Unit>

    suspend fun getEventForMessage(request: MessageKey): BaseRepoResult<EventForMessage>

    suspend fun sendMail(currentAccountId: String, item: SendMail): BaseRepoResult<Unit>

    suspend fun replyMessage(currentAccountId: String, item: ReplyMessage): BaseRepoResult<Unit>

    /**
     * Has the same per-item pairs as updateMessages; callers must handle both a null list and
     * individual failed pairs.
     */
    suspend fun deleteMessages(item: DeleteMessagesRequest): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun createReplyDraft(loginAccountEmail: String, request: CreateReplyDraftRM): BaseRepoResult<CreateDraftRequest?>

    /**
     * This is the only member not wrapped in BaseRepoResult, so its own result type carries
     * success or failure.
     */
    suspend fun suppressReadReceipts(request: SuppressReadReceiptsRequestRM): SuppressReadReceiptsResult
}
