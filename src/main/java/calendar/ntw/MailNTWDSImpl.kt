/*
 * Implements GroupsRepository by converting each repository request into an API request model with
 * extension mappers, calling the injected GroupsApi, and mapping the reply back into repository
 * result types. Most methods are a single map, call, map step, and the only state is the API held
 * from the constructor. Attachment info is the exception: it lists a message's attachments, then
 * fetches qualifying inline ones concurrently inside a coroutine scope before building one success
 * result. Methods that return per-message lists pass a null API reply on as null, except
 * read-receipt suppression, which turns it into all-failed items.
 */
package calendar.ntw

import app.mail.AttachmentRM as Attachment2
import app.mail.CreateDraftRM as CreateDraftRequest
import app.mail.EventForMessageRM as EventForMessage
import app.mail.FolderHierarchySyncResultRM as FolderHierarchySyncResult
import app.mail.MailDeltaRM
import app.mail.MailFolderRM
import app.mail.MessageModel
import app.mail.MessageRM
import app.mail.receipt.SuppressReadReceiptItem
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
import app.mapping.response.map as mapAttachment
import app.mapping.response.map as mapContactResult
import app.mapping.response.map as mapCreateDraftMessageResult
import app.mapping.response.mapDeltaResult
import app.mapping.response.mapMessageList as mapMessageListResult
import app.mapping.response.map as mapMessageResult
import app.mapping.response.toEventRM
import app.repo.result.BaseRepoResult
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import java.io.InputStream
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import api.GroupsApi
import groups.GroupsRepository
import mail.request.GetMessageAttachmentRequestModel
import mail.request.SyncFolderHierarchyRequestModel
import mapping.request2.mapReplyMessage
import mapping.request2.mapSendMail
import mapping.request2.mapSuppressReadReceiptsRequest
import mapping.request2.toAttachmentInfo
import mapping.request2.toAttachmentSummary
import mapping.request2.toDsmCategory
import mapping.request2.toDsmDraft
import mapping.request2.toDsmDraftV2
import mapping.request2.toDsmFlag
import mapping.request2.toDsmMessageBody
import mapping.request2.toDsmMessages
import mapping.request2.toDsmRecipient
import mapping.request2.toForwardMessage
import mapping.request2.toMeetingSuggestion
import mapping.request2.toMoveMessagesRequest
import mapping.request2.toResponseStatus
import mapping.request2.toTimeSlot

/**
 * Every method makes one GroupsApi call, except getMessageAttachmentsInfo, which makes one list
 * call plus one call per inline attachment with a known id and size.
 */
class MailNTWDSImpl(private val mailAPI: GroupsApi) : GroupsRepository {

    override suspend fun getMessages(
        request: GetMessagesRequest
    ): List<BaseRepoResult<MessageRM>>? {
        // A null reply from getMessages yields null rather than an empty list, and each element is
        // mapped separately, so one failed message stays a failed entry next to successful ones.
        val model = request.toTimeSlot()
        return mailAPI.getMessages(model)?.map { it.mapMessageResult() }
    }

    override suspend fun getMailFolderById(
        loginAccountEmail: String,
        mailboxOwnerEmail: String,
        folderId: String,
        includeFolderRights: Boolean
    ): BaseRepoResult<MailFolderRM> {
        val result = mailAPI.getMailFolderById(loginAccountEmail,mailboxOwnerEmail,folderId,includeFolderRights)
        // mapContactResult, like the other map aliases, names the same imported map function;
        // Kotlin picks the overload by the receiver type of result, not by the alias.
        return result.mapContactResult()
    }

    override suspend fun forwardMessage(
        currentAccountId: String,
        item: ForwardMessageRequest
    ): BaseRepoResult<Unit> {
        val message = item.toForwardMessage()
        // The API's BaseRepoResult<Unit> is returned unchanged, so failures reach the caller
        // exactly as the API reported them.
        return mailAPI.forwardMessage(message)
    }

    override suspend fun syncFolderHierarchy(item: SyncFolderHierarchyRequestRM): BaseRepoResult<FolderHierarchySyncResult> {
        // The login account goes as a separate argument (its Graph client). Only the mailbox owner
        // and the sync state (the delta link) go into the request model.
        return mailAPI.syncFolderHierarchy(
            accountEmail = item.loginAccountEmail,
            request = SyncFolderHierarchyRequestModel(
                mailboxOwnerEmail = item.mailboxOwnerEmail,
                deltaLink = item.syncState
            )
        )
    }

    /**
     * coroutineScope ties the async fetches below to this call: it returns only after all of them
     * finish, and if one throws, the others are cancelled and the exception propagates.
     */
    override suspend fun getMessageAttachmentsInfo(item: MessageTimeZoneRequest): BaseRepoResult<List<Attachment2>> = coroutineScope {
        val messageAttachmentDetailRequest = item.toAttachmentInfo()

        // A non-success RepoResult is returned as it is, only re-typed to the list result, so no
        // attachment fetches are made when the list call fails.
        when (val apiResponse = mailAPI.getMessageAttachments(messageAttachmentDetailRequest)) {
            is RepoResult -> apiResponse as BaseRepoResult<List<Attachment2>>
            is SuccessRepoResult -> {
                // One async per attachment runs the fetches concurrently, and awaitAll keeps the
                // original attachment order. For example, with three attachments where only the
                // second is inline with an id and size, one getMessageAttachment call is made and
                // the first and third get a null contentIdSource.
                val customAttachments: List<Attachment2> = apiResponse.result.map { dsmAttachment ->
                    async {
                        val attachmentId = dsmAttachment.id
                        val attachmentSize = dsmAttachment.size
                        // Only inline attachments with a known id and size are fetched
                        val blobId = if (
                            dsmAttachment.isInline == true &&
                            attachmentId != null &&
                            attachmentSize != null
                        ) {
                            val getMessageAttachmentRequestModel = GetMessageAttachmentRequestModel(
                                loginAccountEmail = messageAttachmentDetailRequest.loginAccountEmail,
                                requestOwnerEmail = messageAttachmentDetailRequest.requestOwnerEmail,
                                messageId = messageAttachmentDetailRequest.messageId,
                                attachmentId = attachmentId,
                                attachmentSize = attachmentSize
                            )
                            // The fetch reuses the login account, owner and message id from the
                            // list request, so each blob is looked up on the same message; its
                            // return value goes to mapAttachment as contentIdSource.
                            mailAPI.getMessageAttachment(getMessageAttachmentRequestModel)
                        } else {
                            null
                        }
                        dsmAttachment.mapAttachment(contentIdSource = blobId)
                    }
                }.awaitAll()
                // Success here reflects only the list call; the values returned by the
                // per-attachment fetches are handed to mapAttachment without being inspected.
                SuccessRepoResult(customAttachments)
            }
        }
    }

    override suspend fun moveMessages(request: MoveMessagesRequest): List<Pair<String, BaseRepoResult<MessageRM>>>? {
        val dsm = request.toMoveMessagesRequest()
        // Each pair keeps its string key and only its second element is mapped, so callers can
        // match each result to a requested message; a null batch reply returns null.
        return mailAPI.moveMessages(dsm)?.map { it.first to it.second.mapMessageResult() }
    }

    override suspend fun addEmailAttachment(
        currentAccountId: String,
        item: AddEmailAttachmentRM
    ): BaseRepoResult<String> {
        val newAttachment = item.toDsmMessageBody()
        return mailAPI.addEmailAttachment(newAttachment)
    }

    override suspend fun deleteEmailAttachment(
        currentAccountId: String,
        item: DeleteEmailAttachmentRM
    ): BaseRepoResult<Unit> {
        val flag = item.toDsmFlag()
        return mailAPI.deleteEmailAttachment(flag)
    }

    override suspend fun updateMessages(item: UpdateMessagesRequestRM): List<Pair<String, BaseRepoResult<Unit>>>? {
        // The API's per-message pairs already carry BaseRepoResult<Unit>, so they are returned
        // without mapping, null included.
        return mailAPI.updateMessages(item.toDsmMessages())
    }

    override suspend fun getMessageMimeContent(item: MessageLookup): BaseRepoResult<InputStream> {
        return mailAPI.downloadAttachment(item.toResponseStatus())
    }

    override suspend fun createDraft(
        loginAccountEmail: String,
        request: CreateDraftRequestRM
    ): BaseRepoResult<CreateDraftRequest?> {
        val draft = request.toDsmDraft()
        // The created-draft reply goes through the same map alias that createReplyDraft uses, so
        // both return the nullable CreateDraftRequest result in the same shape.
        return mailAPI.createDraft(draft).mapCreateDraftMessageResult()
    }

    override suspend fun searchMessages(request: SearchMessagesRequest): BaseRepoResult<List<MessageModel>> {
        // The login account email is passed alongside the full request object, and the API's list
        // result is converted by mapMessageListResult into MessageModel items.
        return mailAPI.searchMessages(request.loginAccountEmail ,request).mapMessageListResult()
    }

    override suspend fun downSyncMail(request: MailDownSyncRequest): BaseRepoResult<MailDeltaRM> {
        val model = request.toMeetingSuggestion()
        val result = mailAPI.getMailDelta(model)
        return result.mapDeltaResult()
    }

    override suspend fun updateDraft(
        loginAccountEmail: String,
        request: UpdateDraftRM
    ): BaseRepoResult<Unit> {
        val model = request.toDsmDraftV2()
        // Any success payload from updateDraft is discarded and replaced with Unit, while a
        // non-success RepoResult is passed on re-typed, so callers learn only whether the update
        // worked.
        return when (val result = mailAPI.updateDraft(model)) {
            is RepoResult -> result as BaseRepoResult<Unit>
            is SuccessRepoResult -> SuccessRepoResult(Unit)
        }

    }

    override suspend fun getEventForMessage(request: MessageKey): BaseRepoResult<EventForMessage> {
        val model  = request.toAttachmentSummary()
        // Only a success payload is converted with toEventRM; a non-success result passes through
        // re-typed without mapping.
        return when (val result = mailAPI.getEventForMessage(model)) {
            is RepoResult -> result as BaseRepoResult<EventForMessage>
            is SuccessRepoResult -> SuccessRepoResult(result.result.toEventRM())
        }

    }

    override suspend fun sendMail(
        currentAccountId: String,
        item: SendMail
    ): BaseRepoResult<Unit> {
        val itemp = item.mapSendMail()
        // The mapped message is sent as is, and the API's result is returned without conversion.
        return mailAPI.sendMail(itemp)
    }

    override suspend fun replyMessage(
        currentAccountId: String,
        item: ReplyMessage
    ): BaseRepoResult<Unit> {
        val model = item.mapReplyMessage()
        return mailAPI.replyMessage(model)
    }
    override suspend fun deleteMessages(item: DeleteMessagesRequest): List<Pair<String, BaseRepoResult<Unit>>>? {
        // Deletion is sent through batchUpdate with the request mapped by toDsmRecipient, and the
        // per-message pairs come back unchanged, including a null reply.
        return mailAPI.batchUpdate(item.toDsmRecipient())
    }

    override suspend fun createReplyDraft(
        loginAccountEmail: String,
        request: CreateReplyDraftRM
    ): BaseRepoResult<CreateDraftRequest?> {
        val draft = request.toDsmCategory()
        return mailAPI.createReplyDraft(draft).mapCreateDraftMessageResult()
    }

    override suspend fun suppressReadReceipts(request: SuppressReadReceiptsRequestRM): SuppressReadReceiptsResult {
        val dsm = request.mapSuppressReadReceiptsRequest()
        // Without per-item results every requested item is reported as failed
        val results = mailAPI.suppressReadReceipts(dsm)
            ?: return SuppressReadReceiptsResult(request.items.map { serverId ->
                SuppressReadReceiptItem(serverId = serverId.serverId, success = false)
            })
        // Entries follow the list the API returned, not request.items, so their count and order
        // match the reply. Any result other than SuccessRepoResult counts as a failure; for
        // example, the reply pairs a with success and b with a RepoResult give a true and b false.
        return SuppressReadReceiptsResult(
            items = results.map { (serverId, result) ->
                SuppressReadReceiptItem(
                    serverId = serverId,
                    success = result is SuccessRepoResult
                )
            }
        )
    }
}
