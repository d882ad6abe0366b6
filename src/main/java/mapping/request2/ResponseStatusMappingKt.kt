/*
 * Builds a GetMessageMimeContentRequestModel from a message lookup, converting the message id with
 * toUrlSafeBase64 and copying both emails unchanged.
 */
package mapping.request2

import app.mail.request.MessageLookup
import graphutils.toUrlSafeBase64
import mail.request.GetMessageMimeContentRequestModel

internal fun MessageLookup.toResponseStatus(): GetMessageMimeContentRequestModel {
    return GetMessageMimeContentRequestModel(
        this.accountEmail,
        this.mailOwnerEmail,
        this.messageId.toUrlSafeBase64()
    )
}
