package com.jalvidor.emailcommon.mail;

/**
 * The flags a mail server keeps on a message (the IMAP system flags): read, answered, flagged for
 * follow-up, deleted, draft, and recent (new since the folder was last opened).
 */
public enum Flag {
    SEEN,
    ANSWERED,
    FLAGGED,
    DELETED,
    DRAFT,
    RECENT
}
