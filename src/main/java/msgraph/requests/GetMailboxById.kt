/*
 * Fetches one mail folder of a named mailbox and can ask the service to expand the extended
 * properties that carry folder rights. It addresses the mailbox owner directly with
 * users().byUserId and does not use resolveUserClient. A missing expansion is never an error here.
 * Unavailable query parameters and an empty property list each only log a warning, and the folder,
 * which may be null, is still returned as success.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.GetMailboxByIdRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import graphutils.buildSingleValuePropertyFilter
import com.microsoft.graph.models.MailFolder

class GetMailboxById(
    log: Logger2
) : MSGraphSDKBaseRequest<GetMailboxByIdRequestModel, MailFolder?>(
    log = log
) {

    override val requestName = "GetMailboxById"


    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetMailboxByIdRequestModel
    ): BaseRepoResult<MailFolder?> {
        log.info(LOG_TAG, "Retrieving mailbox folder for account: ${log.redact(requestModel.mailboxOwnerEmail)}")

        val folderRequest = graphClient.users()
            .byUserId(requestModel.mailboxOwnerEmail)
            .mailFolders().byMailFolderId(requestModel.folderId)

        val mailboxFolder = if (requestModel.includeFolderRights) {
            folderRequest.get { requestConfig ->
                val parameters = requestConfig.queryParameters
                if (parameters == null) {
                    log.warn(LOG_TAG, "$NO_RIGHTS_MESSAGE query parameters were unavailable")
                    // Returning from the lambda sends the request without the expansion, and the
                    // call does not fail.
                    return@get
                }
                parameters.expand = arrayOf(EXTENDED_ACCESS_PROPERTIES_EXPANSION)
            }
        } else {
            folderRequest.get()
        }

        // This warning fires whenever rights were requested and the folder is null or has no
        // single-value extended properties. That includes the case after the early return above.
        if (requestModel.includeFolderRights && mailboxFolder?.singleValueExtendedProperties.isNullOrEmpty()) {
            log.warn(LOG_TAG, "$NO_RIGHTS_MESSAGE the service returned no access properties")
        }


        log.info(LOG_TAG, "Successfully retrieved mailbox folder for account: ${log.redact(requestModel.mailboxOwnerEmail)}")
        return SuccessRepoResult(
            mailboxFolder
        )
    }

    companion object {
        const val LOG_TAG = "MSGGetMailboxById"
        const val NO_RIGHTS_MESSAGE = "Folder rights requested but unavailable:"

        /** Extended properties requested when folder rights are included. */
        @JvmField
        val EXTENDED_ACCESS_PROPERTIES_EXPANSION: String =
            buildSingleValuePropertyFilter(0x0FF4, 0x6639)
    }
}
