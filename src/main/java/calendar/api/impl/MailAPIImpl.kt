/*
 * Routes mail operations to Microsoft Graph. Each method creates a new request object with the
 * shared logger, builds a GraphServiceClient for the signed-in account through getRequestBuilder,
 * and returns that object's requestAsync result. Batch methods pair the returned result list with
 * the caller's ids by position, and a null batch result stays null. getMessageAttachment applies a
 * size limit before calling Graph, and getMailDelta retries once for some error types. The only
 * state kept between calls is requestBatcher, which every attachment upload reuses.
 */
package calendar.api.impl

import app.mail.FolderHierarchySyncResultRM as FolderHierarchySyncResult
import app.mail.request.SearchMessagesRequest
import app.repo.result.BaseRepoResult
import app.repo.result.NetworkRepoError
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import app.repo.result.TimeoutRepoError
import app.repo.result.ValidationRepoError
import com.microsoft.graph.serviceclient.GraphServiceClient
import api.GroupsApi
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
import msgraph.request.MSGraphApiBase
import msgraph.requests.AddEmailAttachment
import msgraph.requests.CreateDraft
import msgraph.requests.CreateEmailAttachmentUploadSession
import msgraph.requests.CreateReplyDraft
import msgraph.requests.DeleteAttachment
import msgraph.requests.DeleteMessages
import msgraph.requests.DownSyncRequest
import msgraph.requests.GetAttachmentContentIdRequest
import msgraph.requests.GetEventForMessageRequest
import msgraph.requests.GetMailboxById
import msgraph.requests.MailGetMessages as GetMessages
import msgraph.requests.GetMimeContentRequest
import msgraph.requests.GetMsgAttachmentsRequest
import msgraph.requests.MailForwardMessage
import msgraph.requests.MailUpdateDraftRequest
import msgraph.requests.MailMoveMessages as MoveMessages
import msgraph.requests.ReplyMessage
import msgraph.requests.SearchMessages
import msgraph.requests.SendMailRequest
import msgraph.requests.SuppressReadReceiptsRequest
import msgraph.requests.SyncFolderHierarchyRequest
import msgraph.requests.UpdateMessages
import okhttp3.OkHttpClient
import outlook.sync.model.MailDeltaResult
import client.GraphServiceClientProvider
import client.OkHttpClientProvider
import logging.Logger2
import com.microsoft.graph.models.Event as AttendeeNtw
import com.microsoft.graph.models.Attachment as BaseItem
import com.microsoft.graph.models.Message as ItemModel
import com.microsoft.graph.models.MailFolder
import java.io.InputStream

/**
 * Serves both MSGraphApiBase and GroupsApi. okHttpClient is read only by addEmailAttachment, and
 * the other calls reach Graph through the client that getRequestBuilder returns.
 */
class MailAPIImpl(
    private val graphClientProvider: GraphServiceClientProvider,
    private val okHttpClient: OkHttpClient,
    private val log: Logger2
) : MSGraphApiBase, GroupsApi {

    /**
     * Created once per MailAPIImpl, so every addEmailAttachment call on this instance gets the
     * same upload-session helper. Every other request object is created again on each call.
     */
    private val requestBatcher: CreateEmailAttachmentUploadSession = CreateEmailAttachmentUploadSession(log)

    /**
     * Only delegates to the interface default, so the http client is built exactly as
     * MSGraphApiBase builds it.
     */
    override fun createHttpClient(
        accountEmail: String,
        isFastSync: Boolean
    ): OkHttpClient = super.createHttpClient(accountEmail, isFastSync)

    override fun getClient(): OkHttpClientProvider? = super.getClient()
    /**
     * Returns the provider passed to the constructor, so callers of this hook get the instance
     * injected here.
     */
    override fun getGraphClientProvider(): GraphServiceClientProvider {
        return graphClientProvider
    }

    /**
     * Delegates unchanged, and every method below gets its Graph client from this builder for the
     * account it names.
     */
    override fun getRequestBuilder(
        accountEmail: String,
        isFastSync: Boolean
    ): GraphServiceClient = super.getRequestBuilder(accountEmail, isFastSync)

    override suspend fun searchMessages(
        accountEmail: String,
        request: SearchMessagesRequest
    ): BaseRepoResult<List<ItemModel>> {
        val repo = SearchMessages(log)
        return repo.requestAsync(getRequestBuilder(accountEmail), request)
    }

    /**
     * The values move into the model under other names: mailboxId becomes mailboxOwnerEmail, email
     * becomes folderId, and includeDisabledUsers becomes includeFolderRights. The client is built
     * for loginAccountEmail, not for mailboxId.
     */
    override suspend fun getMailFolderById(
        loginAccountEmail: String,
        mailboxId: String,
        email: String,
        includeDisabledUsers: Boolean
    ): BaseRepoResult<MailFolder?> {
        val repo = GetMailboxById(log)
        val requestModel = GetMailboxByIdRequestModel(
                mailboxOwnerEmail = mailboxId,
                folderId = email,
                includeFolderRights = includeDisabledUsers,
            )
        return repo.requestAsync(getRequestBuilder(loginAccountEmail), requestModel)
    }

    override suspend fun createReplyDraft(
        request: CreateReplyDraftRequestModel
    ): BaseRepoResult<MessageProjection?> {
        val repo = CreateReplyDraft(log)
        return repo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    override suspend fun updateDraft(
        request: UpdateDraftRequestModel
    ): BaseRepoResult<MessageProjection?> {
        val repo = MailUpdateDraftRequest(log)
        return repo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    override suspend fun replyMessage(
        request: ReplyMessageRequestModel
    ): BaseRepoResult<Unit> {
        val repo = ReplyMessage(log)
        return repo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    override suspend fun createDraft(
        request: CreateDraftRequestModel
    ): BaseRepoResult<MessageProjection?> {
        val repo = CreateDraft(log)
        return repo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    /**
     * Pairs each item's messageId with the result at the same position. zip stops at the shorter
     * list, so three items with two results give two pairs and drop the last id. This method has
     * no empty-input shortcut, so an empty request still goes to MoveMessages.
     */
    override suspend fun moveMessages(
        request: MoveMessagesRequest
    ): List<Pair<String, BaseRepoResult<ItemModel>>>? {
        log.info(TAG, "moveMessages: dispatching ${request.items.size} item(s)")
        val mailRepo = MoveMessages(log)
        val result = mailRepo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
        if (result == null) {
            log.warn(TAG, "moveMessages: batch returned null")
        } else {
            log.info(TAG, "moveMessages: ${result.size} result(s) received")
        }
        return result?.let {
            request.items.map { item -> item.messageId }.zip(it)
        }
    }

    override suspend fun forwardMessage(
        request: ForwardMessageRequestModel
    ): BaseRepoResult<Unit> {
        val repo = MailForwardMessage(log)
        return repo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    override suspend fun sendMail(
        request: SendMailRequestModel
    ): BaseRepoResult<Unit> {
        val repo = SendMailRequest(log)
        return repo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    override suspend fun getEventForMessage(
        request: GetEventForMessageRequestModel
    ): BaseRepoResult<AttendeeNtw> {
        val mailRepo = GetEventForMessageRequest(log)
        return mailRepo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    override suspend fun getMessageAttachments(
        requestModel: GetMessageAttachmentsRequestModel
    ): BaseRepoResult<List<BaseItem>> {
        val repo = GetMsgAttachmentsRequest(log)
        val result = repo.requestAsync(getRequestBuilder(requestModel.loginAccountEmail), requestModel)
        // Because the when is used as a value, its two branches cover every BaseRepoResult. A
        // success is wrapped again in a new SuccessRepoResult around the same list, and any other
        // RepoResult is returned as it is.
        return when (result) {
            is SuccessRepoResult -> SuccessRepoResult(result.result)
            is RepoResult -> {
                result
            }
        }
    }

    override suspend fun getMessages(
        request: GetMessagesRequestModel
    ): List<BaseRepoResult<ItemModel>>? {
        // An empty id list returns an empty list without any Graph call. A null return therefore
        // means the batch itself produced nothing.
        if (request.messageIds.isEmpty()) {
            return emptyList()
        }

        log.info(TAG, "getMessages: dispatching ${request.messageIds.size} item(s)")
        val mailRepo = GetMessages(log)
        // These results are not paired with ids, so callers get them in the order GetMessages
        // returns them.
        val result = mailRepo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
        if (result == null) {
            log.warn(TAG, "getMessages: batch returned null")
        } else {
            // The success count is used only in the log line and does not change what is returned.
            val successCount = result.count { it is SuccessRepoResult<*> }
            log.info(TAG, "getMessages: $successCount/${result.size} message(s) fetched successfully")
        }
        return result
    }

    override suspend fun suppressReadReceipts(
        request: ItemsRequestModel
    ): List<Pair<String, BaseRepoResult<Unit>>>? {
        // An empty item list returns an empty list without a Graph call.
        if (request.items.isEmpty()) {
            return emptyList()
        }

        log.info(TAG, "suppressReadReceipts: dispatching ${request.items.size} item(s)")
        val requestRepo = SuppressReadReceiptsRequest(log)
        val result =
            requestRepo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
        if (result == null) {
            log.warn(TAG, "suppressReadReceipts: batch returned null")
        } else {
            val successCount = result.count { it is SuccessRepoResult<*> }
            log.info(TAG, "suppressReadReceipts: $successCount/${result.size} suppression(s) succeeded")
        }
        // Pairs results with originalIds, not with items. The pair count is the smaller of the two
        // list sizes.
        return result?.let {
            request.originalIds.zip(it)
        }
    }

    override suspend fun updateMessages(
        requestModel: UpdateMessagesRequestModel
    ): List<Pair<String, BaseRepoResult<Unit>>>? {
        // Same empty-input shortcut as suppressReadReceipts: no items means an empty list and no
        // request.
        if (requestModel.items.isEmpty()) {
            return emptyList()
        }

        log.info(TAG, "updateMessages: dispatching ${requestModel.items.size} item(s)")
        val updateMessageRepo = UpdateMessages(log)
        val result =
            updateMessageRepo.requestAsync(getRequestBuilder(requestModel.loginAccountEmail), requestModel)
        if (result == null) {
            log.warn(TAG, "updateMessages: batch returned null")
        } else {
            val successCount = result.count { it is SuccessRepoResult<*> }
            log.info(TAG, "updateMessages: $successCount/${result.size} update(s) succeeded")
            // Warns because zip below truncates. For example, five originalIds and four results
            // give four pairs, and the fifth id gets no entry at all.
            if (result.size != requestModel.originalIds.size) {
                log.warn(
                    TAG,
                    "updateMessages: result count mismatch (ids=${requestModel.originalIds.size}, results=${result.size}); trailing items will be dropped"
                )
            }
        }
        return result?.let {
            requestModel.originalIds.zip(it)
        }
    }

    /**
     * Runs DeleteMessages even though the method is named batchUpdate, and its log lines use the
     * deleteMessages prefix. There is no empty check, and the results are paired with messageIds
     * by position.
     */
    override suspend fun batchUpdate(request: DeleteMessagesRequestModel): List<Pair<String, BaseRepoResult<Unit>>>? {
        log.info(TAG, "deleteMessages: dispatching ${request.messageIds.size} item(s)")
        val mailRepo = DeleteMessages(log)
        val result = mailRepo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
        if (result == null) {
            log.warn(TAG, "deleteMessages: batch returned null")
        } else {
            log.info(TAG, "deleteMessages: ${result.size} result(s) received")
        }
        return result?.let {
            request.messageIds.zip(it)
        }
    }

    /**
     * Unlike most methods here, the account comes from a separate parameter and not from the
     * request model.
     */
    override suspend fun syncFolderHierarchy(
        accountEmail: String,
        request: SyncFolderHierarchyRequestModel
    ): BaseRepoResult<FolderHierarchySyncResult> {
        val repo = SyncFolderHierarchyRequest(log)
        return repo.requestAsync(getRequestBuilder(accountEmail), request)
    }

    /**
     * Returns the attachment's content id, or null. The caller cannot tell a skipped attachment
     * from a failed lookup, because both give null.
     */
    override suspend fun getMessageAttachment(
        request: GetMessageAttachmentRequestModel
    ): String? {
        // The limit is inclusive. An attachment of exactly 3,145,728 bytes is skipped, and one of
        // 3,145,727 bytes is looked up.
        if (request.attachmentSize >= MAX_ATTACHMENT_BYTES) {
            log.warn(
                TAG,
                "getMessageAttachmentContentId: attachment ${log.redact(request.attachmentId)} size (${request.attachmentSize}) is at or over the enrichment ceiling; skipping"
            )
            return null
        }
        val repo = GetAttachmentContentIdRequest(log)
        val result = repo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
        // A success gives its string, which may be null because the return type is String?. Any
        // other RepoResult is logged and turned into null.
        return when (result) {
            is SuccessRepoResult -> result.result
            is RepoResult -> {
                log.error(
                    TAG,
                    "getMessageAttachmentContentId: enrichment failed for attachment ${log.redact(request.attachmentId)}"
                )
                null
            }
        }
    }

    override suspend fun downloadAttachment(
        request: GetMessageMimeContentRequestModel
    ): BaseRepoResult<InputStream> {
        // Passes on GetMimeContentRequest's InputStream result unchanged.
        val mailRepo = GetMimeContentRequest(log)
        return mailRepo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    override suspend fun addEmailAttachment(
        request: AddEmailAttachmentRequestModel
    ): BaseRepoResult<String> {
        // Gives the upload request the shared requestBatcher and the injected okHttpClient. The
        // client for the account is passed separately as the first argument of requestAsync.
        val repo = AddEmailAttachment(log, requestBatcher, okHttpClient)
        return repo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    override suspend fun deleteEmailAttachment(
        request: DeleteEmailAttachmentRequest
    ): BaseRepoResult<Unit> {
        val repo = DeleteAttachment(log)
        return repo.requestAsync(getRequestBuilder(request.loginAccountEmail), request)
    }

    override suspend fun getMailDelta(
        requestModel: MailDeltaRequestModel
    ): BaseRepoResult<MailDeltaResult> {
        val mailRepo = DownSyncRequest(log)
        // The first attempt uses the caller's request as given, including its syncToken.
        val result = mailRepo.requestAsync(getRequestBuilder(requestModel.loginAccountEmail), requestModel)

        // Fall back to a full resync when the delta token is rejected
        when (result) {
            is NetworkRepoError -> {
                // Only the exact "Badly formed token." error triggers a resync
                if (result.errorMessage == "Badly formed token.") {
                    log.error(TAG, "Mail delta sync token is invalid. Performing full resync.")
                    // Retry with null syncToken for full sync
                    return DownSyncRequest(log).requestAsync(
                        getRequestBuilder(requestModel.loginAccountEmail),
                        requestModel.copy(syncToken = null)
                    )
                }
                // Network errors with any other message are not retried.
                return result
            }

            is TimeoutRepoError -> {
                log.error(TAG, "Mail delta sync token is expired or invalid. Performing full resync.")
                // Retry with null syncToken for full sync
                return DownSyncRequest(log).requestAsync(
                    getRequestBuilder(requestModel.loginAccountEmail),
                    requestModel.copy(syncToken = null)
                )
            }

            is ValidationRepoError -> {
                // Retry once with the unchanged request
                return DownSyncRequest(log).requestAsync(
                    getRequestBuilder(requestModel.loginAccountEmail),
                    requestModel
                )
            }

            else -> return result
        }
    }

    companion object {
        /**
         * Log tag used by every log call in this class.
         */
        const val TAG = "MailAPIImpl"
        /**
         * The 3L makes the product a Long: 3 × 1024 × 1024 = 3,145,728 bytes. That Long is
         * compared with attachmentSize in getMessageAttachment.
         */
        const val MAX_ATTACHMENT_BYTES = 3L * 1024 * 1024
    }
}
