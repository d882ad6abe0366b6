package com.jalvidor.email.mail.store.imap;

import com.jalvidor.email.mail.store.Store;
import com.jalvidor.emailcommon.provider.Account;

import java.util.Collections;
import java.util.List;

import email.service.IEmailService;

/**
 * The receive store of an IMAP account (Store.getInstance gives it for the imap protocol), with the
 * connection log that the debug screen lists.
 */
public class ImapStore extends Store {

    public ImapStore(Account account, IEmailService service) {
        super(account, service);
    }

    /**
     * The open connections of the account's IMAP engine, oldest first. The in-process engine
     * (ImapService over javax.mail) opens a connection per sync and keeps no log of them, so the
     * list is empty.
     */
    public List<ConnectionEntry> getConnections() {
        return Collections.emptyList();
    }

    /** One connection of the log: when it was opened and its protocol log. */
    public static final class ConnectionEntry {
        private final long timestamp;
        private final String logText;

        public ConnectionEntry(long timestamp, String logText) {
            this.timestamp = timestamp;
            this.logText = logText;
        }

        /** When the connection was opened, in milliseconds since the epoch. */
        public long getTimestamp() {
            return timestamp;
        }

        /** The connection's protocol log. */
        public String getLogText() {
            return logText;
        }
    }
}
