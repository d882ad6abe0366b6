/*
 * Declares suspend calls of a mail API that take the request models of mail.request and return
 * Graph models, each wrapped in BaseRepoResult. Calls on one item return a single result. Calls on
 * several messages return a nullable list instead: one BaseRepoResult per item, in some calls
 * paired with a string. Graph types are imported under aliases (Message as ItemModel, Attachment
 * as BaseItem, Event as AttendeeNtw), so return types have to be read through the imports.
 */
package api

import app.mail.FolderHierarchySyncResultRM as FolderHierarchySyncResult
import app.mail.request.SearchMessagesRequest
import app.repo.result.BaseRepoResult
import mail.request.AddEmailAttachmentRequestModel
import mail.request.CreateDraftRequestModel
import mail.request.CreateReplyDraftRequestModel
import mail.request.DeleteEmailAttachmentRequestModel as DeleteEmailAttachmentRequest
import mail.request.DeleteMessagesRequestModel
import mail.request.ForwardMessageRequestModel
import mail.request.GetEventForMessageRequestModel
import mail.request.GetMailboxByIdRequestModel
import mail.request.GetMessageAttachmentRequestModel
import mail.request.GetMessageAttachmentsRequestModel
import mail.request.GetMessageMimeContentRequestModel
import mail.request.GetMessagesRequestModel
import mail.request.ItemsRequestModel
import mail.request.MailDeltaRequestModel
import mail.request.MessageProjectedDSM as MessageProjection
import mail.request.MoveMessagesRequestModel as MoveMessagesRequest
import mail.request.ReplyMessageRequestModel
import mail.request.SendMailRequestModel
import mail.request.SyncFolderHierarchyRequestModel
import mail.request.UpdateDraftRequestModel
import mail.request.UpdateMessagesRequestModel
import outlook.sync.model.MailDeltaResult
import com.microsoft.graph.models.Event as AttendeeNtw
import com.microsoft.graph.models.Attachment as BaseItem
import com.microsoft.graph.models.Message as ItemModel
import com.microsoft.graph.models.MailFolder
import java.io.InputStream

/**
 * The Graph mail API that calendar.api.impl.MailAPIImpl implements: one Graph request per call,
 * made for the account the request names. The members are named as MailNTWDSImpl calls them (each by
 * what its request does).
 */
interface GroupsApi {

    /**
     * The account is passed apart from the request, and the matches come back as Graph Message
     * models (ItemModel).
     */
    suspend fun searchMessages(accountEmail: String, request: SearchMessagesRequest): BaseRepoResult<List<ItemModel>>

    /**
     * The success value is a nullable MailFolder, so a successful result may still carry no
     * folder.
     */
    suspend fun getMailFolderById(loginAccountEmail: String, mailboxId: String, email: String, includeDisabledUsers: Boolean): BaseRepoResult<MailFolder?>

    /**
     * Returns the reply draft as a MessageProjection (mail.request.MessageProjectedDSM), which may
     * be null inside a successful result.
     */
    suspend fun createReplyDraft(request: CreateReplyDraftRequestModel): BaseRepoResult<MessageProjection?>

    /**
     * Returns the same nullable MessageProjection as the create calls.
     */
    suspend fun updateDraft(request: UpdateDraftRequestModel): BaseRepoResult<MessageProjection?>

    /**
     * The success value is Unit, so a caller learns only whether the reply went through.
     */
    suspend fun replyMessage(request: ReplyMessageRequestModel): BaseRepoResult<Unit>

    /**
     * Like createReplyDraft, the new draft comes back as a nullable MessageProjection.
     */
    suspend fun createDraft(request: CreateDraftRequestModel): BaseRepoResult<MessageProjection?>

    /**
     * Each pair holds a string and that item's own result, so one move can fail while others
     * succeed; the whole list may also be null.
     */
    suspend fun moveMessages(request: MoveMessagesRequest): List<Pair<String, BaseRepoResult<ItemModel>>>?

    suspend fun forwardMessage(request: ForwardMessageRequestModel): BaseRepoResult<Unit>

    /**
     * Like replyMessage, success carries only Unit.
     */
    suspend fun sendMail(request: SendMailRequestModel): BaseRepoResult<Unit>

    /**
     * Returns a Graph Event, imported here as AttendeeNtw.
     */
    suspend fun getEventForMessage(request: GetEventForMessageRequestModel): BaseRepoResult<AttendeeNtw>

    /**
     * The attachments are Graph Attachment models, imported as BaseItem.
     */
    suspend fun getMessageAttachments(requestModel: GetMessageAttachmentsRequestModel): BaseRepoResult<List<BaseItem>>

    /**
     * Unlike the move and update calls, these per-message results are not paired with a string,
     * and the list may be null.
     */
    suspend fun getMessages(request: GetMessagesRequestModel): List<BaseRepoResult<ItemModel>>?

    suspend fun suppressReadReceipts(request: ItemsRequestModel): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun updateMessages(requestModel: UpdateMessagesRequestModel): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun batchUpdate(request: DeleteMessagesRequestModel): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun syncFolderHierarchy(accountEmail: String, request: SyncFolderHierarchyRequestModel): BaseRepoResult<FolderHierarchySyncResult>

    /**
     * Returns a bare nullable String with no BaseRepoResult, so this call gives a caller no error
     * detail.
     */
    suspend fun getMessageAttachment(request: GetMessageAttachmentRequestModel): String?

    suspend fun downloadAttachment(request: GetMessageMimeContentRequestModel): BaseRepoResult<InputStream>

    /**
     * The success value is a String.
     */
    suspend fun addEmailAttachment(request: AddEmailAttachmentRequestModel): BaseRepoResult<String>

    /**
     * Success carries only Unit.
     */
    suspend fun deleteEmailAttachment(request: DeleteEmailAttachmentRequest): BaseRepoResult<Unit>

    /**
     * The delta comes back as outlook.sync.model.MailDeltaResult.
     */
    suspend fun getMailDelta(requestModel: MailDeltaRequestModel): BaseRepoResult<MailDeltaResult>
}
