package com.jalvidor.msprotocols.models

/** The kind of a mail folder that the protocol layer passes on. */
enum class MailboxTypeTORTERO {
    NONE,
    INBOX,
    MAIL,
    IGNORED,
    DRAFTS,
    OUTBOX,
    SENT,
    TRASH,
    JUNK,
    ARCHIVE,
    CUSTOM_MAILBOX;

    companion object {
        /** The well-known folders that a folder request asks for when it names none. */
        @JvmField
        val defaultFolders: Set<MailboxTypeTORTERO> =
                setOf(INBOX, DRAFTS, SENT, TRASH, JUNK, ARCHIVE)
    }
}
