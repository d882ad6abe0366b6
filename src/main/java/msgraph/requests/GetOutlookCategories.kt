/*
 * Reads the master category list from the Outlook settings of the user that resolveUserClient
 * picks from the login and target emails. If the SDK returns null, the method logs at info level
 * and returns UnknownRepoError. Any other reply returns its value list as success.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import app.repo.result.UnknownRepoError
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.GetOutlookCategoriesRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import com.microsoft.graph.models.OutlookCategory

class GetOutlookCategories(log: Logger2) :
    MSGraphSDKBaseRequest<GetOutlookCategoriesRequestModel, List<OutlookCategory>>(log) {

    override val requestName = "GetOutlookCategories"


    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetOutlookCategoriesRequestModel
    ): BaseRepoResult<List<OutlookCategory>> {
        val userBuilder = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestForEmail
        )
        val categories = userBuilder.outlook()
            .masterCategories()
            .get()

        // Only a null collection counts as a failure; an empty category list passes through as a
        // successful empty result.
        if (categories == null) {
            log.info(LOG_TAG, "No calendar categories found")
            return UnknownRepoError()
        }



        return SuccessRepoResult(
            categories.value
        )
    }

    companion object {
        private const val LOG_TAG = "CalGetCategories"
    }
}
