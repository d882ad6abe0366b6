package msgraph.requests

import ht8.b_2
import logging.Logger2
import mail.request.UpdateMessagesRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import q81.f_2
import trb.o_2

/**
 * Builds one batch step per message and returns no per-item result.
 */
class UpdateMessages(log: Logger2) :
    MSGraphSDKBatchBaseRequest<UpdateMessagesRequestModel, Unit>(log) {

    override val name: String = "UpdateMessages"

    override fun execute(
        graphClient: b_2,
        requestModel: UpdateMessagesRequestModel
    ): List<o_2> {
        val userClient = resolveUserClient(
            graphClient = graphClient,
            loginAccount = requestModel.loginAccountEmail,
            calendarOwner = requestModel.requestOwnerEmail
        )

        // Every item must have a non-null j(). A null one throws NullPointerException, and no
        // request list is returned.
        return requestModel.readItems.map { vm7Message ->
            userClient.h0().g(vm7Message.j()!!)
                .E(vm7Message)
        }
    }

    override fun f_2.parseItemResult(requestId: String) {
        // No per-item result is needed
    }
}
