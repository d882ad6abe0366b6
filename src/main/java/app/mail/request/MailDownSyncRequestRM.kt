/*
 * Parameters for pulling one folder's messages: the account and folder owner, the folder id, and a
 * nullable sync token. It also holds a start time in milliseconds with its time zone, and a batch
 * size that nothing here checks.
 */
package app.mail.request

import java.util.TimeZone

data class MailDownSyncRequestRM(
    val loginAccountEmail: String,
    val folderOwnerEmail: String,
    val folderServerId: String,
    val syncToken: String?,
    val viewStartMillis: Long,
    val timeZone: TimeZone,
    val batchSize: Int
)
