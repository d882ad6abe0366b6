package api

import app.mail.FolderHierarchySyncResult
import app.mail.request.SearchMessagesRequest
import app.repo.result.BaseRepoResult
import mail.request.AddEmailAttachmentRequestModel
import mail.request.CreateDraftRequestModel
import mail.request.CreateReplyDraftRequestModel
import mail.request.DeleteEmailAttachmentRequest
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
import mail.request.MessageProjection
import mail.request.MoveMessagesRequest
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
 * made for the account the request names. The members are the ones MailAPIImpl declares.
 */
interface GroupsApi {

    suspend fun listMessages(accountEmail: String, request: SearchMessagesRequest): BaseRepoResult<List<ItemModel>>

    suspend fun createFolder(loginAccountEmail: String, mailboxId: String, email: String, includeDisabledUsers: Boolean): BaseRepoResult<MailFolder>

    suspend fun syncFolders(request: CreateReplyDraftRequestModel): BaseRepoResult<MessageProjection>

    suspend fun createDraft(request: UpdateDraftRequestModel): BaseRepoResult<MessageProjection>

    suspend fun markAsRead(request: ReplyMessageRequestModel): BaseRepoResult<Unit>

    suspend fun getFolder(request: CreateDraftRequestModel): BaseRepoResult<MessageProjection>

    suspend fun moveMessages(request: MoveMessagesRequest): List<Pair<String, BaseRepoResult<ItemModel>>>?

    suspend fun modifyMessage(request: ForwardMessageRequestModel): BaseRepoResult<Unit>

    suspend fun patchMessage(request: SendMailRequestModel): BaseRepoResult<Unit>

    suspend fun getMessageAttachment(request: GetEventForMessageRequestModel): BaseRepoResult<AttendeeNtw>

    suspend fun getMessageAttachmentsInfo(requestModel: GetMessageAttachmentsRequestModel): BaseRepoResult<List<BaseItem>>

    suspend fun getMessages(request: GetMessagesRequestModel): List<BaseRepoResult<ItemModel>>?

    suspend fun suppressReadReceipts(request: ItemsRequestModel): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun updateMessages(requestModel: UpdateMessagesRequestModel): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun deleteMessages(request: DeleteMessagesRequestModel): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun uploadAttachment(accountEmail: String, request: SyncFolderHierarchyRequestModel): BaseRepoResult<FolderHierarchySyncResult>

    suspend fun getMessageAttachmentContentId(request: GetMessageAttachmentRequestModel): String?

    suspend fun downloadAttachment(request: GetMessageMimeContentRequestModel): BaseRepoResult<InputStream>

    suspend fun sendRawMessage(request: AddEmailAttachmentRequestModel): BaseRepoResult<String>

    suspend fun sendMessage(request: DeleteEmailAttachmentRequest): BaseRepoResult<Unit>

    suspend fun downSyncMail(requestModel: MailDeltaRequestModel): BaseRepoResult<MailDeltaResult>?
}
