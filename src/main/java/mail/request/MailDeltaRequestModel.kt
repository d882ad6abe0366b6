/*
 * Parameters for a delta read of one mail folder, with an optional sync token, view start, time
 * zone and batch size.
 */
package mail.request

import java.util.TimeZone

/**
 * Only the two account emails go to BaseRequestModel; the other fields stay on this class.
 */
data class MailDeltaRequestModel(
        override val loginAccountEmail: String,
        override val requestOwnerEmail: String,
        val folderServerId: String,
        val syncToken: String?,
        val viewStartMillis: Long,
        val timeZone: TimeZone,
        val batchSize: Int
) : BaseRequestModel(loginAccountEmail, requestOwnerEmail)
