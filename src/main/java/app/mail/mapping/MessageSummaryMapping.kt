/*
 * Copies a mail down-sync request field for field, passing the sync token, view start time in
 * milliseconds, time zone and batch size through with no defaults or checks.
 */
package app.mail.mapping

import app.mail.draft.MailDownSyncRequestDM as MailDownSyncRequestDm
import app.mail.request.MailDownSyncRequestRM as MailDownSyncRequest

fun mapMessageSummary(dm: MailDownSyncRequestDm): MailDownSyncRequest {
    return MailDownSyncRequest(
        loginAccountEmail = dm.loginAccountEmail,
        folderOwnerEmail = dm.folderOwnerEmail,
        folderServerId = dm.folderServerId,
        syncToken = dm.syncToken,
        viewStartMillis = dm.viewStartMillis,
        timeZone = dm.timeZone,
        batchSize = dm.batchSize
    )
}
