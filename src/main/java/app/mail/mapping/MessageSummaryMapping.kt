package app.mail.mapping

import app.mail.draft.MailDownSyncRequestDm
import app.mail.request.MailDownSyncRequest

/**
 * The sync token, start millis, time zone and batch size pass through unchanged; nothing is
 * defaulted or clamped.
 */
fun mapMessageSummary(dm: MailDownSyncRequestDm): MailDownSyncRequest {
    return MailDownSyncRequest(
        loginEmail = dm.loginAccountEmailAlias,
        mailboxEmail = dm.folderOwnerEmailAlias,
        folderServerId = dm.folderServerIdAlias,
        syncState = dm.syncTokenAlias,
        startTime = dm.viewStartMillisAlias,
        timeZone = dm.timeZoneAlias,
        maxItemCount = dm.batchSizeAlias
    )
}
