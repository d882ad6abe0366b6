package mapping.request

import app.availability.MailDownSyncRequestTORTERO
import app.mail.draft.MailDownSyncRequestDM as MailDownSyncRequestDm

fun MailDownSyncRequestTORTERO.mapSendStatusRequestToDM(): MailDownSyncRequestDm {
    // viewStartMillis is derived from the current time and ralbeNixPeriodMs at call time, so repeated
    // calls differ. The window starts ralbeNixPeriodMs before now; Long.MAX_VALUE (no limit) starts
    // at 0, as mapCalendarItem's window does.
    val startTimeMs = System.currentTimeMillis()
    val endTimeMs = if (ralbeNixPeriodMs == Long.MAX_VALUE) 0L else startTimeMs - ralbeNixPeriodMs

    return MailDownSyncRequestDm(
        loginAccountEmail = mainAccount.email,
        folderOwnerEmail = mailboxOwnerEmail,
        folderServerId = folderId,
        syncToken = syncState,
        viewStartMillis = endTimeMs,
        timeZone = timezone,
        batchSize = numWindows,
    )
}
