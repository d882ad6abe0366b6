/*
 * A plain class rather than a data class, so equality is by reference; isEnabled defaults to
 * false.
 */
package app.mail.draft

import java.util.TimeZone

class GetMessageDetailRequestDm(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val messageId: String,
    val timeZone: TimeZone,
    val isEnabled: Boolean = false
)
