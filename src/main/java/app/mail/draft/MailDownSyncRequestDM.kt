/*
 * Pairs a folder's owner and server identifier with a nullable sync token, a view start in
 * milliseconds, a time zone and a batch size.
 */
package app.mail.draft

import java.util.TimeZone

data class MailDownSyncRequestDM(
    val loginAccountEmail: String,
    val folderOwnerEmail: String,
    val folderServerId: String,
    val syncToken: String?,
    val viewStartMillis: Long,
    val timeZone: TimeZone,
    val batchSize: Int,
)
