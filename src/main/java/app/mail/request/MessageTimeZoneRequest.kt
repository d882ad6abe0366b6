/*
 * Plain class that pairs one message's account, owner and id with a time zone and a boolean flag.
 */
package app.mail.request

import java.util.TimeZone

class MessageTimeZoneRequest(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val messageId: String,
    val timeZone: TimeZone,
    val flag: Boolean
)
