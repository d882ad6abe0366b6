/*
 * Fetches one page of the message delta for a mail folder of the login account and wraps it as a
 * MailDeltaResult. invokeSdk validates the stored sync token, lets applySyncToken swap in that
 * link as the request URL, and hands the request configuration to applyQueryOptions for the date
 * filter and Prefer headers. The result carries the page of messages, the link to call next and a
 * flag telling whether that link ends the round.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.MailDeltaRequestModel
import com.microsoft.graph.users.item.mailfolders.item.messages.delta.DeltaRequestBuilder as MailDeltaBuilder
import outlook.sync.model.MailDeltaResult
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferMaxPageSize
import msgraph.request.preferTimeZone
import graphutils.toIsoUtcString
import graphutils.validateDeltaLink
import java.util.TimeZone

/**
 * Fetches the message delta of a mail folder.
 */
internal class DownSyncRequest(
    override val log: Logger2,
) : MSGraphSDKBaseRequest<MailDeltaRequestModel, MailDeltaResult>(
    log,
    90_000L,
) {

    override val requestName: String = "DownSyncMessages"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: MailDeltaRequestModel,
    ): BaseRepoResult<MailDeltaResult> {
        // Only the presence of a sync token is logged, never the token itself.
        log.info(
            LOG_TAG, (
            "Requesting mail delta for folder ${requestModel.folderServerId} with sync token " +
                (if (requestModel.syncToken.isNullOrBlank()) "null" else "not null")
            ),
        )
        // A non-blank validated token replaces the URL; otherwise the folder's delta endpoint
        // starts a fresh round. A null response yields null messages, a null link and a false
        // flag.
        val response = graphClient
            .users()
            .byUserId(requestModel.loginAccountEmail)
            .mailFolders()
            .byMailFolderId(requestModel.folderServerId)
            .messages()
            .delta()
            .applySyncToken(validateDeltaLink(requestModel.syncToken, log))
            .get { config ->
                applyQueryOptions(config, requestModel.viewStartMillis, requestModel.timeZone, requestModel.batchSize)
            }

        // A delta link ends the round; otherwise the next link continues it.
        return SuccessRepoResult(
            MailDeltaResult(
                response?.value,
                response?.odataDeltaLink ?: response?.odataNextLink,
                response?.odataDeltaLink != null,
            ),
        )
    }

    /**
     * Limits the delta to mails received after [lastSyncDate] when it is set, and applies
     * the time zone and page size preferences.
     */
    fun applyQueryOptions(
        config: MailDeltaBuilder.GetRequestConfiguration,
        lastSyncDate: Long,
        timeZone: TimeZone,
        maxPageSize: Int,
    ) {
        // Zero or a negative value means no filter, so the whole folder is enumerated.
        if (lastSyncDate > 0L) {
            // For example, 1_700_000_000_000 gives "receivedDateTime gt" plus that instant in ISO
            // UTC, and gt leaves out mails received exactly then. If queryParameters is null, the
            // filter is skipped without error.
            config.queryParameters?.filter = "receivedDateTime gt ${toIsoUtcString(lastSyncDate)}"
        }
        // The Prefer headers are set whether or not a filter was added.
        config.preferTimeZone(timeZone)
        config.preferMaxPageSize(maxPageSize)
    }

    companion object {
        const val LOG_TAG = "MSGDownSync"
    }
}
