package com.jalvidor.email.service;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.logging11.Logger2;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.Mailbox;

import java.io.IOException;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.Session;
import javax.mail.Store;

/**
 * The IMAP/POP side of the account's server work, on javax.mail (android-mail): the folder list.
 * Connection settings are the account's HostAuth (receive for IMAP/POP, send for SMTP).
 */
public final class ImapService {

    private ImapService() {
    }

    /**
     * Lists the server's folders and adds or updates the account's Mailbox rows for them:
     * serverId = the folder's full name, the display name its last name part, the parent the
     * folder above it. INBOX (the name IMAP and POP3 give the inbox, any case) is the inbox type;
     * every other folder is a mail folder. Rows of folders the server no longer lists are kept.
     *
     * @param mailboxId the mailbox the caller reports the sync status on (the whole list is read)
     */
    public static void syncMailboxMetadata(final Context context, final long accountId,
            final long mailboxId) throws MessagingException {
        final Account account = Account.restoreAccountWithId(context, accountId);
        if (account == null) {
            return;
        }
        Store store = null;
        try {
            store = connectStore(context, account);
            for (Folder folder : store.getDefaultFolder().list("*")) {
                final String serverId = folder.getFullName();
                final int type = "INBOX".equalsIgnoreCase(serverId)
                        ? Mailbox.TYPE_INBOX : Mailbox.TYPE_MAIL;
                final Folder parent = folder.getParent();
                final String parentServerId = parent == null
                        || TextUtils.isEmpty(parent.getFullName()) ? null : parent.getFullName();

                Mailbox mailbox = Mailbox.findByServerId(context, accountId, serverId);
                if (mailbox == null && type == Mailbox.TYPE_INBOX) {
                    // the inbox the account was set up with, under its local name
                    mailbox = Mailbox.findByType(context, accountId, Mailbox.TYPE_INBOX);
                }
                if (mailbox == null) {
                    Mailbox.create(context, serverId, folder.getName(), type, parentServerId,
                            account);
                } else if (!TextUtils.equals(mailbox.serverId, serverId)
                        || !TextUtils.equals(mailbox.displayName, folder.getName())) {
                    final ContentValues values = new ContentValues(2);
                    values.put(Mailbox.SERVER_ID, serverId);
                    values.put(Mailbox.DISPLAY_NAME, folder.getName());
                    mailbox.update(context, values);
                }
            }
        } catch (javax.mail.MessagingException e) {
            throw toMessagingException(e);
        } finally {
            close(store);
        }
    }

    /** Opens a connection to the account's receive server (IMAP, or POP3 for a POP3 account). */
    static Store connectStore(final Context context, final Account account)
            throws javax.mail.MessagingException {
        final HostAuth recv = account.getIncomingAuth(context);
        if (recv == null) {
            throw new javax.mail.MessagingException("No receive settings for the account");
        }
        final String scheme = HostAuth.LEGACY_SCHEME_POP3.equals(recv.protocol)
                ? HostAuth.LEGACY_SCHEME_POP3 : HostAuth.LEGACY_SCHEME_IMAP;
        final String protocol = protocol(recv, scheme);
        final Store store = newSession(recv, protocol).getStore(protocol);
        store.connect(recv.address, recv.port, recv.login, recv.getPassword());
        return store;
    }

    /** The javax.mail protocol for a HostAuth: the scheme, with "s" when the SSL flag is set. */
    static String protocol(final HostAuth auth, final String scheme) {
        return (auth.flags & HostAuth.FLAG_SSL) != 0 ? scheme + "s" : scheme;
    }

    /**
     * A mail session for the HostAuth's server: host, port and, with the TLS flag, STARTTLS
     * (required); login and password go to connect().
     */
    static Session newSession(final HostAuth auth, final String protocol) {
        final Properties props = new Properties();
        final String prefix = "mail." + protocol + ".";
        props.setProperty(prefix + "host", String.valueOf(auth.address));
        if (auth.port != HostAuth.PORT_UNKNOWN) {
            props.setProperty(prefix + "port", String.valueOf(auth.port));
        }
        if ((auth.flags & HostAuth.FLAG_TLS) != 0) {
            props.setProperty(prefix + "starttls.enable", "true");
            props.setProperty(prefix + "starttls.required", "true");
        }
        if (!TextUtils.isEmpty(auth.login)) {
            props.setProperty(prefix + "auth", "true");
        }
        return Session.getInstance(props);
    }

    /**
     * The tree's MessagingException for a javax.mail failure: a refused login is
     * AUTHENTICATION_FAILED, a broken connection IOERROR, anything else unspecified.
     */
    static MessagingException toMessagingException(final javax.mail.MessagingException e) {
        final int type;
        if (e instanceof AuthenticationFailedException) {
            type = MessagingException.AUTHENTICATION_FAILED;
        } else if (e.getNextException() instanceof IOException) {
            type = MessagingException.IOERROR;
        } else {
            type = MessagingException.UNSPECIFIED_EXCEPTION;
        }
        return new MessagingException(type, e.getMessage(), e);
    }

    static void close(final Store store) {
        if (store == null) {
            return;
        }
        try {
            store.close();
        } catch (javax.mail.MessagingException e) {
            Logger2.debug(ImapPopWorkerService.getLogTag(), "Closing the store failed: %s",
                    e.getMessage());
        }
    }
}
