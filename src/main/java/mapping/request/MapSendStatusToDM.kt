package mapping.request

import app.availability.MailDownSyncRequestTORTERO
import app.mail.draft.MailDownSyncRequestDm

fun MailDownSyncRequestTORTERO.mapSendStatusRequestToDM(): MailDownSyncRequestDm {
    // endTimeOfMail is derived from the current time and syncPeriodMs at call time, so repeated
    // calls differ.
    val startTimeMs = System.currentTimeMillis()
    val endTimeMs = viewStartMillis(startTimeMs, syncPeriodMs)

    return MailDownSyncRequestDm(
        account = account.email,
        ownerEmail = ownerEmail,
        folderId = folderKey,
        deltaToken = syncToken,
        endTimeOfMail = endTimeMs,
        deviceTimeZone = timeZone,
        mailCount = windowCount,
    )
}
