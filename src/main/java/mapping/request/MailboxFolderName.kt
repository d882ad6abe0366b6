/*
 * Turns a mailbox type into its fixed lowercase folder name. Types with no fixed folder give null,
 * so callers must handle a missing name.
 */
package mapping.request

import com.jalvidor.msprotocols.models.MailboxTypeTORTERO

fun MailboxTypeTORTERO.toFolderName(): String? {
    return when (this) {
        MailboxTypeTORTERO.INBOX -> "inbox"
        MailboxTypeTORTERO.DRAFTS -> "drafts"
        MailboxTypeTORTERO.SENT -> "sentitems"
        MailboxTypeTORTERO.TRASH -> "deleteditems"
        MailboxTypeTORTERO.JUNK -> "junkemail"
        MailboxTypeTORTERO.ARCHIVE -> "archive"
        MailboxTypeTORTERO.OUTBOX -> "outbox"
        // None of these four types has a well-known folder, so they map to null rather than to a
        // name.
        MailboxTypeTORTERO.NONE,
        MailboxTypeTORTERO.MAIL,
        MailboxTypeTORTERO.IGNORED,
        MailboxTypeTORTERO.CUSTOM_MAILBOX -> null
    }
}
