package mapping.request2

import app.mail.request.MailDownSyncRequest
import graphutils.toUrlSafeBase64
import mail.request.MailDeltaRequestModel

/**
 * Only the folder id is converted to URL-safe Base64. The token, start, time zone and limit pass
 * through unchanged.
 */
internal fun MailDownSyncRequest.toMeetingSuggestion(): MailDeltaRequestModel {
    return MailDeltaRequestModel(
        this.loginEmail,
        this.ownerEmail,
        this.serverFolderId.toUrlSafeBase64(),
        this.syncTokenValue,
        this.viewStartMillisValue,
        this.timeZoneValue,
        this.batchLimit
    )
}
