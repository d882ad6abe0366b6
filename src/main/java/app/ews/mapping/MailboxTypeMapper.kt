package app.ews.mapping

import com.jalvidor.msprotocols.models.MailboxTypeTORTERO
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName

/**
 * Maps a code value from either the [WellKnownFolderName] or the value returned from the Exchange
 * web service as the type of folder.
 */
object MailboxTypeMapper {

    /**
     * Converts a folder type value from the web service to an enum value defined in the
     * protocol project.
     */
    fun fromCode(value: Int): MailboxTypeTORTERO {
        // Unlisted codes, such as 8 to 10, 12 and 13, fall back to MAIL, so toCode(fromCode(n))
        // does not return n for them.
        return when (value) {
            -1 -> MailboxTypeTORTERO.NONE
            0 -> MailboxTypeTORTERO.INBOX
            1 -> MailboxTypeTORTERO.MAIL
            2 -> MailboxTypeTORTERO.IGNORED
            3 -> MailboxTypeTORTERO.DRAFTS
            4 -> MailboxTypeTORTERO.OUTBOX
            5 -> MailboxTypeTORTERO.SENT
            6 -> MailboxTypeTORTERO.TRASH // == deleted
            7 -> MailboxTypeTORTERO.JUNK
            11 -> MailboxTypeTORTERO.ARCHIVE
            14 -> MailboxTypeTORTERO.CUSTOM_MAILBOX
            else -> MailboxTypeTORTERO.MAIL // mail type is the default
        }
    }

    /**
     * Converts a protocol mailbox type back to a value return from an exchange web service call.
     */
    fun MailboxTypeTORTERO.toCode(): Int {
        // Must stay the inverse of fromCode for every type, so fromCode(x.toCode()) returns x;
        // when adding a type, update both.
        return when (this) {
            MailboxTypeTORTERO.NONE -> -1
            MailboxTypeTORTERO.INBOX -> 0
            MailboxTypeTORTERO.MAIL -> 1
            MailboxTypeTORTERO.IGNORED -> 2
            MailboxTypeTORTERO.DRAFTS -> 3
            MailboxTypeTORTERO.OUTBOX -> 4
            MailboxTypeTORTERO.SENT -> 5
            MailboxTypeTORTERO.TRASH -> 6
            MailboxTypeTORTERO.JUNK -> 7
            MailboxTypeTORTERO.ARCHIVE -> 11
            MailboxTypeTORTERO.CUSTOM_MAILBOX -> 14
        }
    }

    /**
     * Converts an protocol layer mailbox type to an exchange layer well known folder name.
     */
    fun MailboxTypeTORTERO.toWellKnownFolderName(): WellKnownFolderName? {
        // Only types with an Exchange well-known folder map; NONE, MAIL, IGNORED and
        // CUSTOM_MAILBOX return null.
        return when (this) {
            MailboxTypeTORTERO.INBOX -> WellKnownFolderName.Inbox
            MailboxTypeTORTERO.DRAFTS -> WellKnownFolderName.Drafts
            MailboxTypeTORTERO.OUTBOX -> WellKnownFolderName.Outbox
            MailboxTypeTORTERO.SENT -> WellKnownFolderName.SentItems
            MailboxTypeTORTERO.TRASH -> WellKnownFolderName.DeletedItems
            MailboxTypeTORTERO.JUNK -> WellKnownFolderName.JunkEmail
            MailboxTypeTORTERO.ARCHIVE -> WellKnownFolderName.ArchiveRoot // 1st level archive folder
            else -> null
        }
    }
}
