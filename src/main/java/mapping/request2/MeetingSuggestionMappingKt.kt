/*
 * Builds a MailDeltaRequestModel from a down-sync request by copying fields positionally, except
 * the folder server id, which is first converted with toUrlSafeBase64.
 */
package mapping.request2

import app.mail.request.MailDownSyncRequestRM as MailDownSyncRequest
import graphutils.toUrlSafeBase64
import mail.request.MailDeltaRequestModel

internal fun MailDownSyncRequest.toMeetingSuggestion(): MailDeltaRequestModel {
    return MailDeltaRequestModel(
        this.loginAccountEmail,
        this.folderOwnerEmail,
        this.folderServerId.toUrlSafeBase64(),
        this.syncToken,
        this.viewStartMillis,
        this.timeZone,
        this.batchSize
    )
}
